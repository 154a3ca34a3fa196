/*
 * Plain serializable data holder for one reminder; its fields are only stored and returned, with
 * no checks on type or title.
 */
package com.galsanix.wealthdoctor.entity;

import java.io.Serializable;

/**
 * One health reminder. type is 1..4 (Constants.HEALTH_REMIND_CHOOSE1..4); title is a string
 * resource id. Serializable so it can be passed as the "healthremindinfo" extra.
 */
public class HealthRemindInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	/**
	 * Zero means unset: HealthRemindDetailActivity then takes a title from the type instead.
	 */
	private int title;
	private String content;
	private String receivetime;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTitle() {
		return title;
	}
	public void setTitle(int title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
