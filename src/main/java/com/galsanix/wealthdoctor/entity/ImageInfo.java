/*
 * Plain data holder whose four fields are independent; nothing in the code ties the image fields
 * to the text fields.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * A row with an image: PhotoActivity uses imageId and chosen (whether the cover shows its check
 * mark), the data summary lists use username (the label) and tipname (the value).
 */
public class ImageInfo {
	private int imageId;
	/**
	 * Defaults to false, so a new row shows no check mark until setChosen(true).
	 */
	private boolean chosen;
	private String username;
	private String tipname;

	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public boolean isChosen() {
		return chosen;
	}
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTipname() {
		return tipname;
	}
	public void setTipname(String tipname) {
		this.tipname = tipname;
	}
}
