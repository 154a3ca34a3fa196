package com.galsanix.wealthdoctor.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page animations: resets each page (kept in place, hidden when fully off
 * screen), then lets the subclass transform it by its position (-1 left, 0 shown, 1 right).
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View page, float position);

	@Override
	public void transformPage(View page, float position) {
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		page.setTranslationX(-page.getWidth() * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(page, position);
	}
}
