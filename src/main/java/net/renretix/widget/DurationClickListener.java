/*
 * Handles the duration dialog's two buttons. Cancel just dismisses; OK dismisses and then hands
 * the dialog's stored work, short-rest and long-rest values to the static listener, if one is set.
 */
package net.renretix.widget;

import android.view.View;

import net.clock.tomato.R;

final class DurationClickListener implements View.OnClickListener {
final SetDurationDialog dialog;

DurationClickListener(SetDurationDialog instance) {
    this.dialog = instance;
}

@Override
public final void onClick(View btn) {
    int btId = btn.getId();
    if (btId == R.id.dialog_bt_cancel) {
        dialog.dismiss();
    } else if (btId == R.id.dialog_bt_ok) {
        dialog.dismiss();
        if (SetDurationDialog.durationListener != null) {
            SetDurationDialog.durationListener.onDurationsSet(dialog.workTime, dialog.shortRestTime, dialog.longRestTime);
        }
    }
}
}
