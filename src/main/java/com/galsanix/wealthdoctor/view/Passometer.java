package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step dial: a ring filled clockwise from the top in proportion to the steps (a full ring at
 * 10000 or more), with the step count in its middle.
 */
public class Passometer extends View {
	private static final int MAX = 10000;
	private int mProgress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public Passometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0)
			return;
		float stroke = size / 12, cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE0E0E0);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF3CB371);
		canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(mProgress, MAX)) / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF333333);
		paint.setTextSize(size / 6);
		canvas.drawText(String.valueOf(mProgress), cx, cy, paint);
		paint.setTextSize(size / 12);
		paint.setColor(0xFF777777);
		canvas.drawText("步", cx, cy + size / 8, paint);
	}
}
