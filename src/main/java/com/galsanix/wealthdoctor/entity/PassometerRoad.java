/*
 * Carries one step record as plain fields. The record can be built empty and filled through
 * setters, or set all at once by the seven-argument constructor. Nothing here checks or derives a
 * value, so total and daySteps agree with the lists only as far as whoever fills them makes them
 * agree.
 */
package com.galsanix.wealthdoctor.entity;

import java.util.ArrayList;

//计步服务器上的数据对象
public class PassometerRoad {
	private String timezone;
	/**
	 * 数据接收时间
	 */
	private String receivetime;
	private int calories;//卡路里
	/**
	 * Starts as an empty list, so a default-built object never returns null here. The full
	 * constructor and setTotalsteps store the caller's list by reference, null included, and the
	 * getter returns that same list, so edits made outside change this object.
	 */
	private ArrayList<Integer> totalsteps = new ArrayList<Integer>();
	private int total;
	/**
	 * Follows the same rules as totalsteps: an empty list at start, then whatever list the
	 * constructor or setter hands over, kept by reference.
	 */
	private ArrayList<Integer> distance = new ArrayList<Integer>();
	private int daySteps;
	
	public PassometerRoad() {
		super();
	}
	
	public PassometerRoad(String timezone, String receivetime, int calories,
			ArrayList<Integer> totalsteps, int total,
			ArrayList<Integer> distance, int daySteps) {
		super();
		this.timezone = timezone;
		this.receivetime = receivetime;
		this.calories = calories;
		// Both lists are stored as given, not copied, so the caller and this object share them
		// from here on.
		this.totalsteps = totalsteps;
		this.total = total;
		this.distance = distance;
		this.daySteps = daySteps;
	}

	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public int getCalories() {
		return calories;
	}
	public void setCalories(int calories) {
		this.calories = calories;
	}
	public ArrayList<Integer> getTotalsteps() {
		return totalsteps;
	}
	public void setTotalsteps(ArrayList<Integer> totalsteps) {
		this.totalsteps = totalsteps;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ArrayList<Integer> getDistance() {
		return distance;
	}
	public void setDistance(ArrayList<Integer> distance) {
		this.distance = distance;
	}
	public int getDaySteps() {
		return daySteps;
	}
	public void setDaySteps(int daySteps) {
		this.daySteps = daySteps;
	}
	@Override
	public String toString() {
		// Prints the lists through ArrayList.toString, so an empty list shows as [] and a null one
		// as null.
		return "PassometerRoad [timezone=" + timezone + ", receivetime="
				+ receivetime + ", calories=" + calories + ", totalsteps="
				+ totalsteps + ", total=" + total + ", distance=" + distance
				+ ", daySteps=" + daySteps + "]";
	}
	
	
}
