/*
 * Shows the cursor and the OK button while the task field has focus and hides both when it loses
 * it. INVISIBLE keeps the button's layout space.
 */
package net.renretix.tomato;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

//edittext监听
final class TaskFocusListener implements OnFocusChangeListener {
	
	final LaunchFragment fragment;
	
	TaskFocusListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The cast holds because the fragment sets this listener only on taskEdit.
		EditText et = (EditText)v;
		if(hasFocus) {				//获得焦点时
			et.setCursorVisible(true);
			fragment.okButton.setVisibility(View.VISIBLE);
		} else {						//失去焦点时
			et.setCursorVisible(false);
			fragment.okButton.setVisibility(View.INVISIBLE);
		}
	}

}
