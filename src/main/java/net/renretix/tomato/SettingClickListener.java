/*
 * Opens the Setting activity through an explicit intent, with its class resolved against the
 * fragment's activity and started through the fragment.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SettingClickListener implements OnClickListener {
	
	final LaunchFragment fragment;
	
	SettingClickListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
	    Intent intent = new Intent();
	    intent.setClass(fragment.getActivity(), Setting.class);
	    fragment.startActivity(intent);
	}

}
