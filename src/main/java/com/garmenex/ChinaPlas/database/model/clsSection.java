/*
 * Pairs a label string with an int section number; both are given to the only constructor and can
 * be changed through setters, and toString prints the two together.
 */
package com.garmenex.ChinaPlas.database.model;

/**
 * 表头实体类
 * 
 */
public class clsSection {

	/** 表头内容 **/
	private String mLable;
	/** 表头所在那一段 **/
	private int mSection;

	public String getLable() {
		return mLable;
	}

	public clsSection(String pLable, int pSection) {
		mLable = pLable;
		mSection = pSection;
	}

	public void setLable(String pLable) {
		this.mLable = pLable;
	}

	public int getSection() {
		return mSection;
	}

	public void setSection(int pSection) {
		this.mSection = pSection;
	}

	@Override
	public String toString() {
		return "clsSection [mLable=" + mLable + ", mSection=" + mSection + "]";
	}
}
