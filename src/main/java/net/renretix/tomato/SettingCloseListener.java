/*
 * Click handler for the back button on Setting: any click finishes that activity.
 */
package net.renretix.tomato;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener{
	final Setting setting;
	@Override
	public final void onClick(View view) {
		setting.finish();
	}
	SettingCloseListener(Setting setting) {
		this.setting = setting;
	}

}
