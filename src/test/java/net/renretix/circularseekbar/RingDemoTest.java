/*
 * Robolectric check of the demo MainActivity. After full setup, its ring must sweep 240 degrees,
 * which is 360 * 40 / 60 for a value of 40 out of 60. Its options menu must inflate exactly one
 * item and report true.
 */
package net.renretix.circularseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class RingDemoTest {

	@Test
	public void ringShowsFortyOfSixtyAndInflatesItsMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(240f, ((CircularSeekBar) activity.findViewById(R.id.cirp)).sweepAngle, 0f);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
	}
}
