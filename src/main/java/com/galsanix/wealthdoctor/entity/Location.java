/*
 * Plain data holder for a position fix, its address text and its receive time, with no checks on
 * ranges.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * One GPS fix. The coordinates are stored once; getLat/getLon (GPSActivity) and
 * getLatitude/getLongtitude (LocationFragment) read the same values.
 */
public class Location {
	private double latitude;
	private double longtitude;
	private String address;
	private String receivetime;

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
	/**
	 * getLat and getLon are read-only aliases with no matching setters, so the coordinates can be
	 * set only through setLatitude and setLongtitude.
	 */
	public double getLat() {
		return latitude;
	}
	public double getLon() {
		return longtitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
