/*
 * Shows the current task's progress and lets the user toggle it between finished and unfinished.
 * onCreateView inflates the layout and builds every panel and tip animation. It then reads the
 * task name and history lists from TomatoStore, fills the counter and both messages, and sets
 * which panels and tip are visible from finished. The listener objects created at the end each
 * hold this fragment and read or change its package-private fields, so finished, the layouts and
 * the animation objects are state shared with them. The ripples around the status button start
 * only after the first layout pass, through LayoutReadyListener.
 */
package net.renretix.tomato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.clock.tomato.R;
import net.renretix.widget.CircleView;
import net.renretix.widget.WgTomatoCounter;

public final class ConditionFragment extends Fragment {

	/**
	 * Root of the inflated layout. Every findViewById here and in the listeners searches it, and
	 * the share listener captures it as the shared picture.
	 */
	RelativeLayout conditionView;

	ImageButton statusButton;
	private WgTomatoCounter tomatoCounter;

	/**
	 * Two panel pairs: rest and work show while the task is unfinished, share and next while it is
	 * finished. onCreateView shows one pair, and the hidden-listeners swap them after each toggle.
	 */
	LinearLayout restLayout;
	LinearLayout workLayout;
	LinearLayout shareLayout;
	LinearLayout nextLayout;

	RelativeLayout finishedTipLayout;
	RelativeLayout unfinishedTipLayout;

	/**
	 * Package-private because NextShareClickListener sends it as share text. It is built once per
	 * onCreateView, not each time finished changes.
	 */
	String finishedQuote;
	private String unfinishedQuote;

	private Button beginWorkButton;
	private Button beginRestButton;
	private Button nextButton;
	private Button shareButton;

	/**
	 * Lists read from TomatoStore in onCreateView(). Entry i of statusList pairs with entry i of typeList.
	 */
	ArrayList<Integer> statusList = null;
	ArrayList<Integer> typeList = null;

	/**
	 * Not reset in onCreateView, so a view recreated on the same instance starts in the last
	 * toggled state. A new instance starts unfinished.
	 */
	boolean finished = false;

	/**
	 * Named by direction, not by panel: the rest sets slide to the left and the work sets slide to
	 * the right. ToggleClickListener and the hidden-listeners apply them to either pair.
	 */
	AnimationSet restHideSet;
	AnimationSet restShowSet;
	AnimationSet workHideSet;
	AnimationSet workShowSet;

	/**
	 * tipFinishedSet is the tip entrance and tipUnfinishedSet the exit, whichever tip layout they
	 * are played on.
	 */
	AnimationSet tipFinishedSet;
	AnimationSet tipUnfinishedSet;

	private AlphaAnimation fadeInAnim;

	private AlphaAnimation fadeOutAnim;

	private TranslateAnimation slideInLeftAnim;
	private TranslateAnimation slideOutLeftAnim;
	TranslateAnimation slideOutRightAnim;
	private TranslateAnimation slideInRightAnim;
	private AlphaAnimation tipFadeInAnim;
	private ScaleAnimation tipScaleInAnim;
	/**
	 * Package-private so ToggleClickListener can attach TipSwitchListener. Both exit parts last
	 * 600 ms, so its end is the end of the tip exit.
	 */
	ScaleAnimation tipScaleOutAnim;
	private AlphaAnimation tipFadeOutAnim;


	public static ConditionFragment newInstance() {
		return new ConditionFragment();
	}
	
	/**
	 * For finished, only entries with type 2 count: status 1 adds to workTime, status 2 or 3 adds
	 * to restTime. Example: statuses [1,1,2] with types [2,2,2] give 2 and 1, so "经过2个番茄的奋战和1次休息".
	 * Null lists give zero/zero and the first message.
	 */
	private String buildQuote(boolean finished) {
		int restTime = 0;
		int workTime = 0;

		if (finished) {
			if (statusList != null && typeList != null) {
				for (int i = 0; i < statusList.size(); i ++) {
					// Checks both lists, so a shorter typeList stops the count early instead of
					// throwing. For example, 3 statuses with 2 types count only the first two
					// entries.
					if (i >= statusList.size() || i >= typeList.size()) {
						break;
					}

					if (statusList.get(i) == 1 && typeList.get(i) == 2) {
						workTime = workTime + 1;
					} else if ((statusList.get(i) == 2 || statusList.get(i) == 3) && typeList.get(i) == 2) {
						restTime = restTime + 1;
					}
				}
			}

			if (workTime == 0 && restTime == 0) {	// 不工作，也不休息，直接完成任务
				return "我是超人，手指一戳，任务完成！";
			} else if (workTime > 0 && restTime > 0) {	// 工作多次，并且有过休息
				return "好开心！经过" + workTime + "个番茄的奋战和" + restTime + "次休息，终于完成！";
			} else if (workTime == 1 && restTime == 0) {	// 做了一次就完成了
				return "好开心！经过" + workTime + "个番茄的奋战，终于完成！";
			} else if (workTime > 1 && restTime == 0) {	// 做了多次，都没休息
				return "好开心！经过" + workTime + "个番茄的奋战，终于完成！不过要注意休息。";
			} else if (workTime == 0 && restTime > 0) {
				return "好开心！玩了一会儿，任务就完成！";
			} else {
				return "";
			}
		} else {
			// A random entry is picked on each call, so a recreated view may show a different tip.
			String[] tips = getActivity().getResources().getStringArray(R.array.fg_condition_unfinishedtips);

			// Math.random() is below 1, so index runs from 0 to tips.length - 1. With 5 tips, a
			// draw of 0.99 gives index 4.
			int index = (int) (Math.random() * tips.length);
			return tips[index];
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root is not attached here; the returned view is what
		// the fragment shows.
		conditionView = (RelativeLayout) inflater.inflate(R.layout.fg_condition, null);

		// fillAfter keeps alpha at 1 after the 500 ms fade, so a shown panel stays opaque while
		// this animation remains attached.
		fadeInAnim = new AlphaAnimation(0, 1);
		fadeInAnim.setDuration(500);
		fadeInAnim.restrictDuration(500);
		fadeInAnim.setFillAfter(true);
		fadeInAnim.setFillBefore(true);
		fadeInAnim.setInterpolator(new AccelerateInterpolator());

		fadeOutAnim = new AlphaAnimation(1, 0);
		fadeOutAnim.setDuration(500);
		fadeOutAnim.restrictDuration(500);
		fadeOutAnim.setFillEnabled(true);
		fadeOutAnim.setFillAfter(true);
		fadeOutAnim.setFillBefore(true);
		fadeOutAnim.setInterpolator(new DecelerateInterpolator());

		// 休息模式的工作控制面板的隐藏动画
		restHideSet = new AnimationSet(false);
		restHideSet.setFillAfter(true);
		restHideSet.setFillBefore(true);

		slideOutLeftAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -0.25f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideOutLeftAnim.setDuration(500);
		slideOutLeftAnim.restrictDuration(500);
		slideOutLeftAnim.setInterpolator(new AccelerateInterpolator());
		slideOutLeftAnim.setFillEnabled(true);
		slideOutLeftAnim.setFillAfter(true);
		slideOutLeftAnim.setFillBefore(true);

		// The same fadeOutAnim instance is added to both hide sets, which always run together when
		// a pair is hidden.
		restHideSet.addAnimation(fadeOutAnim);
		restHideSet.addAnimation(slideOutLeftAnim);

		// 工作模式的工作控制面板的隐藏动画
		workHideSet = new AnimationSet(false);
		workHideSet.setFillAfter(true);
		workHideSet.setFillBefore(true);

		// Moves right by a quarter of the parent width (0 to 0.25) while fading out.
		// ToggleClickListener attaches the panel-swap listener to it. Every hide animation lasts
		// 500 ms, so its end is also the end of the fade.
		slideOutRightAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0.25f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideOutRightAnim.setDuration(500);
		slideOutRightAnim.restrictDuration(500);
		slideOutRightAnim.setInterpolator(new AccelerateInterpolator());
		slideOutRightAnim.setFillEnabled(true);
		slideOutRightAnim.setFillAfter(true);
		slideOutRightAnim.setFillBefore(true);

		workHideSet.addAnimation(fadeOutAnim);
		workHideSet.addAnimation(slideOutRightAnim);

		// 休息模式的工作控制面板的显示动画
		restShowSet = new AnimationSet(false);
		restShowSet.setFillAfter(true);
		restShowSet.setFillBefore(true);

		slideInLeftAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -0.25f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideInLeftAnim.setDuration(500);
		slideInLeftAnim.restrictDuration(500);
		slideInLeftAnim.setInterpolator(new DecelerateInterpolator());
		slideInLeftAnim.setFillEnabled(true);
		slideInLeftAnim.setFillAfter(true);
		slideInLeftAnim.setFillBefore(true);

		restShowSet.addAnimation(fadeInAnim);
		restShowSet.addAnimation(slideInLeftAnim);

		// 工作模式的工作控制面板的显示动画
		workShowSet = new AnimationSet(false);
		workShowSet.setFillAfter(true);
		workShowSet.setFillBefore(true);

		// Enters from three quarters of the parent width on the right, so it covers more distance
		// than slideInLeftAnim in the same 500 ms.
		slideInRightAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideInRightAnim.setDuration(500);
		slideInRightAnim.restrictDuration(500);
		slideInRightAnim.setInterpolator(new DecelerateInterpolator());
		slideInRightAnim.setFillEnabled(true);
		slideInRightAnim.setFillAfter(true);
		slideInRightAnim.setFillBefore(true);

		workShowSet.addAnimation(fadeInAnim);
		workShowSet.addAnimation(slideInRightAnim);

		// 金句的显示动画
		tipFinishedSet = new AnimationSet(false);
		tipFinishedSet.setFillAfter(true);
		tipFinishedSet.setFillBefore(true);

		tipFadeInAnim = new AlphaAnimation(0, 1);
		tipFadeInAnim.setDuration(600);
		tipFadeInAnim.restrictDuration(600);
		tipFadeInAnim.setFillEnabled(true);
		tipFadeInAnim.setFillBefore(true);
		tipFadeInAnim.setFillAfter(true);
		tipFadeInAnim.setInterpolator(new DecelerateInterpolator());


		// A pivot at half of its own size keeps the tip centred while it grows from half to full
		// size.
		tipScaleInAnim = new ScaleAnimation(0.5f, 1, 0.5f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		tipScaleInAnim.setDuration(600);
		tipScaleInAnim.restrictDuration(600);
		tipScaleInAnim.setFillEnabled(true);
		tipScaleInAnim.setFillBefore(true);
		tipScaleInAnim.setFillAfter(true);
		tipScaleInAnim.setInterpolator(new DecelerateInterpolator());

		tipFinishedSet.addAnimation(tipFadeInAnim);
		tipFinishedSet.addAnimation(tipScaleInAnim);

		// 金句的隐藏动画
		tipUnfinishedSet = new AnimationSet(false);
		tipUnfinishedSet.setFillAfter(true);
		tipUnfinishedSet.setFillBefore(true);

		tipFadeOutAnim = new AlphaAnimation(1, 0);
		tipFadeOutAnim.setDuration(600);
		tipFadeOutAnim.restrictDuration(600);
		tipFadeOutAnim.setFillEnabled(true);
		tipFadeOutAnim.setFillAfter(true);
		tipFadeOutAnim.setFillBefore(true);
		tipFadeOutAnim.setInterpolator(new DecelerateInterpolator());

		tipScaleOutAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		tipScaleOutAnim.setDuration(600);
		tipScaleOutAnim.restrictDuration(600);
		tipScaleOutAnim.setFillEnabled(true);
		tipScaleOutAnim.setFillAfter(true);
		tipScaleOutAnim.setFillBefore(true);
		tipScaleOutAnim.setInterpolator(new DecelerateInterpolator());

		// The tip exit and entrance take 600 ms each, 1200 ms in all, against 500 plus 500 ms for
		// the panels.
		tipUnfinishedSet.addAnimation(tipScaleOutAnim);
		tipUnfinishedSet.addAnimation(tipFadeOutAnim);


		restLayout = (LinearLayout) conditionView.findViewById(R.id.fg_condition_lc_rest);
		workLayout = (LinearLayout) conditionView.findViewById(R.id.fg_condition_lc_work);
		shareLayout = (LinearLayout) conditionView.findViewById(R.id.fg_condition_lc_share);
		nextLayout = (LinearLayout) conditionView.findViewById(R.id.fg_condition_lc_next);

		finishedTipLayout = (RelativeLayout) conditionView.findViewById(R.id.fg_condition_rlc_tip_finished);
		unfinishedTipLayout = (RelativeLayout) conditionView.findViewById(R.id.fg_condition_rlc_tip_unfinished);

		tomatoCounter = (WgTomatoCounter) conditionView.findViewById(R.id.fg_condition_ll_tomatocounter);

		beginWorkButton = (Button) conditionView.findViewById(R.id.fg_condition_bt_beginwork);
		beginRestButton = (Button) conditionView.findViewById(R.id.fg_condition_bt_beginrest);
		// Each listener serves two buttons and tells them apart by view id, and the same holds for
		// next and share.
		beginWorkButton.setOnClickListener(modeClickListener);
		beginRestButton.setOnClickListener(modeClickListener);

		nextButton = (Button) conditionView.findViewById(R.id.fg_condition_bt_next);
		shareButton = (Button) conditionView.findViewById(R.id.fg_condition_bt_share);
		nextButton.setOnClickListener(shareClickListener);
		shareButton.setOnClickListener(shareClickListener);

		TextView taskName = (TextView) conditionView.findViewById(R.id.fg_condition_tv_taskname);
		String task = TomatoStore.getInstance().getTaskName(getActivity());
		taskName.setText(task);

		// Read again on every onCreateView. buildQuote and ModeClickListener both pair index i of
		// one list with index i of the other.
		statusList = TomatoStore.getInstance().getHistoryStatuses(getActivity());
		typeList = TomatoStore.getInstance().getHistoryIntegrities(getActivity());

		// Any exception from the counter update is dropped, so the quotes, panels and listeners
		// below are still set up.
		try {
			tomatoCounter.updateIcons(statusList, typeList);
		} catch (Exception e) {}

		// Built after the lists are read, since the finished message counts their entries.
		finishedQuote = buildQuote(true);
		unfinishedQuote = buildQuote(false);

		// The first state is set directly without animation; every later change goes through
		// ToggleClickListener's animations.
		if (finished) {
			restLayout.setVisibility(View.INVISIBLE);
			workLayout.setVisibility(View.INVISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			nextLayout.setVisibility(View.VISIBLE);

			unfinishedTipLayout.setVisibility(View.INVISIBLE);
			finishedTipLayout.setVisibility(View.VISIBLE);
		} else {
			restLayout.setVisibility(View.VISIBLE);
			workLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.INVISIBLE);
			nextLayout.setVisibility(View.INVISIBLE);

			unfinishedTipLayout.setVisibility(View.VISIBLE);
			finishedTipLayout.setVisibility(View.INVISIBLE);
		}

		// Both texts are filled whatever the state, so a toggle only has to swap the two tip
		// layouts.
		TextView quoteTV = (TextView) conditionView.findViewById(R.id.fg_condition_tv_qutotes_finished);
		quoteTV.setText(finishedQuote);

		quoteTV = (TextView) conditionView.findViewById(R.id.fg_condition_tv_qutotes_unfinished);
		quoteTV.setText(unfinishedQuote);

		statusButton = (ImageButton) conditionView.findViewById(R.id.fg_condition_ibt_status);
		statusButton.setOnClickListener(statusClickListener);

		// The ripple position comes from the button's left and top, which hold real values only
		// after layout, so the ripples wait for the first global layout.
		ViewTreeObserver vto = statusButton.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutReadyListener(this));

		return conditionView;
	}

	/**
	 * Places both ripple circles at the status button's top-left corner and starts two endless
	 * grow-and-fade loops with different timing. For example, ripple1 waits 800 ms, then doubles
	 * in size while fading over 3000 ms. ripple2 waits 1200 ms and reaches one and a half times
	 * over 2600 ms, so the rings drift out of step. A repeated call replaces the running sets with
	 * new ones.
	 */
	final void startRipples() {
		CircleView ripple1 = (CircleView) conditionView.findViewById(R.id.fg_timer_condition_ripple1);
		CircleView ripple2 = (CircleView) conditionView.findViewById(R.id.fg_timer_condition_ripple2);
		ImageButton statusBtn = (ImageButton) conditionView.findViewById(R.id.fg_condition_ibt_status);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ripple1.getLayoutParams();
		// The margins put the ripples' top-left at the button's top-left, and the same params
		// object then goes to both ripples.
		params.setMargins(statusBtn.getLeft(), statusBtn.getTop(), 0, 0);

		ripple1.setLayoutParams(params);
		ripple2.setLayoutParams(params);
		ripple1.setVisibility(View.VISIBLE);
		ripple2.setVisibility(View.VISIBLE);

		AnimationSet rippleSet1 = new AnimationSet(false);

		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(3000);
		alphaAnim.restrictDuration(3000);
		alphaAnim.setStartOffset(800);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.RESTART);
		alphaAnim.setFillBefore(true);
		alphaAnim.setFillAfter(true);
		alphaAnim.setInterpolator(new DecelerateInterpolator());

		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.0f, 1, 2.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(3000);
		scaleAnimation.restrictDuration(3000);
		scaleAnimation.setStartOffset(800);
		scaleAnimation.setFillBefore(true);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());

		rippleSet1.addAnimation(alphaAnim);
		rippleSet1.addAnimation(scaleAnimation);

		ripple1.startAnimation(rippleSet1);

		AnimationSet rippleSet2 = new AnimationSet(false);

		alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(2600);
		alphaAnim.restrictDuration(2600);
		alphaAnim.setStartOffset(1200);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.RESTART);
		alphaAnim.setFillBefore(true);
		alphaAnim.setFillAfter(true);
		alphaAnim.setInterpolator(new DecelerateInterpolator());

		scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2600);
		scaleAnimation.restrictDuration(2600);
		scaleAnimation.setStartOffset(1200);
		scaleAnimation.setFillBefore(true);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());

		rippleSet2.addAnimation(alphaAnim);
		rippleSet2.addAnimation(scaleAnimation);

		ripple2.startAnimation(rippleSet2);
	}

	/**
	 * Clearing first ends the endless loops; setting INVISIBLE alone would leave them attached to
	 * the views.
	 */
	final void stopRipples() {
		CircleView ripple1 = (CircleView) conditionView.findViewById(R.id.fg_timer_condition_ripple1);
		CircleView ripple2 = (CircleView) conditionView.findViewById(R.id.fg_timer_condition_ripple2);

		ripple1.clearAnimation();
		ripple2.clearAnimation();

		ripple1.setVisibility(View.INVISIBLE);
		ripple2.setVisibility(View.INVISIBLE);
	}

	/**
	 * These are field initialisers, so the listeners exist before onCreateView() assigns them to views.
	 */
	private View.OnClickListener statusClickListener = new ToggleClickListener(this);
	private View.OnClickListener modeClickListener = new ModeClickListener(this);
	private View.OnClickListener shareClickListener = new NextShareClickListener(this);
	/**
	 * Package-private because ToggleClickListener attaches restHiddenListener or
	 * workHiddenListener to slideOutRightAnim, depending on the new state.
	 */
	Animation.AnimationListener restHiddenListener = new RestHiddenListener(this);
	Animation.AnimationListener workHiddenListener = new WorkHiddenListener(this);
	Animation.AnimationListener tipSwitchListener = new TipSwitchListener(this);
}
