/*
 * Draws a filled circle, with an optional ring border, centred in the view and sized to its
 * shorter side. Colours and border width come from styled attributes. When the touch effect is on,
 * a press swaps in the pressed colours and a release or cancel restores the normal ones. Each
 * change calls invalidate, so onDraw repaints with the current borderColor and fillColor.
 */
package net.renretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.renretix.tomato.StyleableIds;

public class CircleView extends View {

	private int viewWidth;
	private int viewHeight;

	private int borderWidth;
	/**
	 * borderColor and fillColor hold what onDraw paints now; the four fields below are the values
	 * they are switched between.
	 */
	private int borderColor;
	private int fillColor;

	private int normalBorderColor;
	private int normalFillColor;
	private int pressedBorderColor;
	private int pressedFillColor;

	private Paint paint;

	private boolean touchEffect = false;

	public CircleView(Context context) {
		super(context);
		// Without attributes every colour and the border width stay 0, so no border ring is drawn.
		initPaint();
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.attrIds);
		readAttributes(a);
		initPaint();
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.attrIds);
		readAttributes(a);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(fillColor);
	}

	private void readAttributes(TypedArray a) {
		// Indexes are positions in StyleableIds.attrIds. The pressed colours fall back to the
		// normal ones, so if they are left out a press shows no visible change.
		borderWidth = (int) a.getDimension(4, 0);
		normalBorderColor = a.getColor(0, Color.WHITE);
		normalFillColor = a.getColor(1, Color.WHITE);
		pressedBorderColor = a.getColor(2, normalBorderColor);
		pressedFillColor = a.getColor(3, normalFillColor);

		touchEffect = a.getBoolean(5, false);

		borderColor = normalBorderColor;
		fillColor = normalFillColor;
		a.recycle();
	}

	public final void setColors(int colorFill, int colorPressedFill) {
		normalFillColor = colorFill;
		pressedFillColor = colorPressedFill;
		// Only the fill colours change. If a press is in progress, its pressed fill is replaced by
		// the normal fill until the next touch event.
		fillColor = normalFillColor;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();

		int diameter;
		// Example: a 200x100 view gives diameter 100, so the fill is a radius-50 circle centred at
		// (100, 50).
		if (viewWidth > viewHeight) {
			diameter = viewHeight;
		} else {
			diameter = viewWidth;
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2, paint);

		if (borderWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(borderColor);
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the ring inside the fill. With borderWidth 10 in that example, the stroke is drawn
			// at radius 45 and covers 40 to 50.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2
					- borderWidth / 2, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEffect) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				borderColor = pressedBorderColor;
				fillColor = pressedFillColor;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				borderColor = normalBorderColor;
				fillColor = normalFillColor;
				invalidate();
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
