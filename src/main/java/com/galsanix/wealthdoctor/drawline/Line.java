/*
 * Mutable holder for one chart series: one of two value lists plus a type flag that LineView uses
 * to pick the series color.
 */
package com.galsanix.wealthdoctor.drawline;

import java.util.ArrayList;

/**
 * One series of the chart: whole numbers (inList: blood pressure, pulse, steps) or decimals
 * (doList: blood sugar). type 0 is the lower series (diastolic) and type 1 the upper (systolic).
 */
public class Line {
	/**
	 * When both lists are set, LineView plots inList and ignores doList; null entries are plotted
	 * as 0.
	 */
	private ArrayList<Integer> inList;
	private ArrayList<Double> doList;
	/**
	 * Defaults to 0, which LineView draws in the low color.
	 */
	private int type;

	public ArrayList<Integer> getInList() {
		return inList;
	}

	public void setInList(ArrayList<Integer> inList) {
		this.inList = inList;
	}

	public ArrayList<Double> getDoList() {
		return doList;
	}

	public void setDoList(ArrayList<Double> doList) {
		this.doList = doList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
