/*
 * Tests of the full timer cycle between the timer screen, ServiceTomato and TomatoStore. Screens
 * open from timer(status, action) or from the launcher intent, and service intents are delivered
 * through HostTest, so the service runs its real one-second Timer. Statuses are 0 for none, 1
 * work, 2 short rest and 3 long rest. As the tests use them, action 1 starts counting, 4 resyncs,
 * 5 stops, 6 shows the finish alert, 3 is sent once the alert shows, and 7 is sent when the
 * activity stops.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.clock.tomato.R;
import net.renretix.circularseekbar.CircularSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

public class TimerCycleTest extends HostTest {

	/**
	 * The default 30-minute work duration in milliseconds, 1,800,000.
	 */
	private static final long WORK = 30 * 60 * 1000L;

	private int background(MainActivity activity) {
		// The colour belongs to the parent of the timing layout.
		View root = (View) view(activity, R.id.fg_timer_rl_timing).getParent();
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	private Notification notification() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
	}

	@Test
	public void beginWorkOrRestShowsTheTimerAndStartsTheServiceWhenTheSpinEnds() {
		MainActivity activity = open(launcher());
		activity.findViewById(R.id.fg_lounch_bt_beginwork).performClick();
		idle();
		assertEquals("30:00", text(activity, R.id.fg_timer_tv_time));
		assertEquals(0xFFEA6060, background(activity));
		// Nothing is sent while the spin runs; the start intent follows only after spinOver has
		// moved the clock about a second.
		assertTrue(sentNone(1));
		spinOver();
		assertEquals(1, sentToService(1).getIntExtra("tomato_status", 0));
		// With no task entered, the default task name is saved.
		await(() -> "我的任务".equals(prefs().getString("taskname", null)));

		activity = open(launcher());
		activity.findViewById(R.id.fg_lounch_bt_beginrest).performClick();
		idle();
		assertEquals("05:00", text(activity, R.id.fg_timer_tv_time));
		assertEquals(0xFF00AF6C, background(activity));
		spinOver();
		assertEquals(2, sentToService(1).getIntExtra("tomato_status", 0));
	}

	@Test
	public void serviceCountsDownInItsNotificationAndOnTheTimerScreen() throws Exception {
		MainActivity activity = running(1);
		await(() -> prefs().getLong("tomato_duration", 0) == WORK);
		assertEquals(1, prefs().getInt("tomato_status", 0));
		// The start time must be the moment the service started, within 2 seconds.
		assertEquals(System.currentTimeMillis(), prefs().getLong("tomato_start_time", 0), 2000);
		assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// The scheduled alarm's saved intent carries action 4, a resync.
		Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(4, alarm.getIntExtra("tomato_action", 0));

		await(() -> text(activity, R.id.fg_timer_tv_time).startsWith("29:5"));
		// The ring shows the time left as a share of the whole: 29:58 of 30:00 sweeps 359.6 degrees.
		int secondsLeft = 29 * 60 + Integer.parseInt(text(activity, R.id.fg_timer_tv_time).substring(3));
		Field sweep = CircularSeekBar.class.getDeclaredField("sweepAngle");
		sweep.setAccessible(true);
		assertEquals(360f * secondsLeft / 1800, sweep.getFloat(view(activity, R.id.fg_timer_progress)), 0.01f);
		// The first broadcast tick carries the whole duration, not the time left.
		Intent tick = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("action_update_time", tick.getAction());
		assertEquals(WORK, tick.getLongExtra("time_duration", 0));
		// The RemoteViews are inflated so the test can read the texts and the colour that the
		// notification shows.
		View face = notification().contentView.apply(app, null);
		assertTrue(text(face, R.id.notification_tv_time).matches("29:5\\d"));
		assertEquals("工作中", text(face, R.id.notification_tv_status));
		assertEquals("我的任务", text(face, R.id.notification_tv_task));
		assertEquals(0xFFEA6060, ((ColorDrawable) face.getBackground()).getColor());

		// Tapping the notification resumes the timer screen, which asks the service to resync.
		MainActivity tapped = open(shadowOf(notification().contentIntent).getSavedIntent());
		assertTrue(shown(tapped) instanceof TomatoTimerFragment);
		assertEquals(1, sentToService(4).getIntExtra("tomato_status", 0));
	}

	@Test
	public void finishAlertRecordsWakesRingsVibratesAndShowsTheAlert() {
		prefs().edit().putBoolean("tomato_alertvibrate", true).commit();
		// The screen is reported as off, so the finish path must take the wake lock asserted
		// below.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		MainActivity screen = running(1);
		// Forcing the time left to zero makes the next tick take the finish path.
		service.get().timeLeft = 0;

		final Intent[] alert = new Intent[1];
		await(() -> (alert[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), alert[0].getComponent().getClassName());
		assertEquals(6, alert[0].getIntExtra("tomato_action", 0));
		// The finished work is recorded as status 1 with integrity 2.
		assertEquals(Arrays.asList(1), TomatoStore.getInstance().getHistoryStatuses(app));
		assertEquals(Arrays.asList(2), TomatoStore.getInstance().getHistoryIntegrities(app));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.get().mediaPlayer).getState());
		assertArrayEquals(new long[] { 500, 300, 500, 300 }, shadowOf(service.get().vibrator).getPattern());

		MainActivity alertFace = open(alert[0]);
		assertTrue(visible(alertFace, R.id.fg_timer_rl_alert));
		assertEquals("工作完成，点击开始休息", text(alertFace, R.id.fg_timer_tv_alerttip));

		// The timer screen that was showing turns to the alert with ripples and cancels the timer.
		await(() -> visible(screen, R.id.fg_timer_rlc_ripple));
		assertTrue(visible(screen, R.id.fg_timer_rl_alert));
		// The alert screen sends action 3; delivering it clears the status to 0 and removes the
		// notification.
		deliver(sentToService(3));
		assertEquals(0, TomatoStore.getInstance().getStatus(app));
		assertNull(notification());
	}

	@Test
	public void alertClickStartsShortRestLongRestAfterEveryFourthWorkAndWorkAfterRest() {
		// After one work comes a short rest (2); after four works, a long rest (3); after a work
		// and a rest, work (1).
		assertEquals(2, nextPhaseAfter(1));
		assertEquals(3, nextPhaseAfter(1, 1, 1, 1));
		assertEquals(1, nextPhaseAfter(1, 2));
	}

	/**
	 * Records each status as finished with integrity 2 and opens the alert for the last one with
	 * action 6; clicking the alert must show the timer with action 1.
	 */
	private int nextPhaseAfter(int... completed) {
		TomatoStore.getInstance().reset(app);
		for (int status : completed) {
			TomatoStore.getInstance().recordHistory(app, status, 2);
		}
		MainActivity activity = open(timer(completed[completed.length - 1], 6));
		view(activity, R.id.fg_timer_rl_alert).performClick();
		idle();
		assertTrue(visible(activity, R.id.fg_timer_rl_timing));
		assertEquals(1, shown(activity).getArguments().getInt("tomato_action"));
		return shown(activity).getArguments().getInt("tomato_status");
	}

	@Test
	public void stopCancelsARunningTimerAndShowsTheConditionScreenEitherWay() {
		MainActivity activity = running(1);
		view(activity, R.id.fg_timer_bt_stop).performClick();
		// Stopping after the service has started sends action 5, which is delivered here.
		deliver(sentToService(5));
		idle();
		assertTrue(shown(activity) instanceof ConditionFragment);
		assertEquals(0, TomatoStore.getInstance().getStatus(app));
		assertNull(notification());
		// A tick that the Timer thread sent while the stop ran must not bring the notification back.
		new CountdownTask(service.get()).run();
		idle();
		assertNull(notification());
		// A stopped work is recorded with integrity 1, not the 2 of a finished one.
		assertEquals(Arrays.asList(1), TomatoStore.getInstance().getHistoryStatuses(app));
		assertEquals(Arrays.asList(1), TomatoStore.getInstance().getHistoryIntegrities(app));

		activity = open(timer(1, 1));
		view(activity, R.id.fg_timer_bt_stop).performClick();
		idle();
		assertTrue(shown(activity) instanceof ConditionFragment);
		// Stopping before the spin ends sends no stop intent, because the service was never
		// started.
		assertTrue(sentNone(5));
	}

	@Test
	public void launcherResumesAStoredTimerOnlyWithinItsDurationPlusFiveMinutes() throws Exception {
		long now = System.currentTimeMillis();
		prefs().edit().putInt("tomato_status", 1).putLong("tomato_duration", WORK)
				.putLong("tomato_start_time", now - 60000).commit();
		assertTrue(shown(open(launcher())) instanceof TomatoTimerFragment);
		assertEquals(1, sentToService(4).getIntExtra("tomato_status", 0));

		newStore();
		// Now 36 minutes back, which is past the 35-minute limit, so the launch screen shows
		// instead.
		prefs().edit().putLong("tomato_start_time", now - WORK - 6 * 60000).commit();
		assertTrue(shown(open(launcher())) instanceof LaunchFragment);
	}

	@Test
	public void syncCorrectsDriftOverTenSecondsAndAlertsOnceWhenOverFiveMinutesLate() {
		// Delivers a start with status 1 directly, with no screen involved.
		ServiceTomato counting = deliver(toService(1, 1));
		long start = TomatoStore.getInstance().startTime;
		// A start 60 seconds earlier is a drift of over 10 seconds, so the time left drops to
		// about WORK - 60000.
		syncAsIfStartedEarlier(counting, start, 60000, false);
		assertEquals(WORK - 60000, counting.timeLeft, 2000);

		long before = counting.timeLeft;
		// Only 9 more seconds of drift, under the 10-second threshold, so the time left stays near
		// its previous value.
		syncAsIfStartedEarlier(counting, start, 69000, false);
		assertTrue(counting.timeLeft > before - 3000);

		// Thirty-six minutes back is past the duration plus five minutes; on screen on, the time
		// left is set to 1000, so the next tick finishes.
		syncAsIfStartedEarlier(counting, start, WORK + 6 * 60000, true);
		assertEquals(1000, counting.timeLeft);
		// The time left keeps falling past zero, yet exactly one alert activity is started and one
		// history entry recorded.
		await(() -> counting.timeLeft < -2000);
		assertEquals(6, shadowOf(app).getNextStartedActivity().getIntExtra("tomato_action", 0));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(Arrays.asList(1), TomatoStore.getInstance().getHistoryStatuses(app));
	}

	/** As after the device slept: the stored start lies further back, the last screen event too. */
	private void syncAsIfStartedEarlier(ServiceTomato counting, long start, long earlier, boolean screenOn) {
		TomatoStore.getInstance().saveStatus(app, 1, start - earlier, WORK);
		counting.lastScreenTime -= 1000;
		if (screenOn) {
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			idle();
		} else {
			deliver(toService(1, 4));
		}
	}

	@Test
	public void serviceStopsItselfWhenNothingRuns() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast makes the app send an intent with no action; with nothing running,
		// the service stops itself on it.
		assertTrue(shadowOf(deliver(sentToService(-1))).isStoppedBySelf());

		ServiceTomato counting = deliver(toService(1, 1));
		// Action 7 arriving while a timer counts keeps the service alive.
		deliver(toService(0, 7));
		assertFalse(shadowOf(counting).isStoppedBySelf());
		// Action 3 ends the timer; stopping an activity then sends 7, and the now idle service
		// stops itself.
		deliver(toService(0, 3));
		Robolectric.buildActivity(MainActivity.class, launcher()).setup().stop();
		deliver(sentToService(7));
		assertTrue(shadowOf(counting).isStoppedBySelf());
	}
}
