/*
 * Holds one exhibitor record as public strings: display names, three address sets, exhibit names
 * and descriptions in English, traditional and simplified variants, plus postal, tel, fax, email,
 * website, country, booth and image data, and per-language stroke, pYSimp and sEQ values. The
 * single constructor takes all thirty-five values positionally and copies each into its field, and
 * toString prints every field.
 */
package com.garmenex.ChinaPlas.database.model;

public class Exhibitor {

	public String companyID;
	public String nameInEngDisp;
	public String nameInTradDisp;
	public String nameInSimpDisp;
	/**
	 * Addresses come in three sets (no suffix, 1 and 2), each with E, T and S variants.
	 */
	public String addressE;
	public String addressT;
	public String addressS;
	public String postal;
	public String tel;
	public String fax;
	public String email;
	public String website;
	public String countryID;
	public String addressE1;
	public String addressT1;
	public String addressS1;
	public String addressE2;
	public String addressT2;
	public String addressS2;
	public String boothNo;
	public String strokeEng;
	public String strokeTrad;
	public String strokeSimp;
	public String pYSimp;
	public String imgFolder;
	public String exhibitNameE;
	public String exhibitNameS;
	public String exhibitNameT;
	public String descE;
	public String descS;
	public String descT;
	public String photoFileName;
	public String sEQ_EN;
	public String sEQ_TC;
	public String sEQ_SC;
	
	
	
	/**
	 * All 35 parameters are Strings, so swapping two arguments compiles without complaint. The
	 * exhibit name and description groups come in E, S, T order, while the names and addresses
	 * come in E, T, S order.
	 */
	public Exhibitor(String companyID, String nameInEngDisp, String nameInTradDisp, String nameInSimpDisp,
			String addressE, String addressT, String addressS, String postal, String tel, String fax, String email,
			String website, String countryID, String addressE1, String addressT1, String addressS1, String addressE2,
			String addressT2, String addressS2, String boothNo, String strokeEng, String strokeTrad, String strokeSimp,
			String pYSimp, String imgFolder, String exhibitNameE, String exhibitNameS, String exhibitNameT,
			String descE, String descS, String descT, String photoFileName, String sEQ_EN, String sEQ_TC,
			String sEQ_SC) {
		this.companyID = companyID;
		this.nameInEngDisp = nameInEngDisp;
		this.nameInTradDisp = nameInTradDisp;
		this.nameInSimpDisp = nameInSimpDisp;
		this.addressE = addressE;
		this.addressT = addressT;
		this.addressS = addressS;
		this.postal = postal;
		this.tel = tel;
		this.fax = fax;
		this.email = email;
		this.website = website;
		this.countryID = countryID;
		this.addressE1 = addressE1;
		this.addressT1 = addressT1;
		this.addressS1 = addressS1;
		this.addressE2 = addressE2;
		this.addressT2 = addressT2;
		this.addressS2 = addressS2;
		this.boothNo = boothNo;
		this.strokeEng = strokeEng;
		this.strokeTrad = strokeTrad;
		this.strokeSimp = strokeSimp;
		this.pYSimp = pYSimp;
		this.imgFolder = imgFolder;
		this.exhibitNameE = exhibitNameE;
		this.exhibitNameS = exhibitNameS;
		this.exhibitNameT = exhibitNameT;
		this.descE = descE;
		this.descS = descS;
		this.descT = descT;
		this.photoFileName = photoFileName;
		this.sEQ_EN = sEQ_EN;
		this.sEQ_TC = sEQ_TC;
		this.sEQ_SC = sEQ_SC;
	}


	/**
	 * Lists every field in declaration order, which makes a misplaced constructor argument easy to
	 * spot in logs.
	 */
	@Override
	public String toString() {
		return "Exhibitor [companyID=" + companyID + ", nameInEngDisp=" + nameInEngDisp + ", nameInTradDisp="
				+ nameInTradDisp + ", nameInSimpDisp=" + nameInSimpDisp + ", addressE=" + addressE + ", addressT="
				+ addressT + ", addressS=" + addressS + ", postal=" + postal + ", tel=" + tel + ", fax=" + fax
				+ ", email=" + email + ", website=" + website + ", countryID=" + countryID + ", addressE1=" + addressE1
				+ ", addressT1=" + addressT1 + ", addressS1=" + addressS1 + ", addressE2=" + addressE2 + ", addressT2="
				+ addressT2 + ", addressS2=" + addressS2 + ", boothNo=" + boothNo + ", strokeEng=" + strokeEng
				+ ", strokeTrad=" + strokeTrad + ", strokeSimp=" + strokeSimp + ", pYSimp=" + pYSimp + ", imgFolder="
				+ imgFolder + ", exhibitNameE=" + exhibitNameE + ", exhibitNameS=" + exhibitNameS + ", exhibitNameT="
				+ exhibitNameT + ", descE=" + descE + ", descS=" + descS + ", descT=" + descT + ", photoFileName="
				+ photoFileName + ", sEQ_EN=" + sEQ_EN + ", sEQ_TC=" + sEQ_TC + ", sEQ_SC=" + sEQ_SC + "]";
	}

	
	
	
	
}
