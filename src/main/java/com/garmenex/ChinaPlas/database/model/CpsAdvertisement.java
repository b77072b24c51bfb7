package com.garmenex.ChinaPlas.database.model;

/**
 * The advertisement part of the information file; version "0" means no ads.
 */
public class CpsAdvertisement {

	private String version;

	public String getVersion() {
		return version;
	}
}
