/*
 * Saves the vibrate toggle's checked state to the shared preferences file on click, committing on
 * the calling thread; Setting's vibrateEnabled field is left unchanged.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

final class VibrateToggleListener implements View.OnClickListener {

    final Setting setting;

    VibrateToggleListener(Setting setting) {
        this.setting = setting;

    }

    @Override
    public final void onClick(View v) {
        // The cast is outside the try, so this listener must be attached only to a ToggleButton.
        boolean state = ((ToggleButton) v).isChecked();
        try {
            Context ctx = this.setting.context;
            SharedPreferences sp = ctx.getSharedPreferences(
                "tomatosettingtag_v5", Context.MODE_PRIVATE);
            sp.edit().putBoolean("tomato_alertvibrate", state).commit();

        } catch (Exception e) {
        }
    }
}
