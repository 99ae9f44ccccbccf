/*
 * When the progress ring's spin ends, sends the fragment's current status with action 1 to the
 * timer service.
 */
package net.renretix.tomato;

import net.renretix.circularseekbar.CircularSeekBar;

final class RestSpinOverListener implements CircularSeekBar.OnSpinOverListener {
	final TomatoTimerFragment fragment;

	RestSpinOverListener(TomatoTimerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSpinOver() {
		this.fragment.sendServiceAction(this.fragment.currentStatus, 1);
	}
}
