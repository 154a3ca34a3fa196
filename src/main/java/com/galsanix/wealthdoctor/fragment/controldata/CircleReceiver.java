/*
 * Handles broadcasts that select a point on a trend curve, in one of two modes fixed at
 * construction. In step mode it reads the point index and checks it against the shown road's step
 * and distance lists. It then updates the dial, the date label and the distance text, and redraws
 * the line view with that point marked. In sugar mode the work goes to onSugarReceive instead.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.util.EntityUtil;

import java.text.DecimalFormat;

	/**
	 * Moves the dial, date and distance labels to the index in the "point" extra, which defaults
	 * to 0. Built for SugarFragment, it redraws the sugar curve around that index instead.
	 */
	public class CircleReceiver extends BroadcastReceiver {
		/**
		 * Exactly one of these two fields is non-null, depending on which constructor ran, and
		 * onReceive branches on sugarFragment.
		 */
		final PassometerFragment fragment;
		final SugarFragment sugarFragment;
		public CircleReceiver(PassometerFragment fragment) {
			super();
			this.fragment = fragment;
			this.sugarFragment = null;
		}

	public CircleReceiver(SugarFragment sugarfragment) {
		this.fragment = null;
		this.sugarFragment = sugarfragment;
	}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (sugarFragment != null) {
				onSugarReceive(context, intent);
				return;
			}

			int pointIndex = intent.getIntExtra("point", 0);

			// Both lists are read with the same index, so an index outside either list drops the
			// broadcast instead of throwing.
			if (!inRange(fragment.mPassometerRoad.getTotalsteps(), pointIndex)
					|| !inRange(fragment.mPassometerRoad.getDistance(), pointIndex)) {
				return;
			}

			if (fragment.mPassometerRoad.getTotalsteps().get(pointIndex) != null) {

				System.out.println("mPassometerRoad---size>"
						+ fragment.mPassometerRoad.getTotalsteps().get(pointIndex));

				fragment.passometer.setmProgress(fragment.mPassometerRoad.getTotalsteps().get(
						pointIndex));

				String time = fragment.mPassometerRoad.getReceivetime();

				StringBuffer dateBuffer = new StringBuffer();
				// receivetime needs at least ten characters or charAt throws; characters 5–6 and
				// 8–9 become month and day, as in a yyyy-MM-dd prefix.
				dateBuffer.append(String.valueOf(time.charAt(5)
						+ String.valueOf(time.charAt(6))));
				dateBuffer.append("月");
				dateBuffer.append(String.valueOf(time.charAt(8)
						+ String.valueOf(time.charAt(9))));
				dateBuffer.append("日");

				fragment.textView_date.setText(dateBuffer.toString());

				// The per-point distance is divided by 1000 and shown with up to two decimals, so
				// 1500 gives "1.5".
				double distance = fragment.mPassometerRoad.getDistance().get(pointIndex) * 1.0 / 1000;

				DecimalFormat df = new DecimalFormat("#.##");
				 
				fragment.roaddesc.setText("步行了"+df.format(distance)+"公里");
				// Marks the chosen point so the invalidate below redraws the curve with it
				// highlighted.
				LineView.setIndex(pointIndex);
				
				// The dial is set again from passometerRoad when it also holds this index, so its
				// value wins over the one set above.
				if (fragment.passometerRoad != null
						&& inRange(fragment.passometerRoad.getTotalsteps(), pointIndex)) {
					fragment.passometer.setmProgress(fragment.passometerRoad.getTotalsteps().get(pointIndex));
				}
				fragment.lineView.invalidate();
			}

		}

		private static boolean inRange(java.util.List<?> list, int index) {
			return list != null && index >= 0 && index < list.size();
		}

	private void onSugarReceive(Context context, Intent intent) {
		final SugarFragment fragment = sugarFragment;
		int position = intent.getIntExtra("point", 0);
		// A null entry at this position skips the redraw; otherwise the whole sugar list and the
		// position go to drawqu.
		Sugar sugar=EntityUtil.sugars.get(position);
		if (sugar != null) {
			fragment.drawqu(EntityUtil.sugars,position);
		}
	}
	}
