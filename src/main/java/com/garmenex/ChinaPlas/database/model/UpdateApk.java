/*
 * Holds an update's version code, url and three descriptions, and picks one description by
 * language ID.
 */
package com.garmenex.ChinaPlas.database.model;

public class UpdateApk {
	
	public int versionCode;
	public String url;
	public String descriptionTC;
	public String descriptionSC;
	public String descriptionEN;
	
	/**
	 * 获取系统语言，更新日志
	 * @param langID
	 * @return
	 */
	public String getDescription(int langID){
		// 0 gives descriptionTC, 1 gives descriptionEN, and any other value, such as 2 or -1,
		// falls through to descriptionSC.
		return langID == 0? descriptionTC : langID == 1? descriptionEN : descriptionSC ;
	}
	
	@Override
	public String toString() {
		return "UpdateApk [versionCode=" + versionCode + ", url=" + url
				+ ", description=" + descriptionSC + "]";
	}

}
