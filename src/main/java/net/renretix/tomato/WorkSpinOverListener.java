package net.renretix.tomato;

import net.renretix.circularseekbar.CircularSeekBar;

/**
 * On spin end, sends action 1 with currentStatus, which onCreateView() sets beforehand.
 */
final class WorkSpinOverListener implements CircularSeekBar.OnSpinOverListener {
	final TomatoTimerFragment fragment;

	WorkSpinOverListener(TomatoTimerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSpinOver() {
		this.fragment.sendServiceAction(this.fragment.currentStatus, 1);
	}
}
