/*
 * Click handler for the settings screen's tone row. It reads the stored tone, falling back to the
 * default notification sound, builds a ringtone-picker intent that preselects it, and launches
 * that intent from the Setting activity so the result returns there.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system ringtone picker on notification sounds. Setting.onActivityResult reads the
 * picked URI back under request code 100.
 */
final class RingtoneClickListener implements View.OnClickListener {

    /**
     * The owning activity: its context reads the preference, and it must be the one that starts
     * the picker so the result is delivered back to it.
     */
    final Setting setting;

    RingtoneClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        // The saved tone is the current one; an empty setting means the default notification
        // sound, as in SettingsLoader.
        String sUrl = PreferenceHelper.getRingtoneSetting(setting.context);
        Uri current = sUrl.equals("")
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                : Uri.parse(sUrl);

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        // The existing-URI extra makes the picker preselect the current tone; SettingsTest shows
        // that a stored URI the system cannot read is passed through unchanged.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
        setting.startActivityForResult(intent, 100);
    }
}
