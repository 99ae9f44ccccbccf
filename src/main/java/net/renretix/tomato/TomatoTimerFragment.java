/*
 * Shows the timer screen, which onCreateView() builds from the status and action arguments stored
 * by newInstance(). Action 1 starts a work or rest countdown behind a spinning ring, action 6
 * shows the alert for an ended timer, and action 4 shows a zeroed timer and forwards action 4 to
 * the service. The service is driven through sendServiceAction(), an intent carrying the same two
 * keys. A TimeUpdateReceiver listens for time updates between onStart() and onStop(). The listener
 * classes share this fragment's status and call back into it. The alert and stop listeners read
 * TomatoStore and hand control to MainActivity.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.clock.tomato.R;
import net.renretix.circularseekbar.CircularSeekBar;
import net.renretix.widget.CircleView;
import net.renretix.widget.WgTomatoCounter;

/**
 * 番茄钟界面Fragment
 * 
 */
public final class TomatoTimerFragment extends Fragment {

	/**
	 * Set true by showAlert; reset to false each time onCreateView() builds the view.
	 */
	boolean alertShown = false;

	/**
	 * Inflated root view. The ripple views, the center button and the task name are looked up
	 * through it.
	 */
	RelativeLayout rootLayout;

	/**
	 * alertLayout and timingLayout are toggled as a pair: each branch makes one VISIBLE and the
	 * other INVISIBLE.
	 */
	RelativeLayout alertLayout;
	RelativeLayout timingLayout;

	/**
	 * Serves first as a spinner, then as a countdown bar whose max and progress are both in whole
	 * seconds.
	 */
	CircularSeekBar progressBar;
	/** 当前状态 */
	int currentStatus;
	/** 计时时间文本 */
	TextView timeText;

	private ImageButton stopButton;
	/** 计时提示文本 */
	private TextView timingTipText;
	/** 提醒中心的环形波纹容器 */
	RelativeLayout rippleLayout;

	/**
	 * Shows icons built from the stored status and integrity history; see refreshCounter().
	 */
	private WgTomatoCounter tomatoCounter;

	/** 提醒中心的提示文本 */
	TextView alertTipText;
	/** 上次收到的时长（毫秒），变化时更新进度条范围 */
	long lastTotalMillis;
	/** 当前显示的时间（毫秒） */
	long timeLeftMillis;

	/** 接收时间更新的BroadcastReceiver */
	private TimeUpdateReceiver timeReceiver;

	/**
	 * Both spin listeners send currentStatus to the service, so it must be set before startSpin();
	 * onCreateView() does this for action 1.
	 */
	private CircularSeekBar.OnSpinOverListener workSpinListener = new WorkSpinOverListener(
			this);
	private CircularSeekBar.OnSpinOverListener restSpinListener = new RestSpinOverListener(
			this);

	/** 提醒界面点击监听器 */
	View.OnClickListener alertClickListener = new AlertClickListener(this);
	/** 停止按钮监听器 */
	private View.OnClickListener stopClickListener = new StopClickListener(this);

	/**
	 * 把毫秒数转化成时间格式
	 * 
	 * @param millis
	 *            毫秒数
	 * @return 时间格式字符串(mm:ss格式)
	 */
	private static String formatTime(long millis) {
		// 计算毫秒所对应的分钟数
		int secTotal = (int) (Math.max(0, millis) / 1000);
		// Negative input clamps to 0. For example, 125000 ms gives 125 s, so 5 s remain and (125 -
		// 5) / 60 = 2 minutes, shown as 02:05.
		int secRemain = secTotal % 60;
		int minutesRemain = (secTotal - secRemain) / 60;

		// 设置代表数字的格式
		DecimalFormat formatter = new DecimalFormat("00");

		// Minutes are not capped, so 100 or more minutes show three digits.
		return formatter.format(minutesRemain) + ":"
				+ formatter.format(secRemain);
	}

	/**
	 * 创建实例
	 * 
	 * @param status
	 *            状态
	 * @param action
	 *            动作
	 * @return TomatoTimerFragment实例
	 */
	public static TomatoTimerFragment newInstance(int status, int action) {
		// These argument keys must match the ones read back in onCreateView().
		TomatoTimerFragment fragment = new TomatoTimerFragment();
		Bundle args = new Bundle();
		args.putInt("tomato_action", action);
		args.putInt("tomato_status", status);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 重置计时界面（取消休息计时时）
	 */
	private void resetTimingView() {
		// Zero progress, "00:00" and the work tip text; action 4 uses this for statuses 2 and 3,
		// with the same color the rest states get in onCreateView().
		rootLayout.setBackgroundColor(0xFF00AF6C);
		progressBar.setProgressColor(0xFF00AF6C);
		progressBar.setGradientColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE });
		progressBar.setSweepAngle(0.0F);
		// Resources come from getActivity(), so this only works while the fragment is attached.
		timingTipText.setText(getActivity().getResources().getString(
				R.string.fg_timer_timing_work_tip));
		timeText.setText("00:00");
		timingLayout.setVisibility(View.VISIBLE);
		alertLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新番茄计数OR积累环形视图
	 * 
	 * @param animate
	 *            动画标志
	 * @param status
	 *            状态
	 */
	private void refreshCounter(boolean animate, int status) {
		// Both history lists are read fresh on each call and passed to the counter as a pair.
		// Blinking for the given status starts only when animate is true.
		ArrayList<Integer> statuses = TomatoStore.getInstance()
				.getHistoryStatuses(getActivity());
		ArrayList<Integer> integrities = TomatoStore.getInstance()
				.getHistoryIntegrities(getActivity());
		this.tomatoCounter.updateIcons(statuses, integrities);
		if (animate)
			this.tomatoCounter.startBlinking(status);
	}

	/**
	 * 发送动作命令给番茄钟SERVICE
	 * 
	 * @param status
	 *            状态
	 * @param action
	 *            动作
	 */
	final void sendServiceAction(int status, int action) {
		// Starts the service by action string. The bundle uses the same keys that newInstance()
		// stores as fragment arguments.
		Intent intent = new Intent("net.renretix.tomato.tomatoservice");
		Bundle bundle = new Bundle();
		bundle.putInt("tomato_action", action);
		bundle.putInt("tomato_status", status);
		intent.putExtras(bundle);
		getActivity().startService(intent);
	}

	/**
	 * 刷新计时时间和进度
	 * 
	 * @param totalMillis
	 *            收到的时长（毫秒）
	 */
	void updateTime(long totalMillis) {
		// The text comes from timeLeftMillis, not from the argument, so callers set that field
		// first. For example, 754000 ms gives 754 s, which is 12 minutes and 34 seconds, shown as
		// 12:34.
		int seconds = (int) (timeLeftMillis / 1000);
		int minutes = seconds / 60;
		DecimalFormat formatter = new DecimalFormat("00");
		timeText.setText(formatter.format(minutes) + ":"
				+ formatter.format(seconds - minutes * 60));
		// The bar's range is reset only when the total changes. For example, a total of 1500000 ms
		// gives a max of 1500.
		if (totalMillis != lastTotalMillis) {
			lastTotalMillis = totalMillis;
			progressBar.setMax((int) (lastTotalMillis / 1000));
		}
		// Progress is the remaining time in whole seconds, truncated.
		progressBar.setProgress((int) (timeLeftMillis / 1000));
	}

	/**
	 * 计时结束时显示提醒界面和波纹动画
	 * 
	 * @param status
	 *            状态
	 */
	void showAlert(int status) {
		// Set before the status check, so a status outside 1 to 3 still marks the alert as shown.
		alertShown = true;

		// Status 1 is work and gets red colors with the work-end tip. Statuses 2 and 3 share green
		// colors with the rest-end tip.
		if (status == 1 || status == 2 || status == 3) {
			boolean work = status == 1;
			int bgColor = work ? 0xFFEA6060 : 0xFF00AF6C;
			int rippleColor = work ? 0xFFF28383 : 0xFF23C889;
			int tipRes = work ? R.string.fg_timer_alert_workend
					: R.string.fg_timer_alert_restend;

			rootLayout.setBackgroundColor(bgColor);
			progressBar.setSweepAngle(0.0F);
			alertTipText.setText(getActivity().getResources().getString(tipRes));
			timingLayout.setVisibility(View.INVISIBLE);
			alertLayout.setVisibility(View.VISIBLE);

			CircleView ripplebt = (CircleView) rootLayout
					.findViewById(R.id.fg_timer_alert_ripplebt);
			ripplebt.setColors(bgColor, rippleColor);
			ripplebt.setOnClickListener(alertClickListener);

			CircleView ripple1 = (CircleView) rootLayout
					.findViewById(R.id.fg_timer_alert_ripple1);
			CircleView ripple2 = (CircleView) rootLayout
					.findViewById(R.id.fg_timer_alert_ripple2);

			// 波纹与中心按钮同大小、同位置
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ripple1
					.getLayoutParams();
			// The ripples copy the center button's current size and top. These read 0 until the
			// button has been laid out.
			params.width = ripplebt.getWidth();
			params.height = ripplebt.getHeight();
			// The top margin is the button's top plus fg_timer_toppadding, placing the ripples
			// over the button.
			params.setMargins(0, ripplebt.getTop()
					+ getActivity().getResources().getDimensionPixelSize(
							R.dimen.fg_timer_toppadding), 0, 0);
			// Both ripples get the same params object, so they share size and position.
			ripple1.setLayoutParams(params);
			ripple2.setLayoutParams(params);
			rippleLayout.setVisibility(View.VISIBLE);

			// ripple1 grows to twice its size over 3 s after 0.8 s. ripple2 grows to 1.5 times
			// over 2.6 s after 1.2 s. The different timings keep the waves apart.
			startRipple(ripple1, 2.0F, 3000L, 800L);
			startRipple(ripple2, 1.5F, 2600L, 1200L);
		}

		// Runs for every status: the counter refreshes without blinking, and action 3 with status
		// 0 goes to the service.
		refreshCounter(false, status);
		sendServiceAction(0, 3);
	}

	/**
	 * 启动循环的淡出放大波纹动画
	 */
	private static void startRipple(View view, float scale, long duration,
			long offset) {
		// false means each child animation keeps its own interpolator.
		AnimationSet set = new AnimationSet(false);

		AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
		alpha.setDuration(duration);
		alpha.restrictDuration(duration);
		alpha.setStartOffset(offset);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.RESTART);
		// Fill before keeps the ripple fully opaque during the start offset.
		alpha.setFillBefore(true);
		alpha.setFillAfter(true);
		alpha.setInterpolator(new DecelerateInterpolator());

		// Scales from 1 to the given factor around the view's own center.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, scale, 1.0F,
				scale, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setDuration(duration);
		scaleAnim.restrictDuration(duration);
		scaleAnim.setStartOffset(offset);
		scaleAnim.setFillBefore(true);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		scaleAnim.setRepeatMode(Animation.RESTART);
		scaleAnim.setInterpolator(new DecelerateInterpolator());

		set.addAnimation(alpha);
		set.addAnimation(scaleAnim);
		view.startAnimation(set);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fg_timer, null);

		// With lastTotalMillis at 0, the first updateTime with a nonzero total sets the bar's
		// maximum.
		lastTotalMillis = 0;
		timeLeftMillis = 0;
		alertShown = false;

		timingLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.fg_timer_rl_timing);
		timeText = (TextView) rootLayout.findViewById(R.id.fg_timer_tv_time);
		timingTipText = (TextView) rootLayout
				.findViewById(R.id.fg_timer_tv_timertip);
		alertLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.fg_timer_rl_alert);
		rippleLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.fg_timer_rlc_ripple);
		alertTipText = (TextView) rootLayout
				.findViewById(R.id.fg_timer_tv_alerttip);
		// Taps anywhere on the alert area go to the same listener as the center button.
		alertLayout.setOnClickListener(alertClickListener);

		progressBar = (CircularSeekBar) rootLayout
				.findViewById(R.id.fg_timer_progress);
		tomatoCounter = (WgTomatoCounter) rootLayout
				.findViewById(R.id.fg_timer_ll_tomatocounter);
		this.stopButton = ((ImageButton) rootLayout
				.findViewById(R.id.fg_timer_bt_stop));
		this.stopButton.setOnClickListener(this.stopClickListener);

		// Defaults are status 0 and action -1. Any action other than 1, 6 or 4 sets up only the
		// views and the task name.
		int status = getArguments().getInt("tomato_status", 0);
		int action = getArguments().getInt("tomato_action", -1);

		// Each status shows its stored duration in minutes, converted to ms. For example, 25
		// minutes gives 1500000 ms, shown as 25:00.
		if (action == 1) {
			alertShown = false;

			currentStatus = status;

			switch (status) {
			case 1: {
				rootLayout.setBackgroundColor(0xFFEA6060);
				progressBar.setProgressColor(0xFFEA6060);
				progressBar.setGradientColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE });
				progressBar.setOnSpinOverListener(workSpinListener);
				progressBar.startSpin();
				timingTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_timing_work_tip));
				timeText.setText(formatTime(TomatoStore.getInstance()
						.getWorkDuration(getActivity())
						* 60 * 1000));
				timingLayout.setVisibility(View.VISIBLE);
				alertLayout.setVisibility(View.INVISIBLE);
				break;
			}

			case 2: {

				rootLayout.setBackgroundColor(0xFF00AF6C);
				progressBar.setProgressColor(0xFF00AF6C);
				progressBar.setGradientColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE });
				progressBar.setOnSpinOverListener(restSpinListener);
				progressBar.startSpin();
				timingTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_timing_srest_tip));
				timeText.setText(formatTime(TomatoStore.getInstance()
						.getShortRestDuration(getActivity())
						* 60 * 1000));
				timingLayout.setVisibility(View.VISIBLE);
				alertLayout.setVisibility(View.INVISIBLE);
				break;
			}

			case 3: {

				rootLayout.setBackgroundColor(0xFF00AF6C);
				progressBar.setProgressColor(0xFF00AF6C);
				progressBar.setGradientColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE });
				// The long rest reuses the short-rest tip text but starts from the long-rest
				// duration.
				progressBar.setOnSpinOverListener(restSpinListener);
				progressBar.startSpin();
				timingTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_timing_srest_tip));
				timeText.setText(formatTime(TomatoStore.getInstance()
						.getLongRestDuration(getActivity())
						* 60 * 1000));
				timingLayout.setVisibility(View.VISIBLE);
				alertLayout.setVisibility(View.INVISIBLE);
				break;
			}
			}
			// The counter blinks for the status just started.
			refreshCounter(true, status);
		} else if (action == 6) {
			alertShown = false;

			progressBar.setSweepAngle(0.0F);

			if (status == 1) {
				rootLayout.setBackgroundColor(0xFFEA6060);
				CircleView ripplebt = (CircleView) rootLayout
						.findViewById(R.id.fg_timer_alert_ripplebt);
				ripplebt.setColors(0xFFEA6060, 0xFFF28383);
				ripplebt.setOnClickListener(alertClickListener);
				alertTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_alert_workend));
			}

			else if (status == 2) {
				rootLayout.setBackgroundColor(0xFF00AF6C);
				CircleView ripplebt = (CircleView) rootLayout
						.findViewById(R.id.fg_timer_alert_ripplebt);
				ripplebt.setColors(0xFF00AF6C, 0xFF23C889);
				ripplebt.setOnClickListener(alertClickListener);
				alertTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_alert_restend));
			}

			else if (status == 3) {
				rootLayout.setBackgroundColor(0xFF00AF6C);
				CircleView ripplebt = (CircleView) rootLayout
						.findViewById(R.id.fg_timer_alert_ripplebt);
				ripplebt.setColors(0xFF00AF6C, 0xFF23C889);
				ripplebt.setOnClickListener(alertClickListener);
				alertTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_alert_restend));
			}

			timingLayout.setVisibility(View.INVISIBLE);
			alertLayout.setVisibility(View.VISIBLE);

			refreshCounter(false, status);

			// The listener is set again after the branches, so the button has it even for a status
			// outside 1 to 3.
			CircleView ripplebt = (CircleView) rootLayout
					.findViewById(R.id.fg_timer_alert_ripplebt);
			ripplebt.setOnClickListener(alertClickListener);
		} else if (action == 4) {
			alertShown = false;
			currentStatus = status;

			switch (status) {
			case 1: {
				rootLayout.setBackgroundColor(0xFFEA6060);
				progressBar.setProgressColor(0xFFEA6060);
				progressBar.setGradientColors(new int[] { Color.WHITE, Color.WHITE, Color.WHITE });
				progressBar.setSweepAngle(0.0F);
				timingTipText.setText(getActivity().getResources().getString(
						R.string.fg_timer_timing_work_tip));
				timeText.setText("00:00");
				timingLayout.setVisibility(View.VISIBLE);
				alertLayout.setVisibility(View.INVISIBLE);
				break;
			}

			case 2: {
				resetTimingView();
				break;
			}

			case 3: {
				resetTimingView();
				break;
			}
			}
			refreshCounter(true, status);
			sendServiceAction(status, 4);
		}

		TextView taskText = (TextView) rootLayout
				.findViewById(R.id.fg_timer_tv_taskname);
		// The task name is set for every action.
		taskText.setText(TomatoStore.getInstance().getTaskName(getActivity()));

		return rootLayout;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// A new receiver is created on each call, so every onStart() must be followed by onStop() before the
		// next one, or the earlier registration can no longer be unregistered.
		timeReceiver = new TimeUpdateReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_update_time");

		// Registered on the activity, so updates arrive only between onStart() and onStop().
		getActivity().registerReceiver(timeReceiver, intentFilter);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// onStop() must only follow onStart().
		getActivity().unregisterReceiver(timeReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
