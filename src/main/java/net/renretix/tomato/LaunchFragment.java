/*
 * Builds the launch screen, where the user names a task, views and edits three durations, and
 * starts a work or rest period. onCreateView inflates the layout, binds the views into
 * package-visible fields and wires one listener object per role. Each listener holds a reference
 * back to this fragment and reads or writes its fields directly. onCreateView also starts a
 * background reset of TomatoStore and a StartupTask. onResume then reloads the durations from
 * TomatoStore and redraws their labels, so the view fields must already be bound by onCreateView.
 */
package net.renretix.tomato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import net.clock.tomato.R;
import net.renretix.common.StartupTask;

public final class LaunchFragment extends Fragment {
	
	/**
	 * Root layout. KeyboardHideListener and TaskEditorActionListener move focus here to take it
	 * off the task field.
	 */
	RelativeLayout rootView;
	
	EditText taskEdit;
	ImageButton okButton;
	/**
	 * Set by StartClickListener from the edit text, or to the default string when the text is
	 * empty.
	 */
	String taskName;
	private OnFocusChangeListener focusListener = new TaskFocusListener(this);
	private OnEditorActionListener editorActionListener = new TaskEditorActionListener(this);
	private OnClickListener okClickListener = new KeyboardHideListener(this);
	private OnClickListener settingClickListener = new SettingClickListener(this);
	
	TextView workTimeView;
	TextView shortRestView;
	TextView longRestView;
	
	/**
	 * Current durations in minutes. They are loaded in onResume and replaced by
	 * DurationChangeListener only with positive values.
	 */
	int workMinutes;
	int shortRestMinutes;
	int longRestMinutes;
	
	
	/**
	 * One instance serves all three duration rows, so tapping any row opens the same dialog for
	 * all three values.
	 */
	private OnClickListener durationClickListener = new DurationClickListener(this);
	/**
	 * Shared by both start buttons, which it tells apart by view id.
	 */
	private OnClickListener startClickListener = new StartClickListener(this);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (RelativeLayout)inflater.inflate(R.layout.fg_lounch, null);
		
		ImageButton settingButton = (ImageButton)rootView.findViewById(R.id.fg_lounch_setting);
		settingButton.setOnClickListener(settingClickListener);
		
		taskEdit = (EditText)rootView.findViewById(R.id.fg_lounch_et_task);
		okButton = (ImageButton)rootView.findViewById(R.id.fg_lounch_ibt_inputok);
		taskEdit.setOnFocusChangeListener(focusListener);
		taskEdit.setOnEditorActionListener(editorActionListener);
		okButton.setOnClickListener(okClickListener);
		
		LinearLayout workTimeButton = (LinearLayout)rootView.findViewById(R.id.fg_lounch_llbt_worktime);
		LinearLayout shortRestButton = (LinearLayout)rootView.findViewById(R.id.fg_lounch_llbt_sresttime);
		LinearLayout longRestButton = (LinearLayout)rootView.findViewById(R.id.fg_lounch_llbt_lresttime);
		
		workTimeButton.setOnClickListener(durationClickListener);
		shortRestButton.setOnClickListener(durationClickListener);
		longRestButton.setOnClickListener(durationClickListener);
		
		ImageButton workStartButton = (ImageButton)rootView.findViewById(R.id.fg_lounch_bt_beginwork);
		Button restStartButton = (Button)rootView.findViewById(R.id.fg_lounch_bt_beginrest);
		
		workStartButton.setOnClickListener(startClickListener);
		restStartButton.setOnClickListener(startClickListener);
		
		workTimeView = (TextView)rootView.findViewById(R.id.fg_lounch_tv_worktime);
		shortRestView = (TextView)rootView.findViewById(R.id.fg_lounch_tv_sresttime);
		longRestView = (TextView)rootView.findViewById(R.id.fg_lounch_tv_lresttime);
		
		(new InitThread(this)).start();
		
		// StartupTask gets the same getActivity() value that the listeners use.
		StartupTask launchTask = new StartupTask(getActivity());
		launchTask.execute();
		
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		workMinutes = TomatoStore.getInstance().getWorkDuration(getActivity());
		shortRestMinutes = TomatoStore.getInstance().getShortRestDuration(getActivity());
		longRestMinutes = TomatoStore.getInstance().getLongRestDuration(getActivity());
		// The number is joined directly to the unit string, the same format DurationChangeListener
		// uses, so both paths show identical labels.
		workTimeView.setText("" + workMinutes + getActivity().getResources().getString(R.string.fg_lounch_timeunit));
		shortRestView.setText("" + shortRestMinutes + getActivity().getResources().getString(R.string.fg_lounch_timeunit));
		longRestView.setText("" + longRestMinutes + getActivity().getResources().getString(R.string.fg_lounch_timeunit));
	}
	
	/**
	 * Public so that DurationClickListener can hand it to the dialog. It is one object for the
	 * fragment's whole life.
	 */
	public net.renretix.widget.DurationListener durationListener = new DurationChangeListener(this);
}
