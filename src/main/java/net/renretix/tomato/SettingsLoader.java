/*
 * Fills a Setting's durations, alert flags and ringtone title from the shared preferences file. It
 * uses the same duration defaults as TomatoStore (30, 5 and 20), with the alert on and vibrate
 * off.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import net.renretix.widget.BackgroundTask;

final class SettingsLoader extends BackgroundTask {

    final Setting setting;

    SettingsLoader(Setting setting) {

        this.setting = setting;
    }

    @Override
    protected final Object runInBackground() {
        SharedPreferences sp = setting.context.getSharedPreferences(
            "tomatosettingtag_v5", Context.MODE_PRIVATE);

        this.setting.workDuration = sp.getInt("duration_work", 30);
        this.setting.shortRestDuration = sp.getInt("duration_srest", 5);
        this.setting.longRestDuration = sp.getInt("duration_lrest", 20);

        this.setting.alertEnabled = sp.getBoolean("tomato_alertring", true);
        this.setting.vibrateEnabled = sp.getBoolean("tomato_alertvibrate", false);

        String tone = sp.getString("tomato_ringtype", "");
        // The title is cleared first, so any failure below leaves an empty title rather than an
        // earlier one.
        this.setting.ringtoneName = "";
        try {
            // An empty stored value means no tone was chosen, so the system default notification
            // tone's URI is used instead. A null ringtone makes getTitle throw, and the catch
            // absorbs that.
            if (tone.equals("")) {
                tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
            }
            Ringtone ringtone = RingtoneManager.getRingtone(this.setting.context, Uri.parse(tone));
            this.setting.ringtoneName = ringtone.getTitle(this.setting.context);
        } catch (Exception e) {
        }

        return null;
    }
}
