/*
 * Starts whatever activity the manifest's launcher intent names, with nothing stored, and checks
 * that the launch screen shows the default work, short-rest and long-rest durations of 30, 5 and
 * 20 minutes.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.clock.tomato.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppTest extends HostTest {

	@Test
	public void launcherIntentWithNothingStoredShowsLaunchScreen() throws Exception {
		Intent launch = launcher();
		// The class comes from the resolved intent rather than a fixed type, so the test follows
		// the manifest's choice of launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		View root = activity.getWindow().getDecorView();
		assertEquals("30分钟", text(root, R.id.fg_lounch_tv_worktime));
		assertEquals("5分钟", text(root, R.id.fg_lounch_tv_sresttime));
		assertEquals("20分钟", text(root, R.id.fg_lounch_tv_lresttime));
	}
}
