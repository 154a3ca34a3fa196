package com.galsanix.wealthdoctor.constant;

public class PlanDetailConstant {
	public static final int NUM_SIX = 6;
}
