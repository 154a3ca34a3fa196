package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The questionnaire's ruler (HeightChartView, WeightChartView): a scale beside a fixed centre mark,
 * vertical with larger values upwards or horizontal with larger values to the right. Dragging it
 * moves one unit per 10 dp between min and max; each new value goes to notifyValue.
 */
abstract class RulerView extends View {
	private final int min, max;
	private final boolean vertical;
	/** +1 when larger values lie to the right, -1 when they lie upwards. */
	private final int sign;
	int value;
	private float last;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	RulerView(Context context, AttributeSet attrs, int min, int max, int value, boolean vertical) {
		super(context, attrs);
		this.min = min;
		this.max = max;
		this.value = value;
		this.vertical = vertical;
		this.sign = vertical ? -1 : 1;
	}

	/** Tells the listener the current value. */
	abstract void notifyValue();

	public int getChooseheight() {
		return value;
	}

	private float unit() {
		return 10 * getResources().getDisplayMetrics().density;
	}

	private float along(MotionEvent event) {
		return vertical ? event.getY() : event.getX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last = along(event);
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down (vertical) or left (horizontal) brings the larger numbers under the mark.
			int steps = (int) ((along(event) - last) / unit());
			if (steps != 0) {
				last += steps * unit();
				int v = Math.max(min, Math.min(max, value - sign * steps));
				if (v != value) {
					value = v;
					invalidate();
					notifyValue();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** A line across the scale at p along it, from the edge to len. */
	private void line(Canvas canvas, float p, float len) {
		if (vertical)
			canvas.drawLine(0, p, len, p, paint);
		else
			canvas.drawLine(p, 0, p, len, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float unit = unit(), length = vertical ? getHeight() : getWidth(), across = vertical ? getWidth() : getHeight();
		float c = length / 2f;
		paint.setColor(0xFF888888);
		paint.setStrokeWidth(unit / 5);
		paint.setTextAlign(vertical ? Paint.Align.LEFT : Paint.Align.CENTER);
		paint.setTextSize(unit * 1.4f);
		for (int v = min; v <= max; v++) {
			float p = c + sign * (v - value) * unit;
			if (p < 0 || p > length)
				continue;
			line(canvas, p, v % 10 == 0 ? across / 2 : v % 5 == 0 ? across / 3 : across / 5);
			if (v % 10 != 0)
				continue;
			if (vertical)
				canvas.drawText(String.valueOf(v), across / 2 + unit, p + unit / 2, paint);
			else
				canvas.drawText(String.valueOf(v), p, across / 2 + unit * 2, paint);
		}
		paint.setColor(0xFFF0635A);
		paint.setStrokeWidth(unit / 3);
		line(canvas, c, across * 0.6f);
	}
}
