/*
 * Inflates every layout resource found by reflection on R.layout and gathers failures in a list,
 * so one run reports all broken layouts at once.
 */
package com.galsanix.wealthdoctor;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout in R.layout inflates (no broken XML, every custom view class can be built). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		// The themed context lets theme attributes used inside layouts resolve.
		ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		List<String> broken = new ArrayList<String>();
		for (Field layout : R.layout.class.getFields()) {
			FrameLayout root = new FrameLayout(context);
			try {
				LayoutInflater.from(context).inflate(layout.getInt(null), root, true);
				// An inflate that adds nothing to the root is also counted as broken.
				if (root.getChildCount() == 0) {
					broken.add(layout.getName() + ": empty");
				}
			} catch (RuntimeException e) {
				broken.add(layout.getName() + ": " + e);
			}
		}
		// Comparing with an empty list makes the failure message name each broken layout.
		assertEquals(new ArrayList<String>(), broken);
	}
}
