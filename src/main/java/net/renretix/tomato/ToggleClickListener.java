/*
 * Handles taps on the status button. It sets the button's look for the new state, plays the hide
 * sets on the visible panel pair and the exit set on the visible tip, then starts or stops the
 * ripples. The matching hidden-listener and TipSwitchListener finish the swap when those
 * animations end.
 */
package net.renretix.tomato;

import android.view.View;
import android.widget.ImageButton;

import net.clock.tomato.R;

/**
 * Flips finished and plays the transition. Both directions reuse the same hide sets and tip-out
 * set. Only the listener on slideOutRightAnim changes, and it decides which panel pair appears
 * next.
 */
final class ToggleClickListener implements View.OnClickListener {
	final ConditionFragment owner;
	
	ToggleClickListener(ConditionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.finished = !owner.finished;

		ImageButton statusBtn = (ImageButton) owner.conditionView.findViewById(R.id.fg_condition_ibt_status);
		// The same padding is set in both branches, since setBackgroundResource can replace the
		// padding with that of the new drawable.
		int paddingSize = owner.getActivity().getResources().getDimensionPixelSize(R.dimen.fg_condition_ibt_check_padding);

		if (owner.finished) {
			statusBtn.setBackgroundResource(R.drawable.sel_bg_bt_checked_circle);
			statusBtn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			statusBtn.setImageResource(R.drawable.icon_status_finished);

			// Must be set before the sets start, because it fires at the end of slideOutRightAnim
			// inside workHideSet.
			owner.slideOutRightAnim.setAnimationListener(owner.restHiddenListener);

			owner.restLayout.startAnimation(owner.restHideSet);
			owner.workLayout.startAnimation(owner.workHideSet);

			owner.tipScaleOutAnim.setAnimationListener(owner.tipSwitchListener);
			owner.unfinishedTipLayout.startAnimation(owner.tipUnfinishedSet);

			owner.stopRipples();
		} else {
			statusBtn.setBackgroundResource(R.drawable.sel_bg_bt_unchecked_circle);
			statusBtn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			statusBtn.setImageResource(R.drawable.icon_status_unfinished);

			owner.slideOutRightAnim.setAnimationListener(owner.workHiddenListener);

			owner.shareLayout.startAnimation(owner.restHideSet);
			owner.nextLayout.startAnimation(owner.workHideSet);

			owner.tipScaleOutAnim.setAnimationListener(owner.tipSwitchListener);
			owner.finishedTipLayout.startAnimation(owner.tipUnfinishedSet);

			owner.startRipples();
		}

	}
}
