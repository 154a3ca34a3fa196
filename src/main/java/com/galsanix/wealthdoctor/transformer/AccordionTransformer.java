package com.galsanix.wealthdoctor.transformer;

import android.view.View;

/**
 * The leaving page folds towards its left edge while the coming page unfolds from its right edge.
 */
public class AccordionTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		page.setPivotX(position < 0 ? 0 : page.getWidth());
		page.setScaleX(position < 0 ? 1f + position : 1f - position);
	}
}
