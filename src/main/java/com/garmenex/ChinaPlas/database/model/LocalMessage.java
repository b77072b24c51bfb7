package com.garmenex.ChinaPlas.database.model;

/**
 * The local notifications of the notification file: the same index in each array is one message.
 */
public class LocalMessage {

	private String[] localNotification_time;
	private String[] localNotification_module;
	private String[] localNotification_text_en;
	private String[] localNotification_text_tc;
	private String[] localNotification_text_sc;

	public String[] getLocalNotification_time() {
		return localNotification_time;
	}

	public String[] getLocalNotification_module() {
		return localNotification_module;
	}

	public String[] getLocalNotification_text_en() {
		return localNotification_text_en;
	}

	public String[] getLocalNotification_text_tc() {
		return localNotification_text_tc;
	}

	public String[] getLocalNotification_text_sc() {
		return localNotification_text_sc;
	}
}
