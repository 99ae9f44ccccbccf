/*
 * Tests of the Setting activity, reached from the launch screen's settings button, and of AboutUs,
 * reached from Setting. Each activity is built from the intent that the app actually started, as
 * the host would do. The tests cover stored values and the saving of bars and toggles, refusal of
 * a zero duration, the ringtone picker round trip including a tone that cannot be read, and
 * About's version and mail intents both with and without a mail app.
 */
package net.renretix.tomato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import net.clock.tomato.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends HostTest {

	/** Setting, as the launch screen's settings button opens it, once its values are loaded. */
	private Setting setting() {
		open(launcher()).findViewById(R.id.fg_lounch_setting).performClick();
		Setting setting = (Setting) started(Setting.class);
		// The work-time label stays empty until the values load, so a non-empty label marks the
		// activity as ready.
		await(() -> !text(setting.getWindow().getDecorView(), R.id.setduration_tv_worktime).isEmpty());
		return setting;
	}

	private Activity started(Class<? extends Activity> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fails if the app started a different activity from the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void settingsShowStoredValuesAndSaveBarsAndToggles() {
		// Only vibrate is stored; the alert toggle still shows checked with no stored value, and
		// one click stores false for it.
		prefs().edit().putInt("duration_work", 25).putInt("duration_srest", 6).putInt("duration_lrest", 15)
				.putBoolean("tomato_alertvibrate", true).commit();
		Setting setting = setting();
		View root = setting.getWindow().getDecorView();
		assertEquals("6", text(root, R.id.setduration_tv_sresttime));
		assertEquals(15, ((SeekBar) setting.findViewById(R.id.setduration_sb_lresttime)).getProgress());
		assertTrue(((ToggleButton) setting.findViewById(R.id.setting_tbt_alert)).isChecked());
		assertTrue(((ToggleButton) setting.findViewById(R.id.setting_tbt_vibrate)).isChecked());
		// With no stored tone, the row shows the title that the default notification sound
		// reports.
		assertEquals("Default (None)", text(root, R.id.setting_tv_ringtype_name));

		release(root, R.id.setduration_sb_worktime, 40);
		assertEquals("40", text(root, R.id.setduration_tv_worktime));
		// The long rest stays 15 after the work bar is saved, so saving one bar writes the other
		// bars' current values unchanged.
		await(() -> prefs().getInt("duration_work", 0) == 40 && prefs().getInt("duration_lrest", 0) == 15);
		setting.findViewById(R.id.setting_tbt_alert).performClick();
		setting.findViewById(R.id.setting_tbt_vibrate).performClick();
		assertFalse(prefs().getBoolean("tomato_alertring", true));
		assertFalse(prefs().getBoolean("tomato_alertvibrate", true));

		// Both the back button and the back key must finish the activity, and onKeyDown must
		// report the key as handled.
		setting.findViewById(R.id.setting_ibt_back).performClick();
		assertTrue(setting.isFinishing());
		Setting another = setting();
		assertTrue(another.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(another.isFinishing());
	}

	@Test
	public void durationReleasedAtZeroIsRefusedAndTheBarRestored() {
		Setting setting = setting();
		release(setting.getWindow().getDecorView(), R.id.setduration_sb_sresttime, 0);
		assertEquals("时长不能为0分钟", ShadowToast.getTextOfLatestToast());
		// The bar snaps back to the default of 5, and its label follows.
		assertEquals(5, ((SeekBar) setting.findViewById(R.id.setduration_sb_sresttime)).getProgress());
		assertEquals("5", text(setting.getWindow().getDecorView(), R.id.setduration_tv_sresttime));
		assertEquals(5, prefs().getInt("duration_srest", 5));
	}

	@Test
	public void ringtoneRowOpensThePickerAndShowsThePickedTone() {
		// A media URI that cannot be resolved to a ringtone here, so its name shows as empty.
		Uri unreadable = Uri.parse("content://media/internal/audio/media/7");
		prefs().edit().putString("tomato_ringtype", unreadable.toString()).commit();
		Setting setting = setting();
		View root = setting.getWindow().getDecorView();
		assertEquals("", text(root, R.id.setting_tv_ringtype_name));

		setting.findViewById(R.id.setting_rlbt_ringtype).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(100, picker.requestCode);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
		assertEquals(unreadable, picker.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

		Uri picked = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// receiveResult passes the picker's result to Setting with the request code recorded
		// above.
		shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals(picked.toString(), prefs().getString("tomato_ringtype", ""));
		assertEquals(RingtoneManager.getRingtone(app, picked).getTitle(app), text(root, R.id.setting_tv_ringtype_name));

		shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, unreadable));
		// Picking a tone that cannot be read shows this toast instead of a name.
		assertEquals("无法读取所选铃声", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndOpensEachMail() {
		setting().findViewById(R.id.setting_rlbt_about).performClick();
		AboutUs about = (AboutUs) started(AboutUs.class);
		// The version text shown in the screen is checked against an exact value.
		assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.about_tv_versioncode));

		// Subjects are compared by prefix, because the contact subject continues after the
		// version.
		assertMail(about, R.id.ac_about_rlbt_contact, "mailto:suggest@tomato-app.example", "我要建议(1.0-");
		assertMail(about, R.id.ac_about_rlbt_cooperate, "mailto:contact@tomato-app.example", "商务合作(1.0)");
		assertMail(about, R.id.ac_about_rlbt_join, "mailto:contact@tomato-app.example", "加入我们");

		// checkActivities(true) makes startActivity throw when nothing can handle the intent, so
		// each row takes its no-mail-app path.
		shadowOf(app).checkActivities(true);
		for (int row : new int[] { R.id.ac_about_rlbt_contact, R.id.ac_about_rlbt_cooperate, R.id.ac_about_rlbt_join }) {
			// Reset before each row so that each row's own toast is the one checked.
			ShadowToast.reset();
			about.findViewById(row).performClick();
			assertEquals("没有找到可以发送邮件的应用", ShadowToast.getTextOfLatestToast());
		}

		about.findViewById(R.id.about_ibt_back).performClick();
		assertTrue(about.isFinishing());
	}

	private void assertMail(AboutUs about, int row, String to, String subject) {
		about.findViewById(row).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(to, mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subject));
	}
}
