/*
 * Dialog fragment for editing three durations. newInstance stores the starting values in the
 * arguments. onCreateView copies them into package-level fields, shows them in three text views
 * and on three seek bars, and attaches one shared seek listener and one shared click listener.
 * Those listeners change the fields and, on OK, pass them to the static durationListener.
 */
package net.renretix.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.clock.tomato.R;

public final class SetDurationDialog extends DialogFragment {

	private LinearLayout dialogView;

	/**
	 * Being static, this one listener serves every instance rather than belonging to one dialog;
	 * it is read only when OK is pressed.
	 */
	static DurationListener durationListener;

	/**
	 * These are the last accepted values: DurationSeekListener updates them on touch release and
	 * DurationClickListener reports them.
	 */
	int workTime;
	int shortRestTime;
	int longRestTime;
	TextView workTimeText;

	TextView shortRestText;

	TextView longRestText;
	private SeekBar.OnSeekBarChangeListener seekListener = new DurationSeekListener(
			this);
	private View.OnClickListener clickListener = new DurationClickListener(
			this);

	public static SetDurationDialog newInstance(int work, int sRest, int lRest) {
		SetDurationDialog df = new SetDurationDialog();
		Bundle dArgs = new Bundle();
		// These keys must match the ones onCreateView reads. onCreateView needs these arguments,
		// so instances should come from this method.
		dArgs.putInt("key_worktime", work);
		dArgs.putInt("key_shortresttime", sRest);
		dArgs.putInt("key_longresttime", lRest);
		df.setArguments(dArgs);
		return df;
	}

	public static void setDurationListener(DurationListener listener) {
		durationListener = listener;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		dialogView = (LinearLayout) inflater.inflate(
				R.layout.dialog_setduration, null);

		workTime = getArguments().getInt("key_worktime");

		shortRestTime = getArguments().getInt("key_shortresttime");

		longRestTime = getArguments().getInt("key_longresttime");

		workTimeText = (TextView) dialogView
				.findViewById(R.id.dialog_setduration_tv_worktime);

		shortRestText = (TextView) dialogView
				.findViewById(R.id.dialog_setduration_tv_sresttime);

		longRestText = (TextView) dialogView
				.findViewById(R.id.dialog_setduration_tv_lresttime);

		workTimeText.setText("" + workTime);

		shortRestText.setText("" + shortRestTime);

		longRestText.setText("" + longRestTime);

		SeekBar workBar = (SeekBar) dialogView
				.findViewById(R.id.dialog_setduration_sb_worktime);

		SeekBar sRestBar = (SeekBar) dialogView
				.findViewById(R.id.dialog_setduration_sb_sresttime);

		SeekBar lRestBar = (SeekBar) dialogView
				.findViewById(R.id.dialog_setduration_sb_lresttime);

		// Progress is set before the listeners are attached, so these initial values reach no
		// listener.
		workBar.setProgress(workTime);
		sRestBar.setProgress(shortRestTime);
		lRestBar.setProgress(longRestTime);

		workBar.setOnSeekBarChangeListener(seekListener);
		sRestBar.setOnSeekBarChangeListener(seekListener);
		lRestBar.setOnSeekBarChangeListener(seekListener);

		Button okBtn = (Button) dialogView.findViewById(R.id.dialog_bt_ok);
		Button cancelBtn = (Button) dialogView
				.findViewById(R.id.dialog_bt_cancel);

		okBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		return dialogView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		// Not cancelable, so a back press or an outside touch does not close it; only the two
		// buttons dismiss it.
		setCancelable(false);
	}

}
