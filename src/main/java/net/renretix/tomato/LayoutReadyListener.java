/*
 * Runs once after the first layout: it unregisters itself, then starts the ripples if the task is
 * unfinished or stops them otherwise.
 */
package net.renretix.tomato;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConditionFragment owner;
    
    LayoutReadyListener(ConditionFragment owner) {
        this.owner = owner;
    }

    public final void onGlobalLayout() {
        owner.statusButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (owner.finished) {
            owner.stopRipples();
        } else {
            owner.startRipples();
        }
    }
}
