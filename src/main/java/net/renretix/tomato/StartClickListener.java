/*
 * Handles both start buttons. It sets the task name from the edit text, falling back to a default
 * string, asks MainActivity to show the status screen and saves the name in TomatoStore.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.View.OnClickListener;

import net.clock.tomato.R;

final class StartClickListener implements OnClickListener {
	
	final LaunchFragment fragment;
	
	StartClickListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		
		String s = fragment.taskEdit.getText().toString();
		
		if(s.equals("")) {
			fragment.taskName = fragment.getResources().getString(R.string.fg_lounch_taskname_default);
		} else {
			fragment.taskName = s;
		}
		
		// Work passes 1 as the first argument and rest passes 2. The other two arguments, 1 and 3,
		// are the same for both.
		if(id == R.id.fg_lounch_bt_beginwork) {//开始工作
			// A detached fragment returns here, before the name is stored.
			if(fragment.getActivity() == null) return;
			// If getActivity() is some other type, no screen is shown but the name is still saved.
			if(fragment.getActivity() instanceof MainActivity) {
				MainActivity main = (MainActivity)fragment.getActivity();
				main.showStatusFragment(1, 1, 3);
			}
		} else if(id == R.id.fg_lounch_bt_beginrest) {//开始休息
			if(fragment.getActivity() == null) return;
			if(fragment.getActivity() instanceof MainActivity) {
				MainActivity main = (MainActivity)fragment.getActivity();
				main.showStatusFragment(2, 1, 3);
			}
		}
		
		TomatoStore.getInstance().setTaskName(fragment.getActivity(), fragment.taskName);
	}

}
