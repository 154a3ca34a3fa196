/*
 * Read-only data object with getters only, so Gson fills the fields by reflection when it parses a
 * reply, and any key missing from the JSON leaves its field null.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * Health assessment read by Gson; field names equal the JSON keys. The header uses status,
 * medical and amendWealth; each list row uses wealthType and wealthCase.
 */
public class WealthDesc {
	private String status;
	private String medical;
	private String amendWealth;
	private String wealthType;
	private String wealthCase;

	public String getStatus() {
		return status;
	}
	public String getMedical() {
		return medical;
	}
	public String getAmendWealth() {
		return amendWealth;
	}
	public String getWealthType() {
		return wealthType;
	}
	public String getWealthCase() {
		return wealthCase;
	}
}
