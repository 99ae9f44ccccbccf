/*
 * Saves the clicked toggle's checked state as the alert-ring flag in the app's private
 * preferences. TickHandler reads this flag when a countdown ends.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

final class AlertToggleListener implements View.OnClickListener{
	final Setting setting;
	@Override
	public final void onClick(View view) {
		ToggleButton alertToggle = (ToggleButton) view;
		boolean checked = alertToggle.isChecked();
		Context context = setting.context;
		// Any exception from opening or writing the preferences is swallowed, and the toggle keeps
		// its new visual state either way.
		try{
			SharedPreferences preferences = context.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("tomato_alertring", checked);
			editor.commit();
		}catch(Exception e){
		}
	}
	AlertToggleListener(Setting setting) {
		this.setting = setting;
	}

}
