/*
 * Starts the countdown service from the worker side of a BackgroundTask, using an intent that
 * names only an action. runInBackground returns null, so whoever runs the task gets no result.
 */
package net.renretix.common;

import android.content.Context;
import android.content.Intent;

import net.renretix.widget.BackgroundTask;

/**
 * Start-up work of the launch screen: starts the tomato service with no extras, as ReceiverInit
 * does at boot. The service treats that as a plain sync and stops itself when nothing runs.
 */
public final class StartupTask extends BackgroundTask {

	private final Context context;

	public StartupTask(Context context) {
		this.context = context;
	}

	@Override
	protected final Object runInBackground() {
		// The intent has no component, so the manifest resolves it; under test,
		// ShadowImplicitServiceContext is what lets such an intent through.
		context.startService(new Intent("net.renretix.tomato.tomatoservice"));
		return null;
	}
}
