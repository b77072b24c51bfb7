/*
 * Holds one text in three languages and picks one by a language code compared against Settings.ENG
 * and Settings.TC; any other code yields SC.
 */
package com.garmenex.ChinaPlas.database.model;

public class DisplayString {

	/**
	 * Start as empty strings, so a language that a short row leaves unset returns "" rather than
	 * null.
	 */
	public String Eng = "";
	public String TC = "";
	public String SC = "";
	public String getString(){
		if(Settings.getCurrentLanguage()==Settings.ENG){
			return Eng;
		}else if(Settings.getCurrentLanguage()==Settings.TC){
			return TC;
		}else 
			return SC;
	}
	public String getString(int language){
		if(language==Settings.ENG){
			return Eng;
		}else if(language==Settings.TC){
			return TC;
		}else 
			return SC;
	}
	/**
	 * Skips data[0] and fills Eng, TC and SC from data[1] to data[3] as far as the array reaches.
	 * For example, a length-3 array sets Eng and TC and keeps SC at its previous value.
	 */
	public void parser(String[] data){
		if(data.length>3){
			Eng=data[1];
			TC=data[2];
			SC=data[3];
		}else if(data.length>2){
			Eng=data[1];
			TC=data[2];
		}else if(data.length>1){
			Eng=data[1];
		}
		
	}
	
}
