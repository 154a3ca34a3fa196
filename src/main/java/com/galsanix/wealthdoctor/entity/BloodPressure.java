/*
 * Holds one blood pressure reading as plain fields; LineView keeps a list of these as
 * bloodPressures behind its chart.
 */
package com.galsanix.wealthdoctor.entity;

//血压服务器上的数据对象：舒张压 iDbp、收缩压 iSbp、脉搏 iPR、接收时间 dtReceived
public class BloodPressure {
	private int iDbp;
	private int iSbp;
	private int ipulse;
	/**
	 * Kept as the raw string, not parsed.
	 */
	private String receivetime;

	public int getiDbp() {
		return iDbp;
	}
	public void setiDbp(int iDbp) {
		this.iDbp = iDbp;
	}
	public int getiSbp() {
		return iSbp;
	}
	public void setiSbp(int iSbp) {
		this.iSbp = iSbp;
	}
	public int getIpulse() {
		return ipulse;
	}
	public void setIpulse(int ipulse) {
		this.ipulse = ipulse;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
