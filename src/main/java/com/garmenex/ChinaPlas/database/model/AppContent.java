/*
 * Turns one row of strings into a content record, splitting the subtitle, image and link columns
 * on "####" and then each image or link entry on commas.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.ArrayList;

public class AppContent {

	public String cid;
	public int language;
	public String title;
	public String[] subtitle;
	public String[] subcontent;
	public ArrayList<String[]> image;
	public ArrayList<String[]> link;
	
	/**
	 * Needs data[0] to data[5] to be present and data[1] to be numeric; otherwise an index or
	 * NumberFormatException is thrown. Example: data[3]="A####B" gives two subtitles, so
	 * subcontent takes data[6] and data[7] where the row is long enough, and leaves missing slots
	 * null.
	 */
	public void parser(String[] data){
		cid=data[0];
		language=Integer.parseInt(data[1]);
		title=data[2];
		subtitle=data[3].split("####");
		String[] image_sub=data[4].split("####");
		image=new ArrayList<String[]>();
		for(int i=0;i<image_sub.length;i++){
			image.add(image_sub[i].split(","));
		}
		String[] link_sub=data[5].split("####");
		link=new ArrayList<String[]>();
		for(int i=0;i<link_sub.length;i++){
			link.add(link_sub[i].split(","));
		}
		// The subtitle bodies start right after the six fixed columns, one column per subtitle.
		int kk=6;
		if(subtitle.length>0){
			subcontent = new String[subtitle.length];
			for(int i=kk;i<subtitle.length+kk;i++){
				if(data.length>i)
					subcontent[i-kk]=data[i];
			}
		}
	}
}
