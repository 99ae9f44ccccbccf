/*
 * Shows a horizontally scrolling row of icons, one per type/status pair. updateIcons rebuilds the
 * row from two parallel lists, and startBlinking appends one more icon that fades in and out.
 * currentIcon tracks that blinking icon so the next icon added removes it first. Each added icon
 * queues ScrollToEndTask on the handler 500 ms later, keeping the end of the row in view.
 */
package net.renretix.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.clock.tomato.R;

public class WgTomatoCounter extends LinearLayout {

	private Context context;

	HorizontalScrollView scrollView;
	private LinearLayout iconContainer;
	/**
	 * The blinking icon, or null; createIcon removes it and sets this to null before adding
	 * anything.
	 */
	private ImageView currentIcon;

	/**
	 * Created on the constructing thread, so the scroll tasks run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private Runnable scrollTask = new ScrollToEndTask(this);

	public WgTomatoCounter(final Context context) {
		super(context);

		initViews(context);
	}

	public WgTomatoCounter(final Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public WgTomatoCounter(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	private ImageView createIcon(int type, int status) {
		// Because of this step, the loop in updateIcons also drops the blinking icon. After a
		// rebuild, currentIcon is null and the row holds only the listed icons.
		if (currentIcon != null) {
			try {
				iconContainer.removeView(currentIcon);
				currentIcon = null;
			} catch (Exception e) {
			}
		}

		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins in pixels: 3 on the left and right, 5 on the top and bottom.
		iconLayout.setMargins(3, 5, 3, 5);

		// type 1: tomato, 2: short rest, 3: long rest;
		// status 2 uses the regular icon, status 1 the "_break" variant
		int icnId = 0;
		if (type == 1) {
			if (status == 2) {
				icnId = R.drawable.tomato;
			} else if (status == 1) {
				icnId = R.drawable.tomato_break;
			}
		} else if (type == 2) {
			if (status == 2) {
				icnId = R.drawable.shortrest;
			} else if (status == 1) {
				icnId = R.drawable.shortrest_break;
			}
		} else if (type == 3) {
			if (status == 2) {
				icnId = R.drawable.longrest;
			} else if (status == 1) {
				icnId = R.drawable.longrest_break;
			}
		}

		// A type or status outside the listed values leaves icnId at 0.
		icon.setImageResource(icnId);

		if (iconContainer != null) {
			iconContainer.addView(icon, iconLayout);
			// Each added icon posts another delayed scroll, so a rebuild of n icons queues n+1
			// scrolls, counting the one updateIcons posts itself.
			handler.postDelayed(scrollTask, 500);
		}

		return icon;
	}

	private void initViews(final Context context) {
		this.context = context;

		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams scrollerLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(scrollView, scrollerLayout);
		iconContainer = new LinearLayout(context);
		LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconContainer.setPadding(0, 16, 0, 16);
		scrollView.addView(iconContainer, containerLayout);
	}

	public final void startBlinking(int type) {
		try {
			if (currentIcon != null) {
				// Stops the old fade before that icon leaves the row.
				currentIcon.clearAnimation();
				iconContainer.removeView(currentIcon);
			}
		} catch (Exception e) {
		}

		currentIcon = createIcon(type, 2);

		// Fades from full to 20% opacity over 1800 ms and back again, repeating forever, so one
		// full pulse takes 3.6 s.
		AlphaAnimation animation = new AlphaAnimation(1.0f,
				0.2f);
		animation.setStartOffset(0);
		animation.setDuration(1800);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		currentIcon.startAnimation(animation);
	}

	/**
	 * Entry i of type pairs with entry i of status. Null, empty or unequal lists leave the row as
	 * it is, but it still scrolls.
	 */
	public final void updateIcons(ArrayList<Integer> type, ArrayList<Integer> status) {
		if (type != null && status != null && type.size() == status.size()
				&& type.size() > 0) {
			iconContainer.removeAllViews();
			for (int i = 0; i < type.size(); i++) {
				createIcon(type.get(i), status.get(i));
			}
		}
		handler.postDelayed(scrollTask, 500);
	}
}
