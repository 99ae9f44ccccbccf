/*
 * Settings screen for the three timer durations, the alert ring, vibration and the ringtone.
 * onCreate wires each control to a small listener class that holds this activity and works on its
 * package-visible fields. onResume runs SettingsLoader with SettingRefreshListener, which copies
 * those fields into the views when the loader finishes. The ringtone picker's result comes back
 * through onActivityResult, which stores the chosen URI and shows its title.
 */
package net.renretix.tomato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import net.clock.tomato.R;
import net.renretix.widget.TaskListener;

public class Setting extends Activity{
	
	/**
	 * Set to this activity in onCreate. The listeners use it for preferences, resources and
	 * toasts, so it must be set before any of them runs.
	 */
	Context context;
	
	/**
	 * These listeners are built while the activity is being constructed, before onCreate. They
	 * only touch views when a callback fires later.
	 */
	private TaskListener refreshListener = new SettingRefreshListener(this);
	private View.OnClickListener closeListener = new SettingCloseListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new DurationSeekBarListener(this);
	private View.OnClickListener alertToggleListener = new AlertToggleListener(this);
	private View.OnClickListener vibrateToggleListener = new VibrateToggleListener(this);
	private View.OnClickListener ringtoneClickListener = new RingtoneClickListener(this);
	private View.OnClickListener aboutClickListener = new AboutClickListener(this);
	
	/**
	 * These fields start at 0 until loading fills them. DurationSeekBarListener only stores a
	 * positive value in them.
	 */
	int workDuration = 0;
	int shortRestDuration = 0;
	int longRestDuration = 0;
	/**
	 * SettingRefreshListener copies these into the two toggles and the ringtone label.
	 */
	boolean alertEnabled;
	boolean vibrateEnabled;
	String ringtoneName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_setting);
        
        context = Setting.this;
        
        ((ImageButton)this.findViewById(R.id.setting_ibt_back)).setOnClickListener(closeListener);
        ((SeekBar)this.findViewById(R.id.setduration_sb_worktime)).setOnSeekBarChangeListener(seekBarListener);
        ((SeekBar)this.findViewById(R.id.setduration_sb_sresttime)).setOnSeekBarChangeListener(seekBarListener);
        ((SeekBar)this.findViewById(R.id.setduration_sb_lresttime)).setOnSeekBarChangeListener(seekBarListener);
        ((ToggleButton)this.findViewById(R.id.setting_tbt_alert)).setOnClickListener(alertToggleListener);
        ((ToggleButton)this.findViewById(R.id.setting_tbt_vibrate)).setOnClickListener(vibrateToggleListener);
        ((RelativeLayout)this.findViewById(R.id.setting_rlbt_ringtype)).setOnClickListener(ringtoneClickListener);
        ((RelativeLayout)this.findViewById(R.id.setting_rlbt_about)).setOnClickListener(aboutClickListener);
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Back closes the screen directly and consumes the key; all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			this.finish(); // back button   
			return true;  
		}   
		return super.onKeyDown(keyCode, event);   
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is treated as the ringtone picker's result. Any other code or a
		// cancelled pick is ignored.
		if (requestCode==100 && resultCode==RESULT_OK){
			Uri uri = null;
			try{
				uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// If the user picked silence, the picker returns a null URI and toString throws.
				// The outer catch then drops the result without saving anything.
				String sRingtoneUrl = uri.toString();
				try{
					context.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE).edit().putString("tomato_ringtype", sRingtoneUrl).commit();
				}catch(Exception e){
				}
				Ringtone rt = null;
				try{
					TextView headerTv = (TextView) findViewById(R.id.setting_tv_ringtype_name);
					
					// Reads back the value just saved. An empty value falls back to the default
					// notification sound, the same fallback TickHandler uses.
					String sUrl = PreferenceHelper.getRingtoneSetting(context);
					if (sUrl.equals("")){
						uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						sUrl = uri.toString();
					}
					uri = Uri.parse(sUrl);
					rt = RingtoneManager.getRingtone(context, uri);
					// getRingtone can return null for an unusable URI. The resulting exception is
					// caught and shows the error toast instead of a title.
					headerTv.setText(rt.getTitle(context));
					
				}catch(Exception e){
					Toast.makeText(context, context.getResources().getText(R.string.ac_timer_setting_tip_error_getring), Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new loader runs on every resume, so the screen reloads its settings each time it comes
		// to the front.
		SettingsLoader initTask = new SettingsLoader(this);
		initTask.setListener(refreshListener);
		initTask.executeTask(0);
		
	}
}
