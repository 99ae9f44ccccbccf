/*
 * Tests of the launch screen opened through the launcher intent: showing stored durations while
 * clearing a stored timer, the task field's OK button, and the duration dialog opened from the
 * work-time row. The dialog saves all three values on OK, keeps the old ones on cancel, and
 * refuses a zero duration.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import net.clock.tomato.R;
import net.renretix.widget.SetDurationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchScreenTest extends HostTest {

	private View dialog(MainActivity activity) {
		// Clicking the work-time row shows the dialog, and one idle commits it so that
		// findFragmentByTag can find it.
		activity.findViewById(R.id.fg_lounch_llbt_worktime).performClick();
		idle();
		return ((SetDurationDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_setduration")).getView();
	}

	@Test
	public void launchScreenShowsStoredDurationsResetsTheTimerAndSyncsTheService() {
		// A stored work timer started at time 1 is far past its duration plus five minutes, so the
		// launcher shows the launch screen and must reset the status to 0 and clear the two-entry
		// history.
		prefs().edit().putInt("duration_work", 25).putInt("duration_srest", 6).putInt("duration_lrest", 15)
				.putInt("tomato_status", 1).putLong("tomato_duration", 60000).putLong("tomato_start_time", 1)
				.putString("tomato_history_status", "12").putString("tomato_history_integrity", "22").commit();
		MainActivity activity = open(launcher());
		assertEquals("25分钟", text(activity, R.id.fg_lounch_tv_worktime));
		assertEquals("6分钟", text(activity, R.id.fg_lounch_tv_sresttime));
		assertEquals("15分钟", text(activity, R.id.fg_lounch_tv_lresttime));
		// The reset lands after the screen is shown, so it is polled rather than read once.
		await(() -> prefs().getInt("tomato_status", -1) == 0 && prefs().getString("tomato_history_status", "?").isEmpty());
		// The sync intent carries no tomato_action extra, which is what sentToService(-1) matches.
		assertFalse(sentToService(-1).hasExtra("tomato_action"));
	}

	@Test
	public void taskFieldFocusShowsOkAndOkOrDoneHidesIt() {
		MainActivity activity = open(launcher());
		EditText task = (EditText) activity.findViewById(R.id.fg_lounch_et_task);
		View ok = activity.findViewById(R.id.fg_lounch_ibt_inputok);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		task.requestFocus();
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		assertFalse(task.hasFocus());
		assertEquals(View.INVISIBLE, ok.getVisibility());

		task.requestFocus();
		task.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(task.hasFocus());
		assertEquals(View.INVISIBLE, ok.getVisibility());
	}

	@Test
	public void durationDialogSavesAllThreeOnOkAndNothingOnCancel() throws Exception {
		MainActivity activity = open(launcher());
		View dialog = dialog(activity);
		assertEquals(30, ((SeekBar) dialog.findViewById(R.id.dialog_setduration_sb_worktime)).getProgress());
		assertEquals("5", text(dialog, R.id.dialog_setduration_tv_sresttime));
		((SeekBar) dialog.findViewById(R.id.dialog_setduration_sb_worktime)).setProgress(44);
		// Dragging updates the dialog's label at once, but the launch screen keeps the old value
		// until OK.
		assertEquals("44", text(dialog, R.id.dialog_setduration_tv_worktime));
		assertEquals("30分钟", text(activity, R.id.fg_lounch_tv_worktime));
		release(dialog, R.id.dialog_setduration_sb_worktime, 45);
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_setduration") == null);
		assertEquals("45分钟", text(activity, R.id.fg_lounch_tv_worktime));
		// The short rest is also written with its unchanged 5, which shows that OK saves all three
		// values.
		await(() -> prefs().getInt("duration_work", 0) == 45 && prefs().getInt("duration_srest", 0) == 5);

		dialog = dialog(activity);
		release(dialog, R.id.dialog_setduration_sb_sresttime, 9);
		// Cancel must leave the launch screen and the stored short rest as they were, despite the
		// released 9.
		dialog.findViewById(R.id.dialog_bt_cancel).performClick();
		idle();
		assertEquals("5分钟", text(activity, R.id.fg_lounch_tv_sresttime));

		// Clearing the singleton makes the next launch read from preferences, as a fresh process
		// would.
		newStore();
		assertEquals("45分钟", text(open(launcher()), R.id.fg_lounch_tv_worktime));
		assertEquals(5, prefs().getInt("duration_srest", 0));
	}

	@Test
	public void durationReleasedAtZeroIsRefusedAndSnapsBack() {
		View dialog = dialog(open(launcher()));
		// Releasing at 0 shows the toast and restores the bar to its previous value of 20, the
		// default long rest.
		release(dialog, R.id.dialog_setduration_sb_lresttime, 0);
		assertEquals("时长不能为0分钟", ShadowToast.getTextOfLatestToast());
		assertEquals(20, ((SeekBar) dialog.findViewById(R.id.dialog_setduration_sb_lresttime)).getProgress());
		assertEquals("20", text(dialog, R.id.dialog_setduration_tv_lresttime));
	}
}
