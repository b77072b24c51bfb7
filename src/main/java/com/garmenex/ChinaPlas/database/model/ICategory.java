package com.garmenex.ChinaPlas.database.model;

/**
 * getSort returns a String, so ordering by it is lexical. For example, "10" sorts before "9".
 */
public interface ICategory {

	/**
	 * 返回類別id
	 */
	public String getCategoryID();

	/**
	 * 返回類別名稱
	 * 
	 * @param language 語言版本
	 */
	public String getCategoryName(int language);

	/**
	 * 依照不同語言返回類別順序
	 * 
	 * @param language 語言版本
	 */
	public String getSort(int language);
}
