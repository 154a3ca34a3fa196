package com.galsanix.wealthdoctor.drawline;

/**
 * Drawing style of LineViewTest, as LineView.Mstyle is for LineView.
 */
public enum LineViewTestMstyle {
	Line, Curve
}
