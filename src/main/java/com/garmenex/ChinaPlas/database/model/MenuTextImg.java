/*
 * Keeps six text-image strings, one per pairing of a phone or tablet prefix with an en, sc or tc
 * suffix, read and written through plain getters and setters.
 */
package com.garmenex.ChinaPlas.database.model;

public class MenuTextImg {
	
	private String phoneen;
	private String phonesc;
	private String phonetc;
	private String tableten;
	private String tabletsc;
	private String tablettc;
	
	/**
	 * Starts with all six fields null; each must be set before it is used.
	 */
	public MenuTextImg(){
		
	}
	
	/**
	 * Callers must keep the parameter order of phone en, sc, tc, then tablet en, sc, tc, because
	 * nothing checks it.
	 */
	public MenuTextImg( String phoneen, String phonesc, String phonetc, String tableten,
						String tabletsc, String tablettc ){
		this.phoneen = phoneen;
		this.phonesc = phonesc;
		this.phonetc = phonetc;
		this.tableten = tableten;
		this.tabletsc = tabletsc;
		this.tablettc = tablettc;
	}

	public String getPhoneen() {
		return phoneen;
	}

	public void setPhoneen(String phoneen) {
		this.phoneen = phoneen;
	}

	public String getPhonesc() {
		return phonesc;
	}

	public void setPhonesc(String phonesc) {
		this.phonesc = phonesc;
	}

	public String getPhonetc() {
		return phonetc;
	}

	public void setPhonetc(String phonetc) {
		this.phonetc = phonetc;
	}

	public String getTableten() {
		return tableten;
	}

	public void setTableten(String tableten) {
		this.tableten = tableten;
	}

	public String getTabletsc() {
		return tabletsc;
	}

	public void setTabletsc(String tabletsc) {
		this.tabletsc = tabletsc;
	}

	public String getTablettc() {
		return tablettc;
	}

	public void setTablettc(String tablettc) {
		this.tablettc = tablettc;
	}
	
	

}
