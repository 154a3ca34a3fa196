/*
 * Holds the shared integer constant POPUP_CLOSED for plan detail code.
 */
package com.galsanix.wealthdoctor.constant;

public class PlanDetailConstant {
	public static final int POPUP_CLOSED = 6;
}
