/*
 * Holds six lists of image URL strings, one for each pairing of SC, TC or EN with Phone or Tab,
 * exposed both as public fields and through getter/setter pairs; toString prints all six.
 */
package com.garmenex.ChinaPlas.adapter;

import java.util.ArrayList;

public class ListImg {
	//SCPhoneAndTab
	public ArrayList<String> ImgUrlSCPhone;	 
	public ArrayList<String> ImgUrlSCTab;  
	
	//TCPhoneAndTab
	public ArrayList<String> ImgUrlTCPhone;  
	public ArrayList<String> ImgUrlTCTab;    
	
	//ENPhoneAndTab
	public ArrayList<String> ImgUrlENPhone;  
	public ArrayList<String> ImgUrlENTab;    
	public ArrayList<String> getImgUrlSCPhone() {
		return ImgUrlSCPhone;
	}
	public void setImgUrlSCPhone(ArrayList<String> imgUrlSCPhone) {
		ImgUrlSCPhone = imgUrlSCPhone;
	}
	public ArrayList<String> getImgUrlSCTab() {
		return ImgUrlSCTab;
	}
	public void setImgUrlSCTab(ArrayList<String> imgUrlSCTab) {
		ImgUrlSCTab = imgUrlSCTab;
	}
	public ArrayList<String> getImgUrlTCPhone() {
		return ImgUrlTCPhone;
	}
	public void setImgUrlTCPhone(ArrayList<String> imgUrlTCPhone) {
		ImgUrlTCPhone = imgUrlTCPhone;
	}
	public ArrayList<String> getImgUrlTCTab() {
		return ImgUrlTCTab;
	}
	public void setImgUrlTCTab(ArrayList<String> imgUrlTCTab) {
		ImgUrlTCTab = imgUrlTCTab;
	}
	public ArrayList<String> getImgUrlENPhone() {
		return ImgUrlENPhone;
	}
	public void setImgUrlENPhone(ArrayList<String> imgUrlENPhone) {
		ImgUrlENPhone = imgUrlENPhone;
	}
	public ArrayList<String> getImgUrlENTab() {
		return ImgUrlENTab;
	}
	public void setImgUrlENTab(ArrayList<String> imgUrlENTab) {
		ImgUrlENTab = imgUrlENTab;
	}
	@Override
	public String toString() {
		return "ListImg [ImgUrlSCPhone=" + ImgUrlSCPhone + ", ImgUrlSCTab="
				+ ImgUrlSCTab + ", ImgUrlTCPhone=" + ImgUrlTCPhone
				+ ", ImgUrlTCTab=" + ImgUrlTCTab + ", ImgUrlENPhone="
				+ ImgUrlENPhone + ", ImgUrlENTab=" + ImgUrlENTab + "]";
	}
   
   
   
}
