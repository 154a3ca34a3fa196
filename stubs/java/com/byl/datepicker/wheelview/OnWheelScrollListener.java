// Stand-in for the outside wheel picker library com.byl.datepicker.wheelview (not served by any
// registry here): its scrolling listener, as the app's screens implement it.
package com.byl.datepicker.wheelview;

/** Told when the user starts dragging a wheel and when the wheel has settled on an item. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
