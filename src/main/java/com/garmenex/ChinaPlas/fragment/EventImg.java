/*
 * Holds an image as an int together with a title. getImg and setImg use the same field as setImg1.
 * img2 to img5 have setters only, and img6 has neither a getter nor a setter.
 */
package com.garmenex.ChinaPlas.fragment;

public class EventImg {
	private int img1;
	private int img2;
	private int img3;
	private int img4;
	private int img5;
	private int img6;

	private String title;

	public int getImg() {
		return img1;
	}

	public void setImg1(int img1) {
		this.img1 = img1;
	}

	public void setImg2(int img2) {
		this.img2 = img2;
	}

	public void setImg3(int img3) {
		this.img3 = img3;
	}

	public void setImg4(int img4) {
		this.img4 = img4;
	}

	public void setImg5(int img5) {
		this.img5 = img5;
	}
	public void setImg(int img) {
		this.img1 = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
