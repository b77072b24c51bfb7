/*
 * Bundles seven public references with no added behaviour; M2 and M3 share the adAdvertisementM
 * type.
 */
package com.garmenex.ChinaPlas.database.model;

public class adAdvertisementObj {

	public Common Common;

	public AdvertisementM1 M1;

	public adAdvertisementM M2;

	public adAdvertisementM M3;

	public AdvertisementM4 M4;

	public AdvertisementM5 M5;

	public AdvertisementM6 M6;


}
