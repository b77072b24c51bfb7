/*
 * Holds one hotel and agent record as nine private strings: an ID, three hotel names, three agent
 * names, a logo file name and an order value. Each has a getter and a setter, and toString prints
 * all nine.
 */
package com.garmenex.ChinaPlas.database.model;

public class RecHotelInfo {


	/* 	
	* Example: 080002
	*/
	private String HotelAgentID;

	private String HotelNameENG;

	private String HotelNameTC;

	private String HotelNameSC;

	private String AgentNameENG;

	private String AgentNameTC;

	private String AgentNameSC;

	/*
	 * Example: 080002.jpg
	 */
	private String Logo;
	
	/*
	 * Example: 1
	 */
	private String Orders;
	
	
	// Getter and Setter -------------------------------------

	public String getHotelAgentID() {
		return HotelAgentID;
	}

	/**
	 * Each setter assigns the capitalised field directly; the lowercase parameter name keeps it
	 * distinct from the field, so no this qualifier is needed.
	 */
	public void setHotelAgentID(String hotelAgentID) {
		HotelAgentID = hotelAgentID;
	}

	public String getHotelNameENG() {
		return HotelNameENG;
	}

	public void setHotelNameENG(String hotelNameENG) {
		HotelNameENG = hotelNameENG;
	}

	public String getHotelNameTC() {
		return HotelNameTC;
	}

	public void setHotelNameTC(String hotelNameTC) {
		HotelNameTC = hotelNameTC;
	}

	public String getHotelNameSC() {
		return HotelNameSC;
	}

	public void setHotelNameSC(String hotelNameSC) {
		HotelNameSC = hotelNameSC;
	}

	public String getAgentNameENG() {
		return AgentNameENG;
	}

	public void setAgentNameENG(String agentNameENG) {
		AgentNameENG = agentNameENG;
	}

	public String getAgentNameTC() {
		return AgentNameTC;
	}

	public void setAgentNameTC(String agentNameTC) {
		AgentNameTC = agentNameTC;
	}

	public String getAgentNameSC() {
		return AgentNameSC;
	}

	public void setAgentNameSC(String agentNameSC) {
		AgentNameSC = agentNameSC;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	/**
	 * Orders is kept and returned as text; nothing in this class turns it into a number, so any
	 * numeric use is up to the caller.
	 */
	public String getOrders() {
		return Orders;
	}

	public void setOrders(String orders) {
		Orders = orders;
	}

	@Override
	public String toString() {
		return "RecHotelInfo [HotelAgentID=" + HotelAgentID
				+ ", HotelNameENG=" + HotelNameENG + ", HotelNameTC="
				+ HotelNameTC + ", HotelNameSC=" + HotelNameSC
				+ ", AgentNameENG=" + AgentNameENG + ", AgentNameTC="
				+ AgentNameTC + ", AgentNameSC=" + AgentNameSC + ", Logo="
				+ Logo + ", Orders=" + Orders + "]";
	}

}
