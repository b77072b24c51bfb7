/*
 * Downloads floor map images named in the intent's "urls" extra into MapFloor/ under App.rootDir.
 * It broadcasts "my_download_progress" with a count after each saved file and
 * "my_download_success" when the loop ends. The work runs on a separately started thread, so
 * onHandleIntent returns at once. Other components can poll progress, size and the static flag
 * through getInstance.
 */
package com.garmenex.ChinaPlas;

import android.app.IntentService;
import android.content.Intent;

import com.garmenex.ChinaPlas.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import sanvio.libs.util.HttpDownHelper;

public class MapDownloadService extends IntentService {
	private int progress = 0; 
	/**
	 * Set in onCreate, so getInstance returns null until the service has been created.
	 */
	private static MapDownloadService instance;
	private static final String TAG="MapDownloadService";
	private ArrayList<String> floorUrls;
	private int floorSize;
	//下载状态
	static final int Flag_Init = 0;
	public static final int Flag_Downloading = 1;
	static final int Flag_Done = 3;
	/**
	 * Static download state shared with readers. It starts at 0, the same value as Flag_Init,
	 * becomes Flag_Downloading in the loop and Flag_Done at the end.
	 */
	public static int flag ;
	
	public MapDownloadService(){
		super("MapDownloadService");
		LogUtil.i(TAG, "MapDownloadService");
	}
	
	public static MapDownloadService getInstance(){		
		return instance;
	}	
	public int getProgress() {
		return progress;
	}
	public int getSize() {
		return floorSize;
	}
	public int getFlag(){
		return flag;
	}
	
	@Override
	public void onCreate(){		
		instance = this;
		super.onCreate();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		LogUtil.i(TAG, "onHandleIntent");
		// The "urls" extra is required; without it floorUrls is null and size() throws.
		floorUrls = intent.getStringArrayListExtra("urls");
		floorSize = floorUrls.size();
		new Thread(new Runnable(){
			// One Intent object is reused for every progress broadcast, with its "progress" extra
			// overwritten each time.
			Intent intent2 = new Intent();
			@Override
			public void run() {
				//下载楼层地图
				String baseFloorUrl = "http://forms.exhibition.example/AppCPSServices/MapFloor/";
				String rootDir = App.rootDir;
				String fileDir = rootDir+ "MapFloor/";
				String imgUrl,fileName=null;
				for(int i=0;i<floorUrls.size();i++){
					imgUrl = baseFloorUrl+floorUrls.get(i);
					LogUtil.i(TAG, "imgUrl="+imgUrl);
					// Each name is appended to the base URL and also used as the local file name.
					fileName =  floorUrls.get(i);
							flag = Flag_Downloading;
							URL url;
							try {
								url = new URL(imgUrl);
								HttpURLConnection conn = (HttpURLConnection) url
														.openConnection();
								conn.setRequestMethod("GET");
								conn.setConnectTimeout(5 * 1000);								
								LogUtil.i(TAG, "parentID不相等，下载对应的图片:" + "mapFloorID="
										+ fileName);
								
								//下载图片
								HttpDownHelper.downImageFullPath(imgUrl,
										fileDir + fileName);
								//记录下载进度
								progress = i+1;	
								intent2.setAction("my_download_progress");									
								intent2.putExtra("progress", progress);
								sendBroadcast(intent2);
							} catch (Exception e) {
								e.printStackTrace();
							}
					
				}
				//发广播通知地图下载结束
				Intent intent3 = new Intent();				
				intent3.setAction("my_download_success");
				sendBroadcast(intent3);
				flag = Flag_Done;
			}
			
		}).start();
		
	}

}
