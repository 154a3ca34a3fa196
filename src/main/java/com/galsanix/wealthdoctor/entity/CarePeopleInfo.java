/*
 * Adds a bound flag to CareService. The inherited writeToParcel and CREATOR carry only the three
 * base strings, so bang is lost when parceled.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * A row of the service list: a service (did, dname, sim) and whether the person has it bound.
 */
public class CarePeopleInfo extends CareService {
	private boolean bang;

	public boolean isBang() {
		return bang;
	}
	public void setBang(boolean bang) {
		this.bang = bang;
	}
}
