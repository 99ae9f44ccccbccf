/*
 * Applies three new durations in minutes to the launch screen. It copies them into the fragment's
 * fields, redraws the three labels with the time-unit string and persists them through
 * TomatoStore.
 */
package net.renretix.tomato;

import net.clock.tomato.R;
import net.renretix.widget.DurationListener;

final class DurationChangeListener implements DurationListener {

	final LaunchFragment fragment;
	
	DurationChangeListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onDurationsSet(int wm, int srm, int lrm) {
		// If any value is zero or negative, as in (25, 0, 15), the whole call is dropped, so the
		// fields, labels and store all stay unchanged.
		if(wm <= 0 || srm <= 0 || lrm <= 0) return;
		fragment.workMinutes = wm;
		fragment.shortRestMinutes = srm;
		fragment.longRestMinutes = lrm;
		fragment.workTimeView.setText("" + fragment.workMinutes +
				fragment.getActivity().getResources().getString(R.string.fg_lounch_timeunit));
		fragment.shortRestView.setText("" + fragment.shortRestMinutes +
				fragment.getActivity().getResources().getString(R.string.fg_lounch_timeunit));
		fragment.longRestView.setText("" + fragment.longRestMinutes +
				fragment.getActivity().getResources().getString(R.string.fg_lounch_timeunit));
		// Saved after the labels update, so later reads in onResume() and DurationClickListener get these
		// values.
		TomatoStore.getInstance().saveDurations(fragment.getActivity(), fragment.workMinutes,
				fragment.shortRestMinutes, fragment.longRestMinutes);
	}

}
