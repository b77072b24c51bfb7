package com.garmenex.ChinaPlas.database.model;

/**
 * An ad text in three languages.
 */
public class Description {

	private String descriptionEng;
	private String descriptionTC;
	private String descriptionSC;

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public String getDescriptionTC() {
		return descriptionTC;
	}

	public String getDescriptionSC() {
		return descriptionSC;
	}

	/**
	 * 0 gives TC, 1 gives Eng, any other value SC.
	 */
	public String getDescription(int language) {
		return language == 0 ? descriptionTC : language == 1 ? descriptionEng : descriptionSC;
	}
}
