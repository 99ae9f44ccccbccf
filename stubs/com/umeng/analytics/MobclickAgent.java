/*
 * Both lifecycle hooks do nothing here, unlike Umeng's SDK, which records session start and end.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which reports page sessions to an outside service that cannot be
 * reached here. It keeps the app's calls and sends nothing.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
