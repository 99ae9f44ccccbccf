/*
 * Handles the stop button. When the stored status is above zero, it first sends that status with
 * action 5 to the service. In both cases it then shows MainActivity's condition screen if attached
 * to one.
 */
package net.renretix.tomato;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	final TomatoTimerFragment fragment;

	StopClickListener(TomatoTimerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (TomatoStore.getInstance().getStatus(this.fragment.getActivity()) > 0) {
			int status = TomatoStore.getInstance().getStatus(
					this.fragment.getActivity());
			this.fragment.sendServiceAction(status, 5);
			if ((this.fragment.getActivity() != null)
					&& ((this.fragment.getActivity() instanceof MainActivity)))
				((MainActivity) this.fragment.getActivity()).showConditionFragment();
		} else if ((this.fragment.getActivity() != null)
				&& ((this.fragment.getActivity() instanceof MainActivity))) {
			((MainActivity) this.fragment.getActivity()).showConditionFragment();
		}
	}
}
