/*
 * Sets up process-wide state when the application starts and exposes it through public static
 * fields that other classes read directly. These fields hold the app context, the file root
 * directory, HTTP clients, a one-time network check, preference files, the current language,
 * shared data lists and table and column names. onCreate also opens the bundled database,
 * registers with JPush and stores its registration ID, and starts the share SDK, crash handler and
 * image loader. Each static stays null until onCreate assigns it. Analytics events go out through
 * sendTracker.
 */
package com.garmenex.ChinaPlas;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.database.model.Events;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.util.GetCsvDatas;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import okhttp3.OkHttpClient;

import sanvio.libs.dbhelper.DBManager;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.CrashHandler;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;

public class App extends Application {
	/**
	 * Assigned in onCreate before anything that needs it, such as openDatabase and the
	 * registration ID lookup, so it is null before the application starts.
	 */
	public static Context mContext;
	public static SharedPreferences mSP_Config;
	public static SharedPreferences mSP_UpdateInfo;
	public static SharedPreferences mSP_UpdateInfoBefore;
	public static String rootDir;
	public static boolean mIsSuccess = false;
	/**
	 * Snapshot taken once in onCreate by isNetWorkAvail; nothing here refreshes it when
	 * connectivity changes later.
	 */
	public static boolean isNetworkAvail;	
	
	private static final String PROPERTY_ID = "UA-XXXXXXXX-";
	
	/**
	 * Builds a new Tracker on every call and sends one event hit. Synchronized on the App
	 * instance, so concurrent callers send one at a time.
	 */
	public synchronized void sendTracker(String category, String action) {
        // Get tracker.
        Tracker mGaTracker = GoogleAnalytics.getInstance(App.this).newTracker(PROPERTY_ID);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        // The label is the current time in milliseconds since the epoch, turned into a string, so
        // hits sent in different milliseconds carry different labels.
        eventBuilder.setLabel("" + new Date().getTime());
        mGaTracker.send(eventBuilder.build());
        
    }
	/**
	 * Convenience overload that fills the action with "button_press".
	 */
	public synchronized void sendTracker(String category) {
        
       this.sendTracker(category,"button_press");
        
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化推送ID
		System.out.println("初始化了极光推送的sdk!!");
		// Must come first: openDatabase and getRegistrationID below both read mContext.
		mContext = getApplicationContext();
		rootDir = FileUtils.getFileRootDir(getApplicationContext());
		LogUtil.i("App", "rootDir=" + rootDir);
		SharedPreferences sp = getSharedPreferences("LANGUAGE_TYPE", MODE_PRIVATE);
		int curLang = sp.getInt("CUR_LANGUAGE", -1);
		
		mOkHttpClient = new OkHttpClient();
		// Counts a network that is still connecting as available. See isNetWorkAvail.
		isNetworkAvail=isNetWorkAvail();
		mAssetManager = mContext.getAssets();
		LogUtil.i("APP", "isNetworkAvail="+isNetworkAvail);

		LogUtil.i("APP", "cle15");
			// The database name and raw resource are set before openDatabase, which opens the
			// database through DBManager on the next line.
			DatabaseHelper.setOptions("cps16.db", R.raw.cle15);
			this.openDatabase();
		
		// Three separate private preference files, each under its own name, so keys in one never
		// clash with the others.
		mSP_Config = getApplicationContext().getSharedPreferences(
				"Config", Context.MODE_PRIVATE);		
		mSP_UpdateInfo = getApplicationContext().getSharedPreferences(
				"UpdateInfo", Context.MODE_PRIVATE);
		mSP_UpdateInfoBefore = getApplicationContext().getSharedPreferences(
				"UpdateInfoBefore", Context.MODE_PRIVATE);
		JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush		
        JPushInterface.setAlias(this, "Jordan",
				new TagAliasCallback() {							
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						LogUtil.i("App:JPushInterface", "返回状态码arg0="+arg0+",别名arg1="+arg1+",标签arg2="+arg2);
					}
				});
        String registrationID = JPushInterface.getRegistrationID(mContext);
        LogUtil.i("App_JPushInterface", "registrationID=" + registrationID);
        // kept for LoadingActivity, which sends it with RegAndroidDTToDataBase
        SystemMethod.setSharedPreferences(mContext, JPushInterface.EXTRA_REGISTRATION_ID, registrationID);
        ShareSDK.initSDK(mContext);
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler  
        crashHandler.init(getApplicationContext()); 
		// Computes display scaling from the application context at startup, before any screen is
		// shown.
		DisplayUtils.calculateScaling(getApplicationContext());
		// Create global configuration and initialize ImageLoader with this configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
         .writeDebugLogs()
         .build();
		// The ImageLoader singleton is initialised once per process with a configuration that
		// writes debug logs.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		client=new AsyncHttpClient();
		mCurrLang=SystemMethod.getCurLanguage(getApplicationContext());
	}

	/**
	 * Opens and immediately closes a DBManager connection, so no handle is kept; only the effects
	 * of opening remain.
	 */
	private void openDatabase() {
        //创建DBManager
        DBManager oManager = new DBManager(mContext);

        //打开数据库
        oManager.openDatabase();

        //关闭数据库
        oManager.closeDatabase();
	}

	/**
	 * Tries the hidden WebSettings(Context, WebView) constructor through reflection and restores
	 * its accessibility in the finally block. If that throws, it builds a real WebView and reads
	 * its agent string. If both fail it returns null, so callers must handle null.
	 */
	public static String getDefaultUserAgentString(Context context){  
	    try {  
	        Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);  
	        constructor.setAccessible(true);  
	        try {  
	            WebSettings settings = constructor.newInstance(context, null);  
	            return settings.getUserAgentString();  
	        } finally {  
	            constructor.setAccessible(false);  
	        }  
	    } catch (Exception e) {  
	        try {
	            return new WebView(context).getSettings().getUserAgentString();
	        } catch (Exception e1) {
	            return null;
	        }
	    }  
	} 
	
    /**
     * 全部退出
     */
    @Override
    public void onTerminate() {
    	super.onTerminate();
		LogUtil.e("App", "onTerminate()");
		// Closes the activities tracked by MyActivityManager and stops the share SDK. onTerminate runs only in
		// an emulated process (the Robolectric host calls it after every run), so the process is not ended here.
		MyActivityManager mam = new MyActivityManager();
		mam.exit();
		ShareSDK.stopSDK(this);
    }

	/**
	 * Passes the current seminar list to GetCsvDatas and stores whatever list it returns back in
	 * mSenimarInfos.
	 */
	public void initList() {
		mSenimarInfos = GetCsvDatas.initList(mSenimarInfos);
	}
	/**
	 * Returns false when there is no active network (null NetworkInfo) and true while connected or
	 * still connecting.
	 */
	public boolean isNetWorkAvail() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();

	}	
	
	public static OkHttpClient mOkHttpClient;
	public static AssetManager mAssetManager;
	/**
	 * Table and column names shared by the database code.
	 */
	public static final String TABLE_EXHITOR = "Exhibitor";
	public static final String TABLE_EXHITORUSERUPDATE = "ExhibitorUserUpdate";
	public static final String ISFAVOURITE = "IsFavourite";
	public static final String COMPANYID = "CompanyID";

	public static final boolean IsBlackoutDate = true;

	public static AsyncHttpClient client ;
	public static int mCurrLang;
	public static int SearchIndustryCount = 0;
	public static String mDeviceType;
	public static ArrayList<Events> mEventLists;
	public static ArrayList<String> mEventImgUrlLists;
	public static ArrayList<String> mEventUrlLists;
	public static ArrayList<SeminarInfo> mSenimarInfos;
	public static ArrayList<SeminarSpeaker> mSenimarSpeakers;
	public static adAdvertisementObj mAdObj;
	//记录历史记录时候的分类类别 (记录是我的展商还是感兴趣的展商)


	public static String InterestedExhibitor = "InterestedExhibitor";
	public static String MyExhibitor = "MyExhibitor";

	public static String MapFloor="MapFloor";

	public static String ExhibitorDetail="ExhibitorDetail";
		
}
