/*
 * On a click, opens the duration dialog with the three durations read from TomatoStore, not from
 * the fragment's fields, and registers the fragment's listener for the chosen values.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.View.OnClickListener;

import net.renretix.widget.SetDurationDialog;

final class DurationClickListener implements OnClickListener {
	
	final LaunchFragment fragment;
	
	DurationClickListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		SetDurationDialog sdd = SetDurationDialog.newInstance(TomatoStore.getInstance().getWorkDuration(fragment.getActivity()),
				TomatoStore.getInstance().getShortRestDuration(fragment.getActivity()),
				TomatoStore.getInstance().getLongRestDuration(fragment.getActivity()));
		sdd.show(fragment.getFragmentManager(), "dialog_setduration");
		
		// The listener is set through a static method of the dialog class, not on this instance.
		SetDurationDialog.setDurationListener(fragment.durationListener);
	}

}
