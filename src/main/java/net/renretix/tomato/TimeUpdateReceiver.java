/*
 * Receiver for the service's per-second time broadcast. It stores the remaining time, clamped at
 * 0, in the fragment and passes the total duration to updateTime. Once time is up and alertShown
 * is still false, it asks the fragment to show its alert for the stored status.
 */
package net.renretix.tomato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeUpdateReceiver extends BroadcastReceiver{
	final TomatoTimerFragment owner;
	@Override
	public final void onReceive(Context context, Intent intent) {
		//value from service, put to UI
		long timeLeft = intent.getLongExtra("time_left", 0);
		owner.timeLeftMillis = Math.max(timeLeft,0);
		long timeDuration = intent.getLongExtra("time_duration", 0);
		
		owner.updateTime(timeDuration);

		// The unclamped value is checked, so any tick at or below zero counts as finished.
		if (timeLeft<=0 && !owner.alertShown){
			owner.showAlert(TomatoStore.getInstance().getStatus(owner.getActivity()));
		}
	}
	TimeUpdateReceiver(TomatoTimerFragment owner) {
		super();
		this.owner = owner;
	}
	
}
