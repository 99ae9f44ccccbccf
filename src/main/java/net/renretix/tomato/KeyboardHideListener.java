/*
 * On a click, moves focus from the task field to the root layout, then hides the soft keyboard if
 * the input method manager reports it active.
 */
package net.renretix.tomato;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideListener implements OnClickListener {

	final LaunchFragment fragment;
	
	KeyboardHideListener(LaunchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.rootView.setFocusable(true);
		fragment.rootView.setFocusableInTouchMode(true);
		fragment.rootView.requestFocus();
		// Any exception, such as getCurrentFocus() returning null, is caught and ignored, so the
		// focus change above still stands.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {}
	}

}
