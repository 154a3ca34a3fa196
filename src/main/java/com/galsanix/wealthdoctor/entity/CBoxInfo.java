/*
 * Mutable holder for one checkbox row; checked stays false until setChecked is called.
 */
package com.galsanix.wealthdoctor.entity;

//问卷中的一个复选项：文字和是否选中
public class CBoxInfo {
	private String content;
	private boolean checked;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
