/*
 * Scrolls the counter's horizontal scroll view to its right end so the newest icon is in view; any
 * exception is swallowed.
 */
package net.renretix.widget;

import android.widget.ScrollView;

final class ScrollToEndTask implements Runnable {
    final WgTomatoCounter counter;

    ScrollToEndTask(WgTomatoCounter counter) {
        this.counter = counter;
    }

    @Override
    public final void run() {
        try {
            counter.scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
        } catch (Exception e) {
        }
    }
}
