/*
 * Holds one blood glucose reading: the bg value, an int category flag and the receive time kept as
 * a string. The fields are public and also reachable through getters and setters that neither
 * check nor convert, so both paths read and write the same values.
 */
package com.galsanix.wealthdoctor.entity;

//血糖服务器上的数据对象
public class Sugar {
	public double bg;
	public int flag;//类别
	public String receivetime;//数据接收时间
	
	public Sugar() {
		super();
	}
	public Sugar(double bg, int flag, String receivetime) {
		super();
		this.bg = bg;
		this.flag = flag;
		this.receivetime = receivetime;
	}
	public double getBg() {
		return bg;
	}
	public void setBg(double bg) {
		this.bg = bg;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	@Override
	public String toString() {
		return "Sugar [bg=" + bg + ", flag=" + flag + ", receivetime="
				+ receivetime + "]";
	}
	
	
}
