/*
 * Three-string value object that can travel inside a Bundle as a Parcelable.
 */
package com.galsanix.wealthdoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device/service opened for a care person: did (device id), dname (service name, e.g. "E脉监测")
 * and sim. Parcelable because lists of it travel in a Bundle ("careopenservice").
 */
public class CareService implements Parcelable {
	private String did;
	private String dname;
	private String sim;

	public CareService() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other shifts values between fields.
	 */
	protected CareService(Parcel in) {
		did = in.readString();
		dname = in.readString();
		sim = in.readString();
	}

	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getDname() {
		return dname;
	}
	public void setDname(String dname) {
		this.dname = dname;
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reading constructor; null strings are written and read
		// back as null.
		dest.writeString(did);
		dest.writeString(dname);
		dest.writeString(sim);
	}

	/**
	 * CREATOR always builds a plain CareService, so a parceled subclass comes back as the base
	 * type.
	 */
	public static final Parcelable.Creator<CareService> CREATOR = new Parcelable.Creator<CareService>() {
		@Override
		public CareService createFromParcel(Parcel in) {
			return new CareService(in);
		}

		@Override
		public CareService[] newArray(int size) {
			return new CareService[size];
		}
	};
}
