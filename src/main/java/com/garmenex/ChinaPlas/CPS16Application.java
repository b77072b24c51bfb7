/*
 * Keeps shared, mostly static state for the app. It holds language-specific content maps, display
 * strings, image-name maps, seminar lists, an HTTP client and Analytics trackers. onCreate starts
 * JPush and then creates the HTTP client and context, which setClientUserAgent needs. It then
 * creates empty maps and lists and configures the image loader with memory and disk caching.
 * Display strings are looked up by enum name and return an empty string when missing. Content is
 * stored per language by setAppContent and read back for the current language by getAppContent.
 * Trackers are created lazily per TrackerName and cached, and initGA puts the app tracker in the
 * static ga.
 */
package com.garmenex.ChinaPlas;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.garmenex.ChinaPlas.database.model.AppContent;
import com.garmenex.ChinaPlas.database.model.ApplicationData;

import com.garmenex.ChinaPlas.database.model.DisplayString;
import com.garmenex.ChinaPlas.database.model.Event;
import com.garmenex.ChinaPlas.database.model.LogJson;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;
import com.garmenex.ChinaPlas.database.model.Settings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Constructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the new-API lint warning for WebSettings.getDefaultUserAgent, whose use is guarded by
 * the SDK_INT check in getDefaultUserAgentString.
 */
@SuppressLint("NewApi")
public class CPS16Application extends Application
{
	/**
	 * Both seminar lists are replaced with new empty lists by initSeminarVariable.
	 */
	public static ArrayList<SeminarInfo> seminarInfo;
	public static ArrayList<SeminarSpeaker> seminarSpeaker;
	public static ArrayList<ArrayList<Event>> event;
	public static ArrayList<ApplicationData> applicationData;
	public static Context context;
	public static Context old_context;
	public static AsyncHttpClient client;
	/**
	 * Content per language, keyed by AppContent.cid; setAppContent decides which map an item goes
	 * into.
	 */
	public static Map<String, AppContent> EngAppContent;
	public static Map<String, AppContent> TCAppContent;
	public static Map<String, AppContent> SCAppContent;
	/**
	 * Keyed by the names of DisplayStringEnum constants, filled through setDisplayString.
	 */
	public static Map<String, DisplayString> displaystring;	
	public static ArrayList<LogJson> logJsonArr;
	/**
	 * Used as a set of image file names: each key maps to itself, so duplicates collapse into one
	 * entry.
	 */
	public static Map<String, String> appContentImage;	
	public static Map<String, String> hotelInfoLogoImage;
	public static Map<String, String> agentInfoLogoImage;
	public static Map<String, String> hotelDetailInfoLogoImage;
	public static Map<String, String> hotelDetailInfoLogoMobileImage;	
	public static Map<String, String> agentInfoLogoMobileImage;
	public static String g_GeneralInformationKey = "1";
	public static String old_key;
	
//	=================googleservicesanalytics===============================
	private static final String TAG = "GoogleServiceAnalyticsAPP";
	
	private static final String PROPERTY_ID = "UA-XXXXXXXX-15";
	
	public static int GENERAL_TRACKER = 0;
	
	/**
	 * Chooses which configuration getTracker uses when it first creates a tracker.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Per-instance tracker cache, read and written only inside the synchronized getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Null until initGA runs; after that it holds the APP_TRACKER instance.
	 */
	public static Tracker ga;

//	=================googleservicesanalytics===============================

	@Override
	public void onCreate()
	{
		super.onCreate();
		
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志   	
        JPushInterface.init(this);     		// 初始化 JPush

		// client and context must be assigned before setClientUserAgent runs below, because it
		// reads both static fields; moving that call earlier would fail on null.
		client = new AsyncHttpClient();

		context = getApplicationContext();

		EngAppContent = new HashMap<String, AppContent>();
		TCAppContent = new HashMap<String, AppContent>();
		SCAppContent = new HashMap<String, AppContent>();
		displaystring = new HashMap<String, DisplayString>();
		appContentImage = new HashMap<String, String>();
		
		initSeminarVariable();
		
		agentInfoLogoImage = new HashMap<String, String>();
		agentInfoLogoMobileImage = new HashMap<String, String>();
		hotelInfoLogoImage = new HashMap<String, String>();
		hotelDetailInfoLogoImage = new HashMap<String, String>();
		hotelDetailInfoLogoMobileImage = new HashMap<String, String>();

		// Replaces the HTTP client's agent with the WebView default when one can be found.
		setClientUserAgent();
		
		// Default options for every display call that passes none: decoded images are cached both
		// in memory and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		   		.cacheInMemory()
		   		.cacheOnDisc()		   			
		   		.build();
		
		// Three loader threads at priority NORM_PRIORITY - 2 = 5 - 2 = 3, so image work yields to
		// normal threads. Memory cache 1024 * 1024 * 100 = 104,857,600 bytes. Disk cache files
		// named by MD5 of the URI. Decoded images cached in memory limited to 2000 x 1400. Only
		// one size per image kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .threadPoolSize(3)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .memoryCacheSize(1024 * 1024 * 100) // 100 Mb
            .defaultDisplayImageOptions(defaultOptions)
            .denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .memoryCacheExtraOptions(2000, 1400)
            .build();
		
		// Initialize ImageLoader with configurations
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * Assigns new empty lists to both static fields, so earlier contents are dropped for every
	 * reader of those fields.
	 */
	public void initSeminarVariable()
	{
		seminarInfo = new ArrayList<SeminarInfo>();
		seminarInfo.clear();

		seminarSpeaker = new ArrayList<SeminarSpeaker>();
		seminarSpeaker.clear();
	}

	/**
	 * Leaves the client's current agent unchanged when no user agent can be obtained (null).
	 */
	public static void setClientUserAgent()
	{
		String ua = getDefaultUserAgentString(context);
		if (ua != null)
			client.setUserAgent(ua);
	}
	
	/**
	 * Creates the app tracker only on the first call. It needs context to be set by onCreate, and
	 * the application context must be a CPS16Application, or the cast fails.
	 */
	public static void initGA(){
        if (ga == null ) { 
        	ga = ((CPS16Application) context.getApplicationContext()).getTracker(
    				CPS16Application.TrackerName.APP_TRACKER);
        	
        }
	}
	/**
	 * API 17 and later use the public static method. Older versions try the hidden constructor
	 * through reflection, then a real WebView, and finally return null.
	 */
	public static String getDefaultUserAgentString(Context context)
	{
		if (Build.VERSION.SDK_INT >= 17)
			return WebSettings.getDefaultUserAgent(context);

		try
		{
			Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
			constructor.setAccessible(true);
			try
			{
				WebSettings settings = constructor.newInstance(context, null);
				return settings.getUserAgentString();
			}
			finally
			{
				constructor.setAccessible(false);
			}
		}
		catch (Exception e)
		{
			try
			{
				return new WebView(context).getSettings().getUserAgentString();
			}
			catch (Exception e1)
			{
				return null;
			}
		}
	}

	/**
	 * Overwrites any earlier entry with the same key.
	 */
	public static void setDisplayString(String key, DisplayString input)
	{
		displaystring.put(key, input);
	}

	/**
	 * Each constant's name is the key in displaystring, because getDisplayString uses
	 * key.toString(), which for an enum returns its name.
	 */
	public enum DisplayStringEnum
	{
		back, menu, ok, cancel, yes, no, loading, save, clear_all, success, network_error, connection_failed,
		updated_exb_list, download_map_file, download_news, unzip_file_text, downloading_ad_msg,language1,language2,language3,
		
		prereg_title,check_account_pw_title,check_account_pw_msg,login_title_1,login_title_2,sync_title,sync_msg,logout_msg,
		login_error_msg_1,login_error_msg_2,login_error_msg_3,error_message_1,error_message_2,error_message_3,error_message_4,
		error_message_5,error_message_6,error_message_7,error_message_8,error_message_9,error_message_10,
		privcacy_statement,privacy_policy,disclaimer_title,term_of_use,exhibitor_title_1,exhibitor_title_2,exhibitor_title_3,
		exhibitor_title_4,exhibitor_title_5,exhibitor_title_6,save_notes_success_message,save_notes_success_title,
		clickhere,added_favourite,add_favourite,overall_plan,stroke,settings_title_1,
		settings_title_2,link_title1,link_title2,reset_all_data,reset_all_data_msg,reset_all_data_title,
		agenda_view_title_1,please_input_seconds,please_input_minutes,saved,delete_msg,delete_title,
		same_schedule_msg,same_schedule_title,prereg_endlink,prereg_success_1,prereg_success_2,prereg_success_3,
		prereg_success_4,prereg_success_5,prereg_success_6,prereg_success_title,prereg_end,mainTitle1,
		mainTitle2,home,reset,send,prereg_subtitle1,prereg_subtitle2,prereg_subtitle2_1,prereg_subtitle2_2,prereg_subtitle2_3,
		prereg_subtitle2_4,prereg_subtitle2_5,prereg_subtitle2_6,prereg_subtitle2_7,prereg_subtitle2_8,prereg_subtitle2_9,prereg_subtitle2_10,
		optOut,event_tile,company_info,exhibitor_tag_1,exhibitor_tag_2,exhibitor_tag_3,exhibitor_tag_4,
		exhibitor_detail_company_text1,exhibitor_detail_company_text2,exhibitor_detail_company_text3,exhibitor_detail_company_text4,exhibitor_detail_company_text5,exhibitor_detail_company_text6,
		exhibitor_detail_company_text7,exhibitor_detail_company_text8,agenda_title_add_schedule,no_schedule,exhibitor_category1,exhibitor_category2,
		exhibitor_category3,no_record,exhibitor_list,my_exhibitor,no_exhibitor,news,enews,
		subscribeenewsletter_title_1,subscribeenewsletter_title_2,subscribeenewsletter_title_3,subscribeenewsletter_title_5,
		tableView_subTitle_1,tableView_subTitle_2,enews_error_msg_1,enews_error_msg_2,enews_error_msg_3,enews_error_msg_4,
		settings,add_calendar_success,add_to_calendar,add_calendar_fail,travel_info,endorsed_title,
		travel_index_address,travel_index_tel,travel_index_fax,travel_index_email,travel_index_website,travel_index_contact,
		travel_index_remarks,travel_index_moreremarks,
		change_size,phone_size,tablet_size,
		endorsed_content,endorsed_country,hotel_link,gzl_title,saturday_promotion_title_1,saturday_promotion_title_1_short,
		view_ad,close_ad;
		
	}
	/**
	 * For example, DisplayStringEnum.ok looks up "ok" and returns "" if no string was loaded under
	 * that key.
	 */
	public static String getDisplayString(DisplayStringEnum key)
	{
		return getDisplayStringFromMap(key.toString());
	}	
	/**
	 * Same lookup, but asks DisplayString for the text of the given language instead of its
	 * default.
	 */
	public static String getDisplayString(DisplayStringEnum key,int language)
	{
		return getDisplayStringFromMap(key.toString(),language);
	}
	public static String getDisplayStringFromMap(String key)
	{
		return displaystring.containsKey(key) ? (displaystring.get(key)).getString() : "";
	}
	public static String getDisplayStringFromMap(String key,int language)
	{
		return displaystring.containsKey(key) ? (displaystring.get(key)).getString(language) : "";
	}
	/**
	 * Language ENG goes to EngAppContent, TC to TCAppContent, and any other value to SCAppContent.
	 * A later item with the same cid replaces the earlier one in its map. input.image must not be
	 * null.
	 */
	public static void setAppContent(AppContent input)
	{
		if (input.language == Settings.ENG)
		{
			EngAppContent.put(input.cid, input);
		}
		else if (input.language == Settings.TC)
		{
			TCAppContent.put(input.cid, input);
		}
		else
		{
			SCAppContent.put(input.cid, input);
		}

		// Collects every non-empty file name from the nested image arrays. For example, [["a.png",
		// ""], ["b.png"]] adds "a.png" and "b.png" and skips the empty string.
		if (input.image.size() > 0)
		{
			for (String[] temp : input.image)
			{
				if (temp.length > 0)
				{
					for (int index = 0; index < temp.length; index++)
					{
						if (temp[index].length() > 0)
							appContentImage.put(temp[index], temp[index]);
					}
				}
			}
		}
	}
	/**
	 * Reads from the map matching Settings.getCurrentLanguage(): ENG, TC, or SC for any other
	 * value. Returns null when that language has no item with this cid.
	 */
	public static AppContent getAppContent(String key)
	{
		return  Settings.getCurrentLanguage() == Settings.ENG ? EngAppContent.get(key) : (Settings.getCurrentLanguage() == Settings.TC ? TCAppContent.get(key) : SCAppContent.get(key));		
	}

	/**
	 * On the first request for a TrackerName it builds the tracker: APP_TRACKER from the property
	 * ID, GLOBAL_TRACKER and ECOMMERCE_TRACKER from XML resources. It caches the tracker, so later
	 * calls return the same instance. Synchronization keeps two threads from creating two trackers
	 * for one name.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if(trackerId == TrackerName.APP_TRACKER){
				t = analytics.newTracker(PROPERTY_ID);
			}else if(trackerId == TrackerName.GLOBAL_TRACKER){
				t = analytics.newTracker(R.xml.global_tracker);
			}else{
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}
}
