/*
 * Loads the exhibition's CSV and JSON data into model lists, preferring a copy under App.rootDir
 * and falling back to the bundled asset at the same relative path when that file is absent. Each
 * CSV method opens a reader, hands it to CSVReader, maps every returned row by position onto a
 * model constructor, and closes the reader in finally. getHotelDetailCSV also refills the five
 * public category lists as a side effect. getADJson parses advertisement.txt with Gson instead.
 */
package com.garmenex.ChinaPlas.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.database.model.AgentInfo;
import com.garmenex.ChinaPlas.database.model.HotelInfo;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GetCsvDatas {
	private static final String TAG = "GetCsvDatas";
	/**
	 * Reader shared by the seminar and hotel-detail loaders; each assigns a fresh reader here and
	 * closes it in its finally block.
	 */
	private static BufferedReader br;
	/**
	 * Category lists filled by getHotelDetailCSV, which replaces all five on every call, so they
	 * hold only the latest call's rows and are null before the first call.
	 */
	public static ArrayList<AgentInfo> sponsorLists;
	public static ArrayList<AgentInfo> cooperations;
	public static ArrayList<AgentInfo> recomLists;
	public static ArrayList<AgentInfo> officals;
	public static ArrayList<AgentInfo> endorseds;

	/** "SeminarSpeaker.csv", read from the SD copy if present, otherwise from assets */
	public static ArrayList<SeminarSpeaker> getSeminarSpeakerCSV() {
		ArrayList<SeminarSpeaker> speaklists = new ArrayList<SeminarSpeaker>();
		SeminarSpeaker semInfo;
		try {
			String filePath =App.rootDir + "TechnicalSeminar/";
			File file = new File(filePath + "SeminarSpeaker.csv");
			if (!file.exists()) {
				LogUtil.i(TAG, "TechnicalSeminar:Asset");
				AssetManager am = App.mContext.getAssets();
				br = new BufferedReader(new InputStreamReader(am.open("TechnicalSeminar/SeminarSpeaker.csv")));
			} else {
				LogUtil.i(TAG, "TechnicalSeminar:sd");
				br = new BufferedReader(new FileReader(file));
			}
			CSVReader reader = new CSVReader(br);
			String[] nextLine = null;
			while ((nextLine = reader.readNext()) != null) {
				// Each row needs at least 14 fields; a shorter row throws
				// ArrayIndexOutOfBoundsException, which is not caught, so it escapes after finally
				// closes br.
				semInfo = new SeminarSpeaker(
						 nextLine[0]
						, nextLine[1]
						, nextLine[2]
						, nextLine[3]
						, nextLine[4]
						, nextLine[5]
						, nextLine[6]
						, nextLine[7]
						, nextLine[8]
						, nextLine[9]
						, nextLine[10]
						, nextLine[11]
						, nextLine[12]
						, nextLine[13]
				);
				speaklists.add(semInfo);
			}
		} catch (FileNotFoundException e) {
			// On a read failure the rows parsed so far are still returned, so a caller can get a
			// partial list instead of an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		LogUtil.i(TAG, "speaklists=" + speaklists.size());
		return speaklists;
	}
	
	/** "SeminarInfo.csv" 
	 *  langID=950 => Chinese Traditional , =936=>Chinese Simple,=1252=> English
	 *  */
	public static ArrayList<SeminarInfo> getSeminarInfoCSV(int lanType) {
		ArrayList<SeminarInfo> mSenimarInfos = new ArrayList<SeminarInfo>();
		SeminarInfo semInfo;
		String filePath =App.rootDir + "TechnicalSeminar/";
		File file = new File(filePath + "SeminarInfo.csv");
		try {
			if (!file.exists()) {
				LogUtil.i(TAG, "TechnicalSeminar:Asset");
				AssetManager am = App.mContext.getAssets();
				br = new BufferedReader(new InputStreamReader(am.open("TechnicalSeminar/SeminarInfo.csv")));
			} else {
				br = new BufferedReader(new FileReader(file));
			}
			CSVReader reader = new CSVReader(br);
			String[] nextLine = null;
			while ((nextLine = reader.readNext()) != null) {
				 semInfo = new SeminarInfo(
						 nextLine[0]
						, nextLine[1]
						, nextLine[2]
						, nextLine[3]
						, nextLine[4]
						, nextLine[5]
						, nextLine[6]
						, nextLine[7]
						, nextLine[8]
						, nextLine[9]
						, nextLine[10]
						, nextLine[11]
						, nextLine[12]
						, nextLine[13]
				);
				// lanType picks one langID: 0 keeps 950, 1 keeps 1252, 2 keeps 936, and any other
				// lanType keeps nothing. For example, lanType 1 over rows tagged 950, 1252 and 936
				// yields only the 1252 row.
				if (lanType == 0 && semInfo.langID.equals("950")) {
					mSenimarInfos.add(semInfo);
				} else if (lanType == 1 && semInfo.langID.equals("1252")) {
					mSenimarInfos.add(semInfo);
				} else if (lanType == 2 && semInfo.langID.equals("936")) {
					mSenimarInfos.add(semInfo);
				}

			}
			LogUtil.i(TAG, "mSenimarInfos===" + mSenimarInfos.size());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return mSenimarInfos;
	}
	
	public static ArrayList<AgentInfo> getHotelDetailCSV() {
		ArrayList<AgentInfo> mAgentInfos = new ArrayList<AgentInfo>();
		sponsorLists = new ArrayList<AgentInfo>();
		recomLists = new ArrayList<AgentInfo>();
		cooperations = new ArrayList<AgentInfo>();
		officals = new ArrayList<AgentInfo>();
		endorseds = new ArrayList<AgentInfo>();
		
		String filePath = App.rootDir + "TravelInfo/";  
		File file = new File(filePath + "HotelDetail.csv");
		try { 
			if (!file.exists()) {
				LogUtil.i(TAG, "TravelInfo:Asset");
				AssetManager am = App.mContext.getAssets();
				br = new BufferedReader(new InputStreamReader(am.open("TravelInfo/HotelDetail.csv")));
			}else{
				br = new BufferedReader(new FileReader(file));
			}
			CSVReader reader = new CSVReader(br);
			String[] nextLine = null;
			while ((nextLine = reader.readNext()) != null) {
				// Each row needs at least 36 fields, indexes 0 to 35.
				AgentInfo agentInfo = new AgentInfo(nextLine[0], nextLine[1], nextLine[2], nextLine[3], nextLine[4], nextLine[5],
						nextLine[6], nextLine[7], nextLine[8], nextLine[9], nextLine[10], nextLine[11], 
						nextLine[12], nextLine[13], nextLine[14], nextLine[15], nextLine[16], nextLine[17], 
						nextLine[18], nextLine[19], nextLine[20], nextLine[21], nextLine[22], nextLine[23], 
						nextLine[24], nextLine[25], nextLine[26], nextLine[27], nextLine[28], nextLine[29], 
						nextLine[30], nextLine[31], nextLine[32], nextLine[33], nextLine[34],nextLine[35]);
				mAgentInfos.add(agentInfo);
				// Only the first matching test counts, in this order, so a row matching several
				// categories lands in one list, and a row matching none appears only in
				// mAgentInfos. The second test reads getTitleTC and the last reads getTitleENG;
				// the others read getTitleSC.
				if(agentInfo.getTitleSC().contains("赞助酒店")){
					sponsorLists.add(agentInfo);
				}else if(agentInfo.getTitleTC().contains("大會合作旅行社")){
					cooperations.add(agentInfo);
				}else if(agentInfo.getTitleSC().contains("推介酒店")){
					recomLists.add(agentInfo);
				}else if(agentInfo.getTitleSC().contains("大会指定接待服务单位")){
					officals.add(agentInfo);
				}else if(agentInfo.getTitleENG().contains("Endorsed")){
					endorseds.add(agentInfo);
				}
			}
			LogUtil.i(TAG, "sponsorLists="+sponsorLists.size());
			LogUtil.i(TAG, "cooperations="+cooperations.size());
			LogUtil.i(TAG, "recomLists="+recomLists.size());
			LogUtil.i(TAG, "endorseds="+endorseds.size());
			
			//去除不需要的
			int preCode = SystemMethod.getCurLanguage(App.mContext);
			if(preCode!=1)
				mAgentInfos.remove(1);
			else
				mAgentInfos.remove(2);
			LogUtil.i(TAG, "mAgentInfos"+mAgentInfos.size());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return mAgentInfos;
	}
	
	public static ArrayList<HotelInfo> getHrHotelDetailCSV() {
		ArrayList<HotelInfo> mHotelInfos = new ArrayList<HotelInfo>();
		
		String filePath = App.rootDir + "TravelInfo/";  
		File file = new File(filePath + "hrHotelDetail.csv");
		// This loader keeps its reader local instead of using the shared br. Its fallback stream
		// comes from SystemMethod.getInputStream rather than the AssetManager.
		BufferedReader hotelReader = null;
		try {
			if(file.exists()){
				hotelReader = new BufferedReader(new FileReader(file));
			}else{
				hotelReader = new BufferedReader(new InputStreamReader(SystemMethod.getInputStream("TravelInfo/hrHotelDetail.csv")));
			}
			CSVReader reader = new CSVReader(hotelReader);
			String[] nextLine = null;
			while ((nextLine = reader.readNext()) != null) {
				HotelInfo info = new HotelInfo(nextLine[0], nextLine[1], nextLine[2], nextLine[3], nextLine[4], nextLine[5],
						nextLine[6], nextLine[7], nextLine[8], nextLine[9], nextLine[10], nextLine[11], 
						nextLine[12], nextLine[13], nextLine[14], nextLine[15], nextLine[16], nextLine[17], 
						nextLine[18], nextLine[19], nextLine[20], nextLine[21], nextLine[22], nextLine[23], 
						nextLine[24], nextLine[25], nextLine[26], nextLine[27], nextLine[28], nextLine[29], 
						nextLine[30], nextLine[31], nextLine[32], nextLine[33], nextLine[34],nextLine[35]);
				mHotelInfos.add(info);
			}
			LogUtil.i(TAG, "mHotelInfos="+mHotelInfos.size());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (hotelReader != null)
				try {
					hotelReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return mHotelInfos;
	}
	
	/**
	 * A null argument gets a new list, and any other list is emptied in place and returned as the
	 * same object. Callers must assign the result, as in list = initList(list), because a null
	 * argument cannot be replaced through the parameter.
	 */
	public static <T> ArrayList<T> initList(ArrayList<T> list){
		if(list == null)
			list = new ArrayList<T>();
		else
			list.clear();
		return list;
	}
	
	public static adAdvertisementObj getADJson(Context mContext) {
		adAdvertisementObj jsonData = null;
		String json = "";
		try {
			if(new File(App.rootDir+"advertisement.txt").exists()){
				//从sd中读取
				FileInputStream inStream = new FileInputStream(App.rootDir+"advertisement.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
				StringBuilder builder = new StringBuilder("");
				String result = null;
				// readLine drops line terminators, so the lines are joined with no separator: the
				// two lines {"a": and 1} become {"a":1}.
				while( (result = reader.readLine()) != null ){
					builder.append(result);
				}
				reader.close();
				json = builder.toString();
			}else{
				//assets 目录下读取
				json = SystemMethod.readAssetFile(mContext, "advertisement.txt");
			}
			// jsonData stays null if reading throws an IOException, so callers must handle a null
			// result.
			Gson gson = new Gson();
			jsonData = gson.fromJson(json, adAdvertisementObj.class);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
}
