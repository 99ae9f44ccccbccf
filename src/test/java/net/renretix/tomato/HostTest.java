/*
 * Base class for the app's Robolectric tests. Before each test it pauses frames, registers the
 * default notification sound with the media-player shadow, and clears the TomatoStore singleton;
 * after each test it destroys any service it built. Service intents that the app starts are
 * collected and matched by their tomato_action extra. deliver() runs them against a single
 * ServiceTomato controller with rising start ids, rebuilding it once the service has stopped
 * itself. idle() and await() advance the main looper, and await also sleeps in real time.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.clock.tomato.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part: hands each intent that the app sends to the component that the manifest
 * names, and idles the main looper while the service's real one-second ticks arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The single live controller; it is null before the first deliver and after a self-stopped
	 * service has been destroyed.
	 */
	protected ServiceController<ServiceTomato> service;
	/**
	 * Service intents drained from the shadow but not yet claimed; later searches look here as
	 * well as at anything newly sent.
	 */
	private final List<Intent> sent = new ArrayList<Intent>();
	/**
	 * Keeps rising across deliveries so that each startCommand gets a new id, as the host would
	 * give.
	 */
	private int startId;

	@Before
	public void pauseFrames() {
		// The ripples and the blinking counter icon never end: frames run only as a test moves the clock.
		ShadowChoreographer.setPaused(true);
	}

	@Before
	public void defaultNotificationSound() {
		// Without media info the shadow media player cannot prepare this URI; a 1000 ms duration
		// with no preparation delay lets the service play its alert.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Before
	public void newStore() throws Exception {
		// The store is a process-wide singleton; each test starts as a fresh process would.
		Field instance = TomatoStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the static field, so the next getInstance builds a new store that reads from
		// preferences; LaunchScreenTest and TimerCycleTest call this in the middle of a test to
		// simulate a restart.
		instance.set(null, null);
	}

	@After
	public void destroyService() {
		if (service != null) {
			service.destroy();
		}
	}

	protected SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes, or every
		// read here returns defaults.
		return app.getSharedPreferences("tomatosettingtag_v5", 0);
	}

	/** The extras that the app's own senders use for the timer screen and the service. */
	protected static Intent timer(int status, int action) {
		return new Intent().putExtra("tomato_status", status).putExtra("tomato_action", action);
	}

	/** A service intent as the app's senders build it. */
	protected static Intent toService(int status, int action) {
		return timer(status, action).setAction("net.renretix.tomato.tomatoservice");
	}

	protected static Intent launcher() {
		// Returns null when the package has no launcher activity, and callers use the result
		// directly.
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.clock.tomato");
	}

	protected static MainActivity open(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Waits for the service intent with this tomato_action (-1: none) that the app sent. */
	protected Intent sentToService(int action) {
		final Intent[] found = new Intent[1];
		// The lambda stores the match in found so the intent taken inside await is not lost;
		// takeSent removes it, so each sent intent is claimed only once.
		await(() -> (found[0] = takeSent(action)) != null);
		return found[0];
	}

	protected boolean sentNone(int action) {
		// One idle first lets anything already posted send its intent before the check.
		idle();
		return takeSent(action) == null;
	}

	private Intent takeSent(int action) {
		// Drains every newly started service into sent, so intents with other actions stay
		// available for later calls.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			sent.add(i);
		}
		for (Intent i : sent) {
			if (i.getIntExtra("tomato_action", -1) == action) {
				// The loop returns right after removing, so the iterator is never used again after
				// the list changes.
				sent.remove(i);
				return i;
			}
		}
		return null;
	}

	/** Starts the service that the manifest resolves this intent to, as the host does. */
	protected ServiceTomato deliver(Intent intent) {
		// Fails the test if the manifest would not route this intent to ServiceTomato.
		assertEquals(ServiceTomato.class.getName(),
				app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// A service that called stopSelf is destroyed and replaced, just as the host would create
		// a fresh instance for the next start.
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
			service = null;
		}
		if (service == null) {
			service = Robolectric.buildService(ServiceTomato.class, intent).create();
		}
		// Flags are 0, and each call uses the next start id.
		service.withIntent(intent).startCommand(0, ++startId);
		return service.get();
	}

	/** The timer screen opened for this status, with the service counting down for it. */
	protected MainActivity running(int status) {
		// Action 1 starts the timer screen, but it sends its service intent only after the spin
		// animation, which is why spinOver comes before the search.
		MainActivity activity = open(timer(status, 1));
		spinOver();
		deliver(sentToService(1));
		return activity;
	}

	protected static void spinOver() {
		// 50 idles of 20 ms move the clock about one second.
		for (int i = 0; i < 50; i++) {
			idle();
		}
	}

	/** Runs what is due on the main looper, moving its clock by about a frame. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Idles the main looper until the condition holds; real time, for the service's Timer. */
	protected static void await(BooleanSupplier condition) {
		boolean holds = condition.getAsBoolean();
		// At most 500 rounds of a 10 ms sleep plus an idle, so roughly five seconds of real time
		// before failing; the service's Timer ticks on its own thread and needs real time to pass.
		for (int i = 0; i < 500 && !holds; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
			holds = condition.getAsBoolean();
		}
		assertTrue("timed out", holds);
	}

	protected static Fragment shown(MainActivity activity) {
		// Whichever fragment currently fills the container; the tests use it to tell screens
		// apart.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fl_container);
	}

	protected static View view(MainActivity activity, int id) {
		return shown(activity).getView().findViewById(id);
	}

	protected static String text(MainActivity activity, int id) {
		return text(shown(activity).getView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Moves a bar as a finger does: the progress changes, then the touch is released. */
	protected static void release(View root, int bar, int progress) {
		SeekBar seekBar = (SeekBar) root.findViewById(bar);
		seekBar.setProgress(progress);
		// setProgress alone fires only onProgressChanged; the save and the zero check shown in the
		// tests react to this explicit stop-tracking call.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	protected static boolean visible(MainActivity activity, int id) {
		return view(activity, id).getVisibility() == View.VISIBLE;
	}
}
