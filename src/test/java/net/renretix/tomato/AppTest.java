package net.renretix.tomato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.clock.tomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launcherIntentWithNothingStoredShowsLaunchScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.clock.tomato");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertEquals("30分钟", ((TextView) activity.findViewById(R.id.fg_lounch_tv_worktime)).getText().toString());
		assertEquals("5分钟", ((TextView) activity.findViewById(R.id.fg_lounch_tv_sresttime)).getText().toString());
		assertEquals("20分钟", ((TextView) activity.findViewById(R.id.fg_lounch_tv_lresttime)).getText().toString());
	}
}
