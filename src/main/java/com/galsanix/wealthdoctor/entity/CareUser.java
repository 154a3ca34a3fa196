/*
 * Mutable holder of one cared-for person's profile and service list, filled field by field through
 * setters. No field is checked or defaulted, so every reference stays null until it is set.
 */
package com.galsanix.wealthdoctor.entity;

import java.util.List;

/**
 * One cared-for person from the server's list. username holds the server's "truename"; born is
 * "yyyy-M-d"; sex is 0 for male. careServices is a List (callers pass an ArrayList and cast it back
 * to put it into a Bundle).
 */
public class CareUser {
	private String uid;
	private String username;
	private String born;
	private String nickname;
	/**
	 * An unset int is 0, which reads as male.
	 */
	private int sex;
	private String phone;
	private String address;
	private String icon;
	private String account;
	/**
	 * Null until set, so callers must check it before iterating.
	 */
	private List<CareService> careServices;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getBorn() {
		return born;
	}
	public void setBorn(String born) {
		this.born = born;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public List<CareService> getCareServices() {
		return careServices;
	}
	/**
	 * The list is not copied; later changes to it show through getCareServices, and the cast back
	 * to ArrayList works only if an ArrayList was passed in.
	 */
	public void setCareServices(List<CareService> careServices) {
		this.careServices = careServices;
	}
}
