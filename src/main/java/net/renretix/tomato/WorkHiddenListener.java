/*
 * Finishes the switch back to the unfinished state. When the hide animation ends, it hides and
 * clears the share and next panels, then slides rest in from the left and work in from the right.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.animation.Animation;

final class WorkHiddenListener implements Animation.AnimationListener {
    final ConditionFragment owner;
    
    WorkHiddenListener(ConditionFragment owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        owner.shareLayout.setVisibility(View.INVISIBLE);
        owner.nextLayout.setVisibility(View.INVISIBLE);
        owner.shareLayout.clearAnimation();
        owner.nextLayout.clearAnimation();

        owner.restLayout.startAnimation(owner.restShowSet);
        owner.workLayout.startAnimation(owner.workShowSet);
    }

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
