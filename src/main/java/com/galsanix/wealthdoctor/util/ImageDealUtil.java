package com.galsanix.wealthdoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of bitmaps decoded from files, keyed by path.
 */
public class ImageDealUtil {

	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/** Decodes the file at path again (it may have been rewritten) and caches it; nothing when it cannot be decoded. */
	public static void addBitmapToCache(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		synchronized (imageCache) {
			if (bitmap != null) {
				imageCache.put(path, new SoftReference<Bitmap>(bitmap));
			} else {
				imageCache.remove(path);
			}
		}
	}

	/** The cached bitmap of path, or null. */
	public static Bitmap getBitmapByPath(String path) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(path);
			return ref == null ? null : ref.get();
		}
	}

	/** Drops path from the cache. */
	public static void releaseImage(String path) {
		synchronized (imageCache) {
			imageCache.remove(path);
		}
	}

	/** The bitmap as PNG bytes; recycles the bitmap when needRecycle is set. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
