/*
 * Static readers for the app's private settings file. One returns the task name, which falls back
 * to a string resource; the other returns the chosen ringtone URI string, which falls back to
 * empty. Both swallow exceptions and return whatever value they hold at that point.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

import net.clock.tomato.R;

public final class PreferenceHelper{
	public static String getTaskName(Context context){
		String sTaskName = "";
		try{
			sTaskName = context.getResources().getString(R.string.fg_lounch_taskname_default);
			SharedPreferences settings = context.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE);
			sTaskName = settings.getString("taskname", sTaskName);
		}catch(Exception e){
		}
		return sTaskName;
	}
	
	public static String getRingtoneSetting(Context context){
		String sRingtoneUrl = "";
		try{
		SharedPreferences settings = context.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE);
		// An empty result means no ringtone has been picked. Setting and TickHandler then
		// substitute the default notification sound.
		sRingtoneUrl = settings.getString("tomato_ringtype", "");
		}catch(Exception e){
		}
		return sRingtoneUrl;
	}
}
