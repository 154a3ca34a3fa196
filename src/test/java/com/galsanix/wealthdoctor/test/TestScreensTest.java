/*
 * Robolectric checks for two screens. open starts each screen from an explicit intent, failing
 * first if the manifest does not resolve it. draw replays a view's draw pass onto Recorder, which
 * paints nothing and logs one token per call. The tests compare those token lists, for the page
 * screen before and after a touch, and check one decoded bitmap's config on an xhdpi screen.
 */
package com.galsanix.wealthdoctor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galsanix.wealthdoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The two developer screens: opened by an intent that the manifest resolves, and drawn. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

	/** A canvas that notes what is drawn on it (a text drawn fully transparent as "clear"). */
	static class Recorder extends Canvas {
		/**
		 * Tokens are kept in call order; Canvas methods not overridden below, such as drawPath,
		 * are not logged.
		 */
		final List<String> ops = new ArrayList<String>();

		Recorder() {
			// The 8x8 bitmap only gives the Canvas a target; no override calls super, so nothing
			// is painted on it.
			super(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawRect(RectF rect, Paint paint) {
			// The colour is written as unpadded hex: 0xAAF5F5F5 gives "rect aaf5f5f5".
			ops.add("rect " + Integer.toHexString(paint.getColor()));
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			ops.add("rect " + Integer.toHexString(paint.getColor()));
		}

		@Override
		public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
			// Horizontal is tested first, so a zero-length line counts as "hline".
			ops.add(y1 == y2 ? "hline" : x1 == x2 ? "vline" : "line");
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only alpha exactly 0 logs "clear"; a text drawn at alpha 1 is logged as itself.
			ops.add(paint.getAlpha() == 0 ? "clear" : text);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
			ops.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
		}
	}

	static <T extends Activity> T open(Class<T> cls) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls.getName());
		// Fails, naming the class, when no activity in the manifest matches the intent.
		assertNotNull(cls.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		T screen = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs the tasks posted during setup before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static List<String> draw(View view) {
		Recorder recorder = new Recorder();
		view.draw(recorder);
		return recorder.ops;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // its paints keep their alpha
	public void lineChartTestScreenFillsItsAreaAndDrawsTheGrid() {
		LineTestActivity screen = open(LineTestActivity.class);
		View area = screen.findViewById(R.id.quxian);
		View chart = screen.findViewById(R.id.chart_find_pregnancy);
		// The chart's layout params must match the container's laid-out size.
		assertEquals(area.getWidth(), chart.getLayoutParams().width);
		assertEquals(area.getHeight(), chart.getLayoutParams().height);
		List<String> ops = draw(chart);
		assertEquals("rect " + Integer.toHexString(screen.getResources().getColor(R.color.simi_bg_color)), ops.get(0));
		// subList(1, 7) is tokens 1 to 6, right after the background rect.
		assertEquals("[hline, 1, vline, hline, 2, vline]", ops.subList(1, 7).toString());
		// The last token but one must be the text "11"; the last token is not checked.
		assertEquals("11", ops.get(ops.size() - 2));
		assertEquals(11, Collections.frequency(ops, "hline"));
		assertEquals(11, Collections.frequency(ops, "vline"));
	}

	@Test
	public void pageCurlTestScreenShowsItsPageAndFoldsItUnderTheFinger() {
		PageActivityTest screen = open(PageActivityTest.class);
		View page = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		int width = screen.getWindowManager().getDefaultDisplay().getWidth(),
				height = screen.getWindowManager().getDefaultDisplay().getHeight();
		String full = "bitmap " + width + "x" + height;
		assertEquals("[" + full + "]", draw(page).toString());
		long downTime = SystemClock.uptimeMillis();
		// Touch-down at three quarters of the width and half the height, e.g. (240, 240) on a
		// 320x480 display; no move or up event follows.
		page.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, width * 3 / 4f, height / 2f, 0));
		// After the touch, one draw logs three full-size bitmaps, then a rect in 0xAAF5F5F5 and a
		// vertical line.
		assertEquals("[" + full + ", " + full + ", " + full + ", rect aaf5f5f5, vline]", draw(page).toString());
	}

	/** On a screen denser than 240 dpi the page images keep their colours. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void pageImagesKeepTheirColoursOnADenseScreen() {
		Bitmap bitmap = PageActivityTest.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.config_defualt_dot_6);
		// xhdpi is 320 dpi; ARGB_8888 keeps 8 bits per channel.
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
	}
}
