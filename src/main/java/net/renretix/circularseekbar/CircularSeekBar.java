/*
 * Draws a ring-shaped progress indicator: a filled background disc, a gradient pie wedge starting
 * at the top whose angle shows progress, and a smaller disc drawn over the centre that leaves only
 * a ring. setProgress turns a value and the maximum into a sweep angle, and setSweepAngle sets
 * that angle directly. startSpin animates the wedge from empty to a full circle with a Handler
 * that reschedules itself and calls the spin-over listener at the end. All geometry is recomputed
 * from the view size on every draw, and the gradient shader is built lazily and rebuilt after
 * setGradientColors.
 */
package net.renretix.circularseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

	private Paint arcPaint;
	private Paint progressPaint;
	private Paint backgroundPaint;

	/**
	 * Wedge angle in degrees, clockwise from startAngle; setSweepAngle, setProgress and the spin
	 * handler write it, and every draw reads it.
	 */
	float sweepAngle = 0;
	/**
	 * Android measures arc angles clockwise from 3 o'clock, so 270 puts the start of the wedge at
	 * 12 o'clock.
	 */
	private int startAngle = 270;
	/**
	 * Ring thickness in pixels: the inner disc's radius is the outer radius minus this.
	 */
	private int strokeWidth = 15;

	private int progress = 0;
	private int maxValue = 100;
	private float limit = 100;
	
	private int percent=0;
	
	private boolean dragging = false;
	private boolean pressed = false;

	private int viewWidth;
	private int viewHeight;

	private float centerX;
	private float centerY;

	private float outerRadius;
	private float innerRadius;

	private float arcLeft;
	private float arcRight;
	private float arcTop;
	private float arcBottom;

	private float knobCenterX;
	private float knobCenterY;
	private float labelCenterX;
	private float labelCenterY;

	private float thumbX;
	private float thumbY;

	private int backgroundColor = 0xffdddddd;
	private int progressColor = 0xffffffff;
	private int gradientColors[] = { 0x00ffffff, 0x00ffffff, 0x00ffffff };
	private Shader gradientShader;

	private Bitmap thumbBitmap;
	private Bitmap thumbBitmapPressed;

	private RectF arcBounds = new RectF();

	private Context context;
	CircularSeekBar.OnSpinOverListener spinOverListener;
	private CircularSeekBar.OnSeekChangeListener seekChangeListener = new CircularSeekBar.OnSeekChangeListener() {
	};

	public CircularSeekBar(Context context) {
		super(context);
		arcPaint = new Paint();
		arcPaint.setColor(0xff00bff3);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);

		arcPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStyle(Paint.Style.FILL);
		arcPaint.setStyle(Paint.Style.FILL);
		this.context = context;
		loadBitmaps();
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint = new Paint();
		arcPaint.setColor(0xff00bff3);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);

		arcPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStyle(Paint.Style.FILL);
		arcPaint.setStyle(Paint.Style.FILL);

		applyAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.circularSeekBarAttrs));
		// Must be assigned before loadBitmaps, which decodes resources through this field.
		this.context = context;
		loadBitmaps();
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		arcPaint = new Paint();
		arcPaint.setColor(0xff00bff3);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);

		arcPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStyle(Paint.Style.FILL);
		arcPaint.setStyle(Paint.Style.FILL);

		applyAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.circularSeekBarAttrs));
		this.context = context;
		loadBitmaps();
	}

	/**
	 * Replaces the defaults with any values set in XML. The arc width dimension is truncated to
	 * whole pixels, and the paints the constructor already made are recolored. The array is
	 * recycled here, so it must not be read afterwards.
	 */
	private void applyAttributes(TypedArray a) {
		strokeWidth = (int) a.getDimension(
				R.styleable.circularSeekBarAttrs_arcWidth, strokeWidth);

		backgroundColor = a.getColor(
				R.styleable.circularSeekBarAttrs_backgroundColor,
				backgroundColor);

		progressColor = a.getColor(
				R.styleable.circularSeekBarAttrs_progressColor, progressColor);

		backgroundPaint.setColor(backgroundColor);
		progressPaint.setColor(progressColor);
		a.recycle();

	}

	private void loadBitmaps() {
		thumbBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.thumbDrawable);
		thumbBitmapPressed = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.thumbPressedDrawable);
	}

	public final void resetLimit() {
		this.limit = 100;

	}

	/**
	 * Sets the wedge directly without changing progress; a running spin overwrites it on its next
	 * tick.
	 */
	public final void setSweepAngle(float angle) {
		this.sweepAngle = angle;

		invalidate();

	}

	public final void setProgressColor(int color) {
		this.progressColor = color;
		progressPaint.setColor(progressColor);

		invalidate();

	}

	public final void setOnSeekChangeListener(
			CircularSeekBar.OnSeekChangeListener listener) {
		this.seekChangeListener = listener;

	}

	public final void setOnSpinOverListener(CircularSeekBar.OnSpinOverListener l) {
		this.spinOverListener = l;
	}

	/**
	 * Clearing the shader makes onDraw rebuild it from the new colors.
	 */
	public final void setGradientColors(int[] colors) {
		this.gradientColors = colors;
		this.gradientShader = null;
		invalidate();
	}

	boolean spinning = false;
	private long spinStartTime = 0;

	public final void startSpin() {

		// Each spin restarts from an empty ring, dropping the tick of a spin still running.
		this.sweepAngle = 0;
		this.spinning = true;
		spinHandler.removeMessages(0);
		spinHandler.sendEmptyMessage(0);
	}

	// Grows the sweep angle every 10 ms until the full circle is drawn.
	Handler spinHandler = new Handler() {
		CircularSeekBar view = CircularSeekBar.this;

		@Override
		public void handleMessage(Message msg) {
			if (view.spinning) {
				if (view.sweepAngle > 360) {
					view.sweepAngle = 360;
					view.spinning = false;
					if (view.spinOverListener != null) {
						view.spinOverListener.onSpinOver();
					}
					
				} else {
					// Each tick multiplies by 1.2 and adds 1, giving 0, 1, 2.2, 3.64, 5.37 and so
					// on. After 24 ticks the angle passes 360 at about 392.5, so the next tick
					// clamps it and calls the listener, roughly a quarter second after startSpin.
					view.sweepAngle = view.sweepAngle * 1.2f + 1;
				}

				view.invalidate();
				// This also runs on the clamping tick; the next message sees spinning false and
				// ends the loop without rescheduling.
				view.spinHandler.sendEmptyMessageDelayed(0, 10);
			}
		}
	};

	/**
	 * Only stores the maximum; the wedge changes at the next setProgress call with a different
	 * value.
	 */
	public final void setMax(int max) {
		this.maxValue = max;
	}

	/**
	 * Repeating the current value does nothing, and a zero maximum leaves progress unchanged. The
	 * percentage uses integer division before becoming a float, while the angle uses float
	 * division: 40 of 60 gives percent 66 and angle 240.
	 */
	public final void setProgress(int progress) {
		if (this.progress != progress) {
			if (maxValue == 0) {
				return;
			}
			this.progress = progress;
			float percent = 100 * this.progress / maxValue;
			float angle = 360f * this.progress / maxValue;
			this.setSweepAngle(angle);
			this.percent=(int)percent;
			invalidate();

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();

		// The ring fits the shorter side: a 200 by 300 view gets an outer radius of 100 and, with
		// the default stroke of 15, an inner radius of 85.
		int widthOrHeight = viewWidth > viewHeight ? viewHeight : viewWidth;

		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		outerRadius = widthOrHeight / 2;
		innerRadius = outerRadius - this.strokeWidth;

		arcLeft = centerX - outerRadius;
		arcRight = centerX + outerRadius;
		arcTop = centerY - outerRadius;
		arcBottom = centerY + outerRadius;

		knobCenterX = centerX;
		knobCenterY = centerY - outerRadius;
		labelCenterX = knobCenterX;
		labelCenterY = knobCenterY;
		thumbX = knobCenterX;
		thumbY = knobCenterY + (outerRadius - innerRadius) / 2;
		arcBounds.set(arcLeft, arcTop, arcRight, arcBottom);
		// Built on the first draw, or after setGradientColors clears it, and stretched diagonally
		// from the view's top-left to its bottom-right corner at the current size.
		if (this.gradientShader == null) {
			this.gradientShader = new LinearGradient(0, 0, this.getWidth(),
					this.getHeight(), this.gradientColors, null,
					Shader.TileMode.REPEAT);
			this.arcPaint.setShader(gradientShader);

		}
		// Draw order makes the ring: the background disc, then the gradient wedge, then the inner
		// disc painted over the centre so only a band of strokeWidth shows.
		canvas.drawCircle(centerX, centerY, outerRadius, backgroundPaint);

		canvas.drawArc(arcBounds, startAngle, sweepAngle, true, arcPaint);

		canvas.drawCircle(centerX, centerY, innerRadius, progressPaint);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch input is ignored; all events are consumed.
		return true;
	}

	public interface OnSeekChangeListener {
	}

	/**
	 * Called once per spin, on the thread that created the view, when the wedge reaches the full
	 * circle.
	 */
	public interface OnSpinOverListener {
		void onSpinOver();
	}

}
