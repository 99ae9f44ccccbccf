/*
 * Runs the subclass's runInBackground on a worker thread, then calls the registered TaskListener's
 * onFinished on the UI thread. The result object is dropped, and the params given to executeTask
 * reach doInBackground unused.
 */
package net.renretix.widget;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executors;

public class BackgroundTask extends AsyncTask {

	private TaskListener listener = null;

	protected Object runInBackground() {
		return null;
	}

	public final void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public final AsyncTask executeTask(Integer... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Each call gets its own new cached pool, so tasks started this way don't wait on one
			// another.
			return executeOnExecutor(Executors.newCachedThreadPool(), params);
		} else {
			return execute(params);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onFinished();
		}
	}

}
