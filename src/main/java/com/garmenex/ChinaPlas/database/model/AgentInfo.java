/*
 * Gives a travel agent the same fields and constructors as HotelInfo, adding nothing of its own.
 */
package com.garmenex.ChinaPlas.database.model;

/**
 * A travel agent: the same record as HotelInfo, read from the agent file.
 */
public class AgentInfo extends HotelInfo {

	public AgentInfo() {
		super();
	}

	/**
	 * All 36 parameters are Strings passed straight to HotelInfo in the same order, so
	 * agentNameENG, agentNameTC and agentNameSC fill the fourth to sixth slots. A swapped argument
	 * still compiles, so the order must match the superclass constructor.
	 */
	public AgentInfo(String titleENG, String titleTC, String titleSC, String agentNameENG, String agentNameTC, String agentNameSC,
			String contactNameENG, String contactNameTC, String contactNameSC, String hotelID, String addressENG, String addressTC, String addressSC,
			String telENG, String telTC, String telSC, String faxENG, String faxTC, String faxSC, String emailENG, String emailTC, String emailSC,
			String websiteENG, String websiteTC, String websiteSC, String logo, String logoMobile, String withrecommend, String hotelCartgoryID,
			String remarksENG, String remarksTC, String remarksSC, String remarksMoreENG, String remarksMoreTC, String remarksMoreSC, String orders) {
		super(titleENG, titleTC, titleSC, agentNameENG, agentNameTC, agentNameSC, contactNameENG, contactNameTC, contactNameSC, hotelID,
				addressENG, addressTC, addressSC, telENG, telTC, telSC, faxENG, faxTC, faxSC, emailENG, emailTC, emailSC, websiteENG,
				websiteTC, websiteSC, logo, logoMobile, withrecommend, hotelCartgoryID, remarksENG, remarksTC, remarksSC, remarksMoreENG,
				remarksMoreTC, remarksMoreSC, orders);
	}
}
