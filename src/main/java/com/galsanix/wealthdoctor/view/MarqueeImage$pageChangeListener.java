package com.galsanix.wealthdoctor.view;

import android.support.v4.view.cd;

class MarqueeImage$pageChangeListener implements cd {
	
	final MarqueeImage marqueeImage;
	
	MarqueeImage$pageChangeListener(MarqueeImage marqueeimage) {
		marqueeImage = marqueeimage;
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	/**
	 * Highlights the dot at the selected position and resets all others. createNavBar must have
	 * run first.
	 */
	public void onPageSelected(int i) {
		for (int j = 0; j < marqueeImage.mImageViews.length; j++)
			if (j == i)
				marqueeImage.mImageViews[j].setBackgroundResource(0x7f02005e);
			else
				marqueeImage.mImageViews[j].setBackgroundResource(0x7f020004);

	}
}
