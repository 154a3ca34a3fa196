/*
 * Plain holder of an int reading and its receive-time string, with getters and setters and no
 * checks.
 */
package com.galsanix.wealthdoctor.entity;

//脉搏数据：脉搏（次/分）和接收时间
public class PurseInfo {
	private int pulse;
	private String receivetime;

	public int getPulse() {
		return pulse;
	}
	public void setPulse(int pulse) {
		this.pulse = pulse;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
