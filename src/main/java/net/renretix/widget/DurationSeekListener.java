/*
 * Watches the dialog's three seek bars. While a bar moves, its number is echoed into the matching
 * text view. Only when the touch ends is the value stored in the dialog's field; a zero is refused
 * with a toast and the bar is put back to the last stored value. The stored fields are what
 * DurationClickListener reports on OK.
 */
package net.renretix.widget;

import android.widget.SeekBar;
import android.widget.Toast;

import net.clock.tomato.R;

final class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
final SetDurationDialog dialog;

DurationSeekListener(SetDurationDialog instance) {
    this.dialog = instance;
}

@Override
public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    int seekbarId = seekBar.getId();

    // This is display only. The dialog's duration fields are not touched here, so a value shown
    // mid-drag is not yet the one OK would report.
    if (seekbarId == R.id.dialog_setduration_sb_worktime) {
        progress = seekBar.getProgress();
        dialog.workTimeText.setText(String.valueOf(progress));
    } else if (seekbarId == R.id.dialog_setduration_sb_sresttime) {
        progress = seekBar.getProgress();
        dialog.shortRestText.setText(String.valueOf(progress));
    } else if (seekbarId == R.id.dialog_setduration_sb_lresttime) {
        progress = seekBar.getProgress();
        dialog.longRestText.setText(String.valueOf(progress));
    }
}

@Override
public final void onStartTrackingTouch(SeekBar seekBar) {

}

@Override
public final void onStopTrackingTouch(SeekBar seekBar) {
    int seekbarId = seekBar.getId();
    if (seekbarId == R.id.dialog_setduration_sb_worktime) {
        int progress = seekBar.getProgress();
        // Example: workTime is 25 and the bar is released at 0. A toast shows, the bar goes back
        // to 25, and workTime keeps 25.
        if (progress <= 0) {
            Toast.makeText(dialog.getActivity(),
                    dialog.getActivity().getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
            progress = dialog.workTime;
            seekBar.setProgress(progress);
        } else {
            dialog.workTime = progress;
        }
    } else if (seekbarId == R.id.dialog_setduration_sb_sresttime) {
        int progress = seekBar.getProgress();
        if (progress <= 0) {
            Toast.makeText(dialog.getActivity(),
                    dialog.getActivity().getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
            progress = dialog.shortRestTime;
            seekBar.setProgress(progress);
        } else {
            dialog.shortRestTime = progress;
        }
    } else if (seekbarId == R.id.dialog_setduration_sb_lresttime) {
        int progress = seekBar.getProgress();
        if (progress <= 0) {
            Toast.makeText(dialog.getActivity(),
                    dialog.getActivity().getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
            progress = dialog.longRestTime;
            seekBar.setProgress(progress);
        } else {
            dialog.longRestTime = progress;
        }
    }
    // All three texts are rewritten from the stored values, which replaces a 0 that was echoed
    // during the drag when it was refused.
    dialog.workTimeText.setText(dialog.workTime + "");
    dialog.shortRestText.setText(dialog.shortRestTime + "");
    dialog.longRestText.setText(dialog.longRestTime + "");
}
}
