/*
 * Screen receiver registered by the service. Screen-on asks ServiceTomato to resync its countdown
 * from stored state, and screen-off records the current time in lastScreenTime.
 */
package net.renretix.tomato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver{
	final ServiceTomato service;
	@Override
	public final void onReceive(Context context, Intent intent) {
		//屏幕点亮时同步计时状态，屏幕关闭时记录时间
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			service.syncState();
		}else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			// syncState skips its work within 1000 ms of this time, so a screen-on less than a
			// second after screen-off does not resync.
			service.lastScreenTime = System.currentTimeMillis();
		}
	}
	
	ScreenStateReceiver(ServiceTomato service) {
		this.service = service;
	}

}
