/*
 * Finishes the switch to the finished state. When the hide animation ends, it hides and clears the
 * rest and work panels, then slides share in from the left and next in from the right.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.animation.Animation;

final class RestHiddenListener implements Animation.AnimationListener {
    final ConditionFragment owner;
    
    RestHiddenListener(ConditionFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        owner.restLayout.setVisibility(View.INVISIBLE);
        owner.workLayout.setVisibility(View.INVISIBLE);
        owner.restLayout.clearAnimation();
        owner.workLayout.clearAnimation();

        owner.shareLayout.startAnimation(owner.restShowSet);
        owner.nextLayout.startAnimation(owner.workShowSet);
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
