/*
 * Holds one hotel or agent listing, with most text fields kept in three language variants and
 * accessors that pick one by a language index. The full constructor fills the per-language fields,
 * logos, category and ordering values, but leaves the plain tel, fax, email and website fields and
 * the resolved fields unset. The getX(int) methods for title, address, agent name, contact name
 * and both remarks fields store their pick in the matching unsuffixed field before returning it,
 * whereas the tel, fax, email and website lookups only return a value. Indices outside 0 to 2 fall
 * back differently from method to method.
 */
package com.garmenex.ChinaPlas.database.model;

public class HotelInfo {
	/**
	 * Suffixes mark the variant: ENG for English, TC for traditional Chinese and SC for simplified
	 * Chinese, as chosen by the getX(int) methods.
	 */
	public String TitleENG;
	public String TitleTC;
	public String TitleSC;
	public String AgentNameENG;
	public String AgentNameTC;
	public String AgentNameSC;
	public String ContactNameENG;
	public String ContactNameTC;
	public String ContactNameSC;
	public String HotelID;
	public String addressENG;
	public String addressTC;
	public String addressSC;
	/**
	 * Single-value contact fields set only through their setters; getTel(int), getFax(int),
	 * getEmail(int) and getWebsite(int) read the suffixed fields instead, while toString prints
	 * these.
	 */
	public String tel;
	public String fax;
	public String email;
	public String website;
	public String telENG;
	public String telTC;
	public String telSC;
	public String faxENG;
	public String faxTC;
	public String faxSC;
	public String emailENG;
	public String emailTC;
	public String emailSC;
	public String websiteENG;
	public String websiteTC;
	public String websiteSC;
	/**
	 * Logo references are stored as given; this class neither loads nor checks them.
	 */
	public String logo;
	public String logoMobile;
	public String withrecommend;
	/**
	 * Category and recommendation markers are raw strings that this class never parses.
	 */
	public String HotelCartgoryID;
	public String remarksENG;
	public String remarksTC;
	public String remarksSC;
	public String remarksMoreENG;
	public String remarksMoreTC;
	public String remarksMoreSC;
	/**
	 * Stored as a string; this class does not convert it to a number.
	 */
	public String orders;
	/**
	 * Written by the matching getX(int) methods; each holds the last language variant returned and
	 * stays null until that method runs.
	 */
	public String title;
	public String address;
	public String contactName;
	public String agentName;
	public String remarks;
	public String remarksMore;

	public String getTelENG() {
		return telENG;
	}

	public void setTelENG(String telENG) {
		this.telENG = telENG;
	}

	public String getTelTC() {
		return telTC;
	}

	public void setTelTC(String telTC) {
		this.telTC = telTC;
	}

	public String getTelSC() {
		return telSC;
	}

	public void setTelSC(String telSC) {
		this.telSC = telSC;
	}

	public String getFaxENG() {
		return faxENG;
	}

	public void setFaxENG(String faxENG) {
		this.faxENG = faxENG;
	}

	public String getFaxTC() {
		return faxTC;
	}

	public void setFaxTC(String faxTC) {
		this.faxTC = faxTC;
	}

	public String getFaxSC() {
		return faxSC;
	}

	public void setFaxSC(String faxSC) {
		this.faxSC = faxSC;
	}

	public String getEmailENG() {
		return emailENG;
	}

	public void setEmailENG(String emailENG) {
		this.emailENG = emailENG;
	}

	public String getEmailTC() {
		return emailTC;
	}

	public void setEmailTC(String emailTC) {
		this.emailTC = emailTC;
	}

	public String getEmailSC() {
		return emailSC;
	}

	public void setEmailSC(String emailSC) {
		this.emailSC = emailSC;
	}

	public String getWebsiteENG() {
		return websiteENG;
	}

	public void setWebsiteENG(String websiteENG) {
		this.websiteENG = websiteENG;
	}

	public String getWebsiteTC() {
		return websiteTC;
	}

	public void setWebsiteTC(String websiteTC) {
		this.websiteTC = websiteTC;
	}

	public String getWebsiteSC() {
		return websiteSC;
	}

	public void setWebsiteSC(String websiteSC) {
		this.websiteSC = websiteSC;
	}

	/**
	 * Leaves every field null; values arrive through the setters.
	 */
	public HotelInfo() {
		super();
	}

	/**
	 * Arguments are assigned strictly by position, so callers must follow this order; tel, fax,
	 * email, website and the resolved fields stay null.
	 */
	public HotelInfo(String titleENG, String titleTC, String titleSC, String agentNameENG, String agentNameTC, String agentNameSC,
			String contactNameENG, String contactNameTC, String contactNameSC, String hotelID, String addressENG, String addressTC, String addressSC,
			String telENG, String telTC, String telSC, String faxENG, String faxTC, String faxSC, String emailENG, String emailTC, String emailSC,
			String websiteENG, String websiteTC, String websiteSC, String logo, String logoMobile, String withrecommend, String hotelCartgoryID,
			String remarksENG, String remarksTC, String remarksSC, String remarksMoreENG, String remarksMoreTC, String remarksMoreSC, String orders) {
		super();
		TitleENG = titleENG;
		TitleTC = titleTC;
		TitleSC = titleSC;
		AgentNameENG = agentNameENG;
		AgentNameTC = agentNameTC;
		AgentNameSC = agentNameSC;
		ContactNameENG = contactNameENG;
		ContactNameTC = contactNameTC;
		ContactNameSC = contactNameSC;
		HotelID = hotelID;
		this.addressENG = addressENG;
		this.addressTC = addressTC;
		this.addressSC = addressSC;
		this.telENG = telENG;
		this.telTC = telTC;
		this.telSC = telSC;
		this.faxENG = faxENG;
		this.faxTC = faxTC;
		this.faxSC = faxSC;
		this.emailENG = emailENG;
		this.emailTC = emailTC;
		this.emailSC = emailSC;
		this.websiteENG = websiteENG;
		this.websiteTC = websiteTC;
		this.websiteSC = websiteSC;
		this.logo = logo;
		this.logoMobile = logoMobile;
		this.withrecommend = withrecommend;
		HotelCartgoryID = hotelCartgoryID;
		this.remarksENG = remarksENG;
		this.remarksTC = remarksTC;
		this.remarksSC = remarksSC;
		this.remarksMoreENG = remarksMoreENG;
		this.remarksMoreTC = remarksMoreTC;
		this.remarksMoreSC = remarksMoreSC;
		this.orders = orders;
	}

	public String getTitleENG() {
		return TitleENG;
	}

	public void setTitleENG(String titleENG) {
		TitleENG = titleENG;
	}

	public String getTitleTC() {
		return TitleTC;
	}

	public void setTitleTC(String titleTC) {
		TitleTC = titleTC;
	}

	public String getTitleSC() {
		return TitleSC;
	}

	public void setTitleSC(String titleSC) {
		TitleSC = titleSC;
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

	public String getContactNameENG() {
		return ContactNameENG;
	}

	public void setContactNameENG(String contactNameENG) {
		ContactNameENG = contactNameENG;
	}

	public String getContactNameTC() {
		return ContactNameTC;
	}

	public void setContactNameTC(String contactNameTC) {
		ContactNameTC = contactNameTC;
	}

	public String getContactNameSC() {
		return ContactNameSC;
	}

	public void setContactNameSC(String contactNameSC) {
		ContactNameSC = contactNameSC;
	}

	public String getHotelID() {
		return HotelID;
	}

	public void setHotelID(String hotelID) {
		HotelID = hotelID;
	}

	public String getAddressENG() {
		return addressENG;
	}

	public void setAddressENG(String addressENG) {
		this.addressENG = addressENG;
	}

	public String getAddressTC() {
		return addressTC;
	}

	public void setAddressTC(String addressTC) {
		this.addressTC = addressTC;
	}

	public String getAddressSC() {
		return addressSC;
	}

	public void setAddressSC(String addressSC) {
		this.addressSC = addressSC;
	}

	/**
	 * Returns the plain tel field, not a language variant; getTel(int) reads those.
	 */
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	// lang: 0 = traditional Chinese, 1 = English, 2 = simplified Chinese
	public String getTel(int lang) {
		// Result for any index other than 0, 1 or 2; a chosen variant that was never set still
		// comes back as null.
		String tel = "";
		if (lang == 1) {
			tel = this.telENG;
		} else if (lang == 2) {
			tel = this.telSC;
		} else if (lang == 0) {
			tel = this.telTC;
		}
		return tel;
	}

	/**
	 * Same index mapping and "" default as getTel(int), over the website variants.
	 */
	public String getWebsite(int lang) {
		String website = "";
		if (lang == 1) {
			website = this.websiteENG;
		} else if (lang == 2) {
			website = this.websiteSC;
		} else if (lang == 0) {
			website = this.websiteTC;
		}
		return website;
	}

	/**
	 * Same index mapping and "" default as getTel(int), over the email variants.
	 */
	public String getEmail(int lang) {
		String email = "";
		if (lang == 1) {
			email = this.emailENG;
		} else if (lang == 2) {
			email = this.emailSC;
		} else if (lang == 0) {
			email = this.emailTC;
		}
		return email;
	}

	/**
	 * Same index mapping and "" default as getTel(int), over the fax variants.
	 */
	public String getFax(int lang) {
		String fax = "";
		if (lang == 1) {
			fax = this.faxENG;
		} else if (lang == 2) {
			fax = this.faxSC;
		} else if (lang == 0) {
			fax = this.faxTC;
		}
		return fax;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoMobile() {
		return logoMobile;
	}

	public void setLogoMobile(String logoMobile) {
		this.logoMobile = logoMobile;
	}

	public String getWithrecommend() {
		return withrecommend;
	}

	public void setWithrecommend(String withrecommend) {
		this.withrecommend = withrecommend;
	}

	public String getHotelCartgoryID() {
		return HotelCartgoryID;
	}

	public void setHotelCartgoryID(String hotelCartgoryID) {
		HotelCartgoryID = hotelCartgoryID;
	}

	public String getRemarksENG() {
		return remarksENG;
	}

	public void setRemarksENG(String remarksENG) {
		this.remarksENG = remarksENG;
	}

	public String getRemarksTC() {
		return remarksTC;
	}

	public void setRemarksTC(String remarksTC) {
		this.remarksTC = remarksTC;
	}

	public String getRemarksSC() {
		return remarksSC;
	}

	public void setRemarksSC(String remarksSC) {
		this.remarksSC = remarksSC;
	}

	public String getRemarksMoreENG() {
		return remarksMoreENG;
	}

	public void setRemarksMoreENG(String remarksMoreENG) {
		this.remarksMoreENG = remarksMoreENG;
	}

	public String getRemarksMoreTC() {
		return remarksMoreTC;
	}

	public void setRemarksMoreTC(String remarksMoreTC) {
		this.remarksMoreTC = remarksMoreTC;
	}

	public String getRemarksMoreSC() {
		return remarksMoreSC;
	}

	public void setRemarksMoreSC(String remarksMoreSC) {
		this.remarksMoreSC = remarksMoreSC;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	/**
	 * Prints the plain tel, fax, email and website fields and leaves out their per-language
	 * variants and the resolved fields.
	 */
	@Override
	public String toString() {
		return "HotelInfo [TitleENG=" + TitleENG + ", TitleTC=" + TitleTC + ", TitleSC=" + TitleSC + ", AgentNameENG=" + AgentNameENG
				+ ", AgentNameTC=" + AgentNameTC + ", AgentNameSC=" + AgentNameSC + ", ContactNameENG=" + ContactNameENG + ", ContactNameTC="
				+ ContactNameTC + ", ContactNameSC=" + ContactNameSC + ", HotelID=" + HotelID + ", addressENG=" + addressENG + ", addressTC=" + addressTC
				+ ", addressSC=" + addressSC + ", tel=" + tel + ", fax=" + fax + ", email=" + email + ", website=" + website + ", logo=" + logo
				+ ", logoMobile=" + logoMobile + ", withrecommend=" + withrecommend + ", HotelCartgoryID=" + HotelCartgoryID + ", remarksENG="
				+ remarksENG + ", remarksTC=" + remarksTC + ", remarksSC=" + remarksSC + ", remarksMoreENG=" + remarksMoreENG + ", remarksMoreTC="
				+ remarksMoreTC + ", remarksMoreSC=" + remarksMoreSC + ", orders=" + orders + "]";
	}

	/**
	 * Overwrites agentName on every call; 0 picks TC, 1 picks ENG, and any other value, including
	 * 2, 5 or -1, picks SC.
	 */
	public String getAgentName(int currLang) {
		if (currLang == 0) {
			agentName = AgentNameTC;
		} else if (currLang == 1) {
			agentName = AgentNameENG;
		} else {
			agentName = AgentNameSC;
		}
		return agentName;
	}

	/**
	 * Same mapping and SC fallback as getAgentName(int), cached into contactName.
	 */
	public String getContactName(int currLang) {
		if (currLang == 0) {
			contactName = ContactNameTC;
		} else if (currLang == 1) {
			contactName = ContactNameENG;
		} else {
			contactName = ContactNameSC;
		}
		return contactName;
	}

	/**
	 * Unlike the name lookups, the fallback here is TC: 1 picks ENG, 2 picks SC, and any other
	 * index, such as 0 or 7, gives remarksMoreTC.
	 */
	public String getRemarksMore(int currLang) {
		if (currLang == 1) {
			remarksMore = remarksMoreENG;
		} else if (currLang == 2) {
			remarksMore = remarksMoreSC;
		} else {
			remarksMore = remarksMoreTC;
		}
		return remarksMore;
	}

	/**
	 * Same mapping and TC fallback as getRemarksMore(int), cached into remarks.
	 */
	public String getRemarks(int currLang) {
		if (currLang == 1) {
			remarks = remarksENG;
		} else if (currLang == 2) {
			remarks = remarksSC;
		} else {
			remarks = remarksTC;
		}
		return remarks;
	}

	/**
	 * SC fallback as in getAgentName(int); the result is cached into address.
	 */
	public String getAddress(int currLang) {
		if (currLang == 0) {
			address = this.addressTC;
		} else if (currLang == 1) {
			address = this.addressENG;
		} else {
			address = this.addressSC;
		}
		return address;
	}

	/**
	 * SC fallback as in getAgentName(int), so getTitle(2) and getTitle(-1) both return TitleSC;
	 * the result is cached into title.
	 */
	public String getTitle(int currLang) {
		if (currLang == 0) {
			title = this.TitleTC;
		} else if (currLang == 1) {
			title = this.TitleENG;
		} else {
			title = this.TitleSC;
		}
		return title;
	}
}
