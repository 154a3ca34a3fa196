package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-page view that turns the front page with the finger: the page's right edge follows the
 * finger, folding over along the line halfway between them, and shows the back page behind.
 * Released in the left half, the turn completes and the two pages swap; otherwise the page
 * falls back.
 */
public class PageWidget extends View {
	private int mWidth, mHeight;
	private Bitmap mForeImage, mBgImage;
	/** Where the page's right edge is dragged to; -1 while no turn is going on. */
	private float mTouchX = -1;
	private final Paint paint = new Paint();

	public PageWidget(Context context) {
		super(context);
	}

	public void SetScreen(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	public void setBgImage(Bitmap bg) {
		mBgImage = bg;
		invalidate();
	}

	public void setForeImage(Bitmap fore) {
		mForeImage = fore;
		invalidate();
	}

	private int width() {
		return mWidth > 0 ? mWidth : getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = width(), h = mHeight > 0 ? mHeight : getHeight();
		if (mTouchX < 0 || mTouchX >= w) {
			if (mForeImage != null)
				canvas.drawBitmap(mForeImage, 0, 0, null);
			return;
		}
		float fold = (mTouchX + w) / 2;
		if (mBgImage != null)
			canvas.drawBitmap(mBgImage, 0, 0, null);
		canvas.save();
		canvas.clipRect(0, 0, fold, h);
		if (mForeImage != null)
			canvas.drawBitmap(mForeImage, 0, 0, null);
		canvas.restore();
		// The folded flap: the page's right part mirrored about the fold, paled as a page back.
		canvas.save();
		canvas.clipRect(mTouchX, 0, fold, h);
		canvas.scale(-1, 1, fold, 0);
		if (mForeImage != null)
			canvas.drawBitmap(mForeImage, 0, 0, null);
		canvas.restore();
		paint.setColor(0xAAF5F5F5);
		canvas.drawRect(mTouchX, 0, fold, h, paint);
		paint.setColor(0x66000000);
		canvas.drawLine(fold, 0, fold, h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mTouchX = Math.max(0, event.getX());
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() < width() / 2) {
				Bitmap front = mForeImage;
				mForeImage = mBgImage;
				mBgImage = front;
			}
			mTouchX = -1;
			invalidate();
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
