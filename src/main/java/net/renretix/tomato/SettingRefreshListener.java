/*
 * TaskListener that Setting passes to its loader. onFinished copies the activity's alert, vibrate
 * and ringtone fields into their toggles and label. It then copies the three durations into their
 * labels and seek bars. An exception at any step silently skips the rest of the update.
 */
package net.renretix.tomato;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.clock.tomato.R;
import net.renretix.widget.TaskListener;

final class SettingRefreshListener implements TaskListener{
	final Setting setting;

	@Override
	public final void onFinished() {
		try{
			
		//set ui controller
		{
			// setChecked does not call the toggles' OnClickListeners, so loading the screen does
			// not rewrite the preferences.
			ToggleButton alertToggle = (ToggleButton) setting.findViewById(R.id.setting_tbt_alert);
			alertToggle.setChecked(setting.alertEnabled);
			ToggleButton vibToggle = (ToggleButton) setting.findViewById(R.id.setting_tbt_vibrate);
			vibToggle.setChecked(setting.vibrateEnabled);
			TextView ringtypeName = (TextView) setting.findViewById(R.id.setting_tv_ringtype_name);
			ringtypeName.setText(setting.ringtoneName);
		}
		//set ui controller content		
		{
			// The labels are also rewritten from the fields by each bar's onProgressChanged, so
			// both paths end with the same text.
			TextView workDurationTv = (TextView) setting.findViewById(R.id.setduration_tv_worktime);
			TextView sRestDurationTv = (TextView) setting.findViewById(R.id.setduration_tv_sresttime);
			TextView lRestDurationTv = (TextView) setting.findViewById(R.id.setduration_tv_lresttime);
			workDurationTv.setText(String.valueOf(setting.workDuration));
			sRestDurationTv.setText(String.valueOf(setting.shortRestDuration));
			lRestDurationTv.setText(String.valueOf(setting.longRestDuration));
			SeekBar workSb = (SeekBar) setting.findViewById(R.id.setduration_sb_worktime);
			SeekBar sRestSb = (SeekBar) setting.findViewById(R.id.setduration_sb_sresttime);
			SeekBar lRestSb = (SeekBar) setting.findViewById(R.id.setduration_sb_lresttime);
			// setProgress calls DurationSeekBarListener.onProgressChanged, which writes the
			// current field value back through TomatoStore.
			workSb.setProgress(setting.workDuration);
			sRestSb.setProgress(setting.shortRestDuration);
			lRestSb.setProgress(setting.longRestDuration);
		}
		}catch(Exception e){}
	}
	
	/**
	 * Keeps the activity whose fields are read and whose views are updated.
	 */
	SettingRefreshListener(Setting setting) {
		this.setting = setting;
	}

}
