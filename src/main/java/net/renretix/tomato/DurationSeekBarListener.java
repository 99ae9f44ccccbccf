/*
 * Shared change listener for the three duration seek bars on the Setting screen, which it tells
 * apart by view id. While a bar moves, onProgressChanged puts the bar's live value in its own
 * label and the other two stored fields in theirs. It also writes that bar's Setting field through
 * TomatoStore when the field is positive. When the user releases a bar, onStopTrackingTouch copies
 * a positive value into the matching field, or rejects 0 with a toast and moves the bar back. It
 * then refreshes all three labels and saves all three durations together.
 */
package net.renretix.tomato;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import net.clock.tomato.R;

final class DurationSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	/**
	 * The Setting activity whose duration fields and views this listener reads and writes.
	 */
	final Setting setting;

	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Only these three ids are handled; a change from any other seek bar does nothing.
    	int id = seekBar.getId();
    	if (id==R.id.setduration_sb_worktime){
	    	int seekProgress = seekBar.getProgress();
	    	
			TextView wsTv = (TextView) setting.findViewById(R.id.setduration_tv_worktime);
			TextView ssTv = (TextView) setting.findViewById(R.id.setduration_tv_sresttime);
			TextView lsTv = (TextView) setting.findViewById(R.id.setduration_tv_lresttime);
			wsTv.setText(String.valueOf(seekProgress));
			ssTv.setText(String.valueOf(setting.shortRestDuration));
			lsTv.setText(String.valueOf(setting.longRestDuration));
			
			// The value saved here is the field, which changes only in onStopTrackingTouch. A drag
			// from 25 to 30 keeps saving 25 until release, and a field still at 0 shows the toast
			// on each change.
			if (setting.workDuration>0){
				TomatoStore.getInstance().setWorkDuration(setting.context, setting.workDuration);
			}else{
				Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
			}
    		
    	}else if(id==R.id.setduration_sb_sresttime){
    		int seekProgress = seekBar.getProgress();
	    	
			TextView wsTv = (TextView) setting.findViewById(R.id.setduration_tv_worktime);
			TextView ssTv = (TextView) setting.findViewById(R.id.setduration_tv_sresttime);
			TextView lsTv = (TextView) setting.findViewById(R.id.setduration_tv_lresttime);
			wsTv.setText(String.valueOf(setting.workDuration));
			ssTv.setText(String.valueOf(seekProgress));
			lsTv.setText(String.valueOf(setting.longRestDuration));
    		
			if (setting.shortRestDuration>0){
				TomatoStore.getInstance().setShortRestDuration(setting.context,setting.shortRestDuration);
			}else{
				Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
			}
    		
    	}else if(id==R.id.setduration_sb_lresttime){
    		int seekProgress = seekBar.getProgress();
	    	
			TextView wsTv = (TextView) setting.findViewById(R.id.setduration_tv_worktime);
			TextView ssTv = (TextView) setting.findViewById(R.id.setduration_tv_sresttime);
			TextView lsTv = (TextView) setting.findViewById(R.id.setduration_tv_lresttime);
			wsTv.setText(String.valueOf(setting.workDuration));
			ssTv.setText(String.valueOf(setting.shortRestDuration));
			lsTv.setText(String.valueOf(seekProgress));
			
    		if (setting.longRestDuration>0){
    			TomatoStore.getInstance().setLongRestDuration(setting.context,setting.longRestDuration);
			}else{
				Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
			}
    	}
    }
	
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    	int id = seekBar.getId();
    	if (id==R.id.setduration_sb_worktime){
    		int newProgress = seekBar.getProgress();
    		// Zero is rejected. For example, releasing at 0 while workDuration is 25 shows the
    		// toast, keeps 25 and moves the bar back to 25.
    		if (newProgress>0){
    			setting.workDuration = newProgress;
    		}else{
    			Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
    			newProgress = setting.workDuration;
    			// This setProgress changes the bar's value, so onProgressChanged runs again and
    			// relabels from the fields.
    			seekBar.setProgress(newProgress);
    		}
    	}else if(id==R.id.setduration_sb_sresttime){
    		int newProgress = seekBar.getProgress();
    		if (newProgress>0){
    			setting.shortRestDuration = newProgress;
    		}else{
    			Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
    			newProgress = setting.shortRestDuration;
    			seekBar.setProgress(newProgress);
    		}
    		
    	}else if(id==R.id.setduration_sb_lresttime){
    		int newProgress = seekBar.getProgress();
    		if (newProgress>0){
    			setting.longRestDuration = newProgress;
    		}else{
    			Toast.makeText(setting.context, setting.context.getResources().getString(R.string.ac_timer_setting_durationis0), Toast.LENGTH_SHORT).show();
    			newProgress = setting.longRestDuration;
    			seekBar.setProgress(newProgress);
    		}
    	}

		// The labels are rebuilt from the fields, so a 0 that showed during the drag is replaced
		// by the kept value.
		TextView wsTv = (TextView) setting.findViewById(R.id.setduration_tv_worktime);
		TextView ssTv = (TextView) setting.findViewById(R.id.setduration_tv_sresttime);
		TextView lsTv = (TextView) setting.findViewById(R.id.setduration_tv_lresttime);
		wsTv.setText(String.valueOf(setting.workDuration));
		ssTv.setText(String.valueOf(setting.shortRestDuration));
		lsTv.setText(String.valueOf(setting.longRestDuration));
		
    	// All three durations are saved whichever bar moved, so after each release the stored
    	// values match the three fields.
    	TomatoStore.getInstance().saveDurations(setting.context, setting.workDuration, setting.shortRestDuration, setting.longRestDuration);
    }

	DurationSeekBarListener(Setting setting) {
		this.setting = setting;
	}
}
