/*
 * On any broadcast it receives, starts the timer service by its action string, without an action
 * extra.
 */
package net.renretix.tomato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 
public class ReceiverInit extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent("net.renretix.tomato.tomatoservice");
		context.startService(i); 
	}

}
