/*
 * Callback that BackgroundTask invokes on the UI thread once its work finishes.
 */
package net.renretix.widget;

public interface TaskListener {

	void onFinished();
}
