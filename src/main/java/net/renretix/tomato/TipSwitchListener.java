/*
 * Swaps the tips when the exit animation ends. It reads the already toggled finished flag, hides
 * and clears the outgoing tip, then plays the entrance set tipFinishedSet on the incoming tip in
 * either direction.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.animation.Animation;

final class TipSwitchListener implements Animation.AnimationListener {
    final ConditionFragment owner;
    
    TipSwitchListener(ConditionFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        if (owner.finished) {
            owner.unfinishedTipLayout.setVisibility(View.INVISIBLE);
            owner.unfinishedTipLayout.clearAnimation();

            owner.finishedTipLayout.startAnimation(owner.tipFinishedSet);
        } else {
            owner.finishedTipLayout.setVisibility(View.INVISIBLE);
            owner.finishedTipLayout.clearAnimation();

            owner.unfinishedTipLayout.startAnimation(owner.tipFinishedSet);
        }
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
