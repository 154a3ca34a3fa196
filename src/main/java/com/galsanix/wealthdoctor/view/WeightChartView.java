package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The weight ruler of the questionnaire: a horizontal scale in kg under a fixed centre mark.
 * Dragging it sideways moves one kg per 10 dp, between 20 and 200 kg (60 at first); every new
 * value goes to the listener.
 */
public class WeightChartView extends View {
	public interface WeightOnChangedListener {
		void onChanged(int value);
	}

	private static final int MIN = 20, MAX = 200;
	private int value = 60;
	private float lastX;
	private WeightOnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WeightChartView(Context context) {
		super(context);
	}

	public WeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The listener hears the current value at once, then every change. */
	public void setWeightOnChangedListener(WeightOnChangedListener listener) {
		this.listener = listener;
		if (listener != null)
			listener.onChanged(value);
	}

	public int getChooseheight() {
		return value;
	}

	private float unit() {
		return 10 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left brings the larger numbers under the mark.
			int steps = (int) ((event.getX() - lastX) / unit());
			if (steps != 0) {
				lastX += steps * unit();
				int v = Math.max(MIN, Math.min(MAX, value - steps));
				if (v != value) {
					value = v;
					invalidate();
					if (listener != null)
						listener.onChanged(value);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float unit = unit(), cx = getWidth() / 2f, h = getHeight();
		paint.setColor(0xFF888888);
		paint.setStrokeWidth(unit / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(unit * 1.4f);
		for (int v = MIN; v <= MAX; v++) {
			float x = cx + (v - value) * unit;
			if (x < 0 || x > getWidth())
				continue;
			float len = v % 10 == 0 ? h / 2 : v % 5 == 0 ? h / 3 : h / 5;
			canvas.drawLine(x, 0, x, len, paint);
			if (v % 10 == 0)
				canvas.drawText(String.valueOf(v), x, h / 2 + unit * 2, paint);
		}
		paint.setColor(0xFFF0635A);
		paint.setStrokeWidth(unit / 3);
		canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
	}
}
