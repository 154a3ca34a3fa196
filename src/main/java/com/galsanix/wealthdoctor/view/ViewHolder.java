/*
 * Backs one adapter row. get() inflates the row layout only when the list offers no recycled view;
 * otherwise it returns the holder kept in that view's tag, so a row keeps one holder for its whole
 * life. getView() looks each id up once per holder and caches it, and the setters chain through
 * it. setImageByUrl() decodes a file on a new thread and posts the result to the main thread,
 * using the ImageView's tag to drop images for a file the row no longer shows.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Row holder of CommonAdapter: inflates the row once, keeps itself as the row's tag and caches the
 * views looked up in it.
 */
public class ViewHolder {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * A non-null convertView must have come from this method, because its tag is cast to
	 * ViewHolder. layoutId is then ignored, so every row of one list must use the same layout.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null)
			return new ViewHolder(context, parent, layoutId);
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that finds nothing caches null, and it is looked up again on each later call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * Decodes the local image file off the main thread, scaled down to at most 480 px a side, and
	 * shows it unless the row has been given another file meanwhile.
	 */
	public ViewHolder setImageByUrl(int viewId, final String filePath) {
		final ImageView view = getView(viewId);
		// The tag is written before the thread starts, so a later call on the same view replaces
		// it and the main-thread check discards the older file's bitmap.
		view.setTag(filePath);
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				opts.inSampleSize = 1;
				// The sample size doubles until the long side fits. A 2000×1500 file gives 2000,
				// 1000, 500, then 250, so inSampleSize ends at 8.
				while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 480)
					opts.inSampleSize *= 2;
				opts.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// A file that fails to decode gives a null bitmap, and the view keeps what
						// it showed before.
						if (bitmap != null && filePath.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
		return this;
	}
}
