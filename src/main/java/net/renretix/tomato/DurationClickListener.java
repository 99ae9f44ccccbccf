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
		// The dialog starts from the stored durations, not from the fragment's fields.
		SetDurationDialog sdd = SetDurationDialog.newInstance(TomatoStore.getInstance().getWorkDuration(fragment.k()),
				TomatoStore.getInstance().getShortRestDuration(fragment.k()),
				TomatoStore.getInstance().getLongRestDuration(fragment.k()));
		sdd.a(fragment.m(), "dialog_setduration");
		
		// The listener is registered through a static method, after the dialog is shown.
		SetDurationDialog.setDurationListener(fragment.durationListener);
	}

}
