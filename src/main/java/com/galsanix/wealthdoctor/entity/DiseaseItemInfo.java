/*
 * Plain data holder for a text value and a boolean flag, each with a getter and setter and no
 * checks.
 */
package com.galsanix.wealthdoctor.entity;

//疾病自查的一个选项：文字和是否选中
public class DiseaseItemInfo {
	private String disease;
	private boolean ischoose;

	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public boolean isIschoose() {
		return ischoose;
	}
	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}
}
