/*
 * Drives the condition screen that the timer's stop button leads to. condition() seeds TomatoStore
 * history as status/integrity pairs, opens a work timer and stops it. Each test then checks one
 * part of the screen: the task name and history icons, the finished/unfinished toggle with its
 * tips and ripples, the finish quote computed from history, the begin buttons choosing the next
 * phase, and share and next. HostTest pauses frames, so animations advance only as idle() moves
 * the looper clock.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.clock.tomato.R;

import org.junit.Test;

public class ConditionScreenTest extends HostTest {

	/** The condition screen as the stop button opens it, after this history. */
	private MainActivity condition(int[]... history) {
		// Clears the store first so that repeated calls within one test, as quote() makes, do not
		// pile up history.
		TomatoStore.getInstance().reset(app);
		for (int[] entry : history) {
			// entry[0] is the status (1 work, 2 short rest, 3 long rest) and entry[1] the
			// integrity, which TimerCycleTest records as 2 when a phase ran out and 1 when it was
			// stopped.
			TomatoStore.getInstance().recordHistory(app, entry[0], entry[1]);
		}
		// The stop is clicked before the timer's spin ends, so the service was never started and
		// no service intent has to be delivered.
		MainActivity activity = open(timer(1, 1));
		view(activity, R.id.fg_timer_bt_stop).performClick();
		// Three frame-long idles give the fragment transaction time to commit before the check
		// below.
		for (int frame = 0; frame < 3; frame++) {
			idle();
		}
		assertTrue(shown(activity) instanceof ConditionFragment);
		return activity;
	}

	/** Panels and tips show through their fill-after animations, as Android draws them. */
	private static boolean shows(MainActivity activity, int id) {
		View v = view(activity, id);
		return v.getVisibility() == View.VISIBLE || v.getAnimation() != null;
	}

	private static int drawable(ImageView view) {
		// Compares by resource id, because the shadow records which drawable resource created the
		// drawable.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void animate() {
		// 100 idles of 20 ms move the clock about two seconds, enough for the toggle's panel
		// animations to finish.
		for (int i = 0; i < 100; i++) {
			idle();
		}
	}

	@Test
	public void conditionScreenShowsTaskHistoryAnUnfinishedTipAndRipples() {
		TomatoStore.getInstance().setTaskName(app, "写周报");
		// History (1,2) then (2,1) is a finished work followed by a stopped short rest, which
		// gives a tomato icon and then a short-rest icon, in that order.
		MainActivity activity = condition(new int[] { 1, 2 }, new int[] { 2, 1 });
		assertEquals("写周报", text(activity, R.id.fg_condition_tv_taskname));
		// The counter icons sit two container levels below the counter layout.
		ViewGroup icons = (ViewGroup) ((ViewGroup) ((ViewGroup) view(activity, R.id.fg_condition_ll_tomatocounter)).getChildAt(0)).getChildAt(0);
		assertEquals(2, icons.getChildCount());
		assertEquals(R.drawable.tomato, drawable((ImageView) icons.getChildAt(0)));
		assertEquals(R.drawable.shortrest_break, drawable((ImageView) icons.getChildAt(1)));
		// The unfinished tip is one entry of the string array, so only membership in the array is
		// checked.
		assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.fg_condition_unfinishedtips))
				.contains(text(activity, R.id.fg_condition_tv_qutotes_unfinished)));
		assertTrue(shows(activity, R.id.fg_condition_rlc_tip_unfinished));
		assertFalse(shows(activity, R.id.fg_condition_rlc_tip_finished));
		assertTrue(view(activity, R.id.fg_timer_condition_ripple1).getAnimation() != null);
		assertEquals(View.VISIBLE, view(activity, R.id.fg_timer_condition_ripple2).getVisibility());
	}

	@Test
	public void statusButtonTogglesPanelsTipsAndRipples() {
		// With empty history the screen starts unfinished, so the first click switches it to
		// finished and the second switches it back.
		MainActivity activity = condition();
		ImageButton status = (ImageButton) view(activity, R.id.fg_condition_ibt_status);
		status.performClick();
		animate();
		assertEquals(R.drawable.sel_bg_bt_checked_circle, shadowOf(status.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_status_finished, drawable(status));
		assertShowsFinished(activity, true);

		status.performClick();
		animate();
		assertEquals(R.drawable.sel_bg_bt_unchecked_circle, shadowOf(status.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_status_unfinished, drawable(status));
		assertShowsFinished(activity, false);
	}

	/** Finished shows share/next and the finished tip; unfinished rest/work, its tip and ripples. */
	private static void assertShowsFinished(MainActivity activity, boolean finished) {
		for (int id : new int[] { R.id.fg_condition_lc_share, R.id.fg_condition_lc_next, R.id.fg_condition_rlc_tip_finished }) {
			assertEquals(finished, shows(activity, id));
		}
		for (int id : new int[] { R.id.fg_condition_lc_rest, R.id.fg_condition_lc_work,
				R.id.fg_condition_rlc_tip_unfinished, R.id.fg_timer_condition_ripple1 }) {
			assertEquals(!finished, shows(activity, id));
		}
	}

	@Test
	public void finishedQuoteCountsCompletedWorksAndRests() {
		// Only entries with integrity 2 count: an empty history and a history whose two entries
		// were both stopped give the same quote.
		assertEquals("我是超人，手指一戳，任务完成！", quote());
		assertEquals("我是超人，手指一戳，任务完成！", quote(new int[] { 1, 1 }, new int[] { 2, 1 }));
		// Two finished works and one finished long rest produce counts of 2 works and 1 rest in
		// the quote.
		assertEquals("好开心！经过2个番茄的奋战和1次休息，终于完成！", quote(new int[] { 1, 2 }, new int[] { 1, 2 }, new int[] { 3, 2 }));
		assertEquals("好开心！经过1个番茄的奋战，终于完成！", quote(new int[] { 1, 2 }));
		// Two finished works with no finished rest add the rest reminder; a single work, as on the
		// line above, does not.
		assertEquals("好开心！经过2个番茄的奋战，终于完成！不过要注意休息。", quote(new int[] { 1, 2 }, new int[] { 1, 2 }));
		// A history with only a finished rest and no work gives a quote of its own.
		assertEquals("好开心！玩了一会儿，任务就完成！", quote(new int[] { 2, 2 }));
	}

	private String quote(int[]... history) {
		return text(condition(history), R.id.fg_condition_tv_qutotes_finished);
	}

	@Test
	public void beginWorkOrRestOpensTheTimerWithALongRestAfterEveryFourthWork() {
		// After one finished work, begin work must open the timer with status 1.
		MainActivity activity = condition(new int[] { 1, 2 });
		view(activity, R.id.fg_condition_bt_beginwork).performClick();
		idle();
		assertEquals(1, shown(activity).getArguments().getInt("tomato_status"));

		activity = condition();
		view(activity, R.id.fg_condition_bt_beginrest).performClick();
		idle();
		assertEquals(2, shown(activity).getArguments().getInt("tomato_status"));

		// Four finished works make begin rest choose status 3, the long rest, with action 1 so
		// that counting starts.
		activity = condition(new int[] { 1, 2 }, new int[] { 1, 2 }, new int[] { 1, 2 }, new int[] { 1, 2 });
		view(activity, R.id.fg_condition_bt_beginrest).performClick();
		idle();
		assertEquals(3, shown(activity).getArguments().getInt("tomato_status"));
		assertEquals(1, shown(activity).getArguments().getInt("tomato_action"));
	}

	@Test
	public void nextOpensTheLaunchScreenAndShareSendsTheScreenAndQuote() throws Exception {
		MainActivity activity = condition(new int[] { 1, 2 });
		view(activity, R.id.fg_condition_bt_share).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File picture = new File(app.getFilesDir(), "sharepic");
		byte[] jpeg = Files.readAllBytes(picture.toPath());
		// Every JPEG begins with the bytes 0xFF 0xD8, so this checks that the saved screenshot is
		// JPEG-encoded.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(jpeg, 2));
		// The private file reaches the chosen app only through the provider's per-share read grant.
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the resolver goes through SharePicProvider.openFile and must give back
		// exactly the file's bytes.
		try (InputStream in = app.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(jpeg, in.readAllBytes());
		}
		// The text is the finished quote for one finished work, followed by a tag; the subject
		// must repeat it exactly.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("好开心！经过1个番茄的奋战，终于完成！ #番茄时钟#"));
		assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT));

		// Next is clicked on the same activity after sharing, and it must replace the condition
		// screen with the launch screen.
		view(activity, R.id.fg_condition_bt_next).performClick();
		idle();
		assertTrue(shown(activity) instanceof LaunchFragment);
	}
}
