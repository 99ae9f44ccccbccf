/*
 * When the keyboard's Done action fires on the task field, moves focus to the root layout, so the
 * field loses focus and TaskFocusListener hides the OK button.
 */
package net.renretix.tomato;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

//edittext编辑监听
final class TaskEditorActionListener implements OnEditorActionListener {
	
	final LaunchFragment fragment;
	
	TaskEditorActionListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Returning false leaves the platform's default handling of the action in place.
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			// The root must be made focusable first, or requestFocus() could not take focus from
			// the field.
			fragment.rootView.setFocusable(true);	//外层view获得焦点，失去edittext焦点
			fragment.rootView.setFocusableInTouchMode(true);
			fragment.rootView.requestFocus();
		}
		return false;
	}

}
