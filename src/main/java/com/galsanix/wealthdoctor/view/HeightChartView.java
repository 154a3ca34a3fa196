package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The height ruler of the questionnaire: a vertical scale in cm, larger values upwards, beside a
 * fixed centre mark. Dragging it up or down moves one cm per 10 dp, between 50 and 250 cm (165 at
 * first); every new value goes to the listener as text.
 */
public class HeightChartView extends View {
	public interface HeightOnChangedListener {
		void onChanged(String notifyMsg);
	}

	private static final int MIN = 50, MAX = 250;
	private int value = 165;
	private float lastY;
	private HeightOnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HeightChartView(Context context) {
		super(context);
	}

	public HeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The listener hears the current value at once, then every change. */
	public void setHeightOnChangedListener(HeightOnChangedListener listener) {
		this.listener = listener;
		if (listener != null)
			listener.onChanged(String.valueOf(value));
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
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down brings the larger numbers under the mark.
			int steps = (int) ((event.getY() - lastY) / unit());
			if (steps != 0) {
				lastY += steps * unit();
				int v = Math.max(MIN, Math.min(MAX, value + steps));
				if (v != value) {
					value = v;
					invalidate();
					if (listener != null)
						listener.onChanged(String.valueOf(value));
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
		float unit = unit(), cy = getHeight() / 2f, w = getWidth();
		paint.setColor(0xFF888888);
		paint.setStrokeWidth(unit / 5);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(unit * 1.4f);
		for (int v = MIN; v <= MAX; v++) {
			float y = cy - (v - value) * unit;
			if (y < 0 || y > getHeight())
				continue;
			float len = v % 10 == 0 ? w / 2 : v % 5 == 0 ? w / 3 : w / 5;
			canvas.drawLine(0, y, len, y, paint);
			if (v % 10 == 0)
				canvas.drawText(String.valueOf(v), w / 2 + unit, y + unit / 2, paint);
		}
		paint.setColor(0xFFF0635A);
		paint.setStrokeWidth(unit / 3);
		canvas.drawLine(0, cy, w * 0.6f, cy, paint);
	}
}
