/*
 * Runs the app's startup screen: it fixes device type and orientation, stores screen metrics, asks
 * for a language on first launch, refreshes the local database and cached files, and then opens
 * MainActivity. onCreate starts several background downloads. getWebServiceResponse compares
 * server update times with the ones in the database and either reloads every table through
 * processWBData or goes straight to the Loading task. A timed advertisement pager may cover the
 * screen in the meantime. Entering the main screen needs both hasDone, set when Loading finishes,
 * and isM1Showing cleared by the ad logic; both routes meet in mHandler's ENTER_HOME message.
 */
package com.garmenex.ChinaPlas.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.ApkDownloadService;
import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.LocalAlarmReceiver;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.FloorDBHelper;
import com.garmenex.ChinaPlas.database.IndustryDBHelper;
import com.garmenex.ChinaPlas.database.InterestedExhibitoDBHelper;
import com.garmenex.ChinaPlas.database.MainIconDBHelper;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.MyExhibitorCountDBHelper;
import com.garmenex.ChinaPlas.database.NewsDBHelper;
import com.garmenex.ChinaPlas.database.NewsLinkDBHelper;
import com.garmenex.ChinaPlas.database.WebContentDBHelper;
import com.garmenex.ChinaPlas.database.model.CpsInformation;
import com.garmenex.ChinaPlas.database.model.Events;
import com.garmenex.ChinaPlas.database.model.LocalMessage;
import com.garmenex.ChinaPlas.database.model.UpdateApk;
import com.garmenex.ChinaPlas.database.model.UpdateInfo;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsExhibitorIndustryDtl;
import com.garmenex.ChinaPlas.database.model.clsFloor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.database.model.clsMapFloor;
import com.garmenex.ChinaPlas.database.model.clsNews;
import com.garmenex.ChinaPlas.database.model.clsNewsLink;
import com.garmenex.ChinaPlas.database.model.clsWebContent;
import com.garmenex.ChinaPlas.util.ContentHandler;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.DownloadFileUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.UpdateTimeHandler;
import com.garmenex.ChinaPlas.util.WebServiceUtils;
import com.garmenex.ChinaPlas.util.WebServiceUtils.WebServiceCallBack;
import com.garmenex.ChinaPlas.webservice.MasterWSHelper;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import sanvio.libs.dbclass.clsParameterList;
import sanvio.libs.dbclass.clsUpdateDateTime;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;
import sanvio.libs.webserver.WebServerHelper;

/**
 * Handles the three language buttons and the ad close button itself through onClick. All other
 * work is driven from onCreate, the web service and download callbacks, and mHandler.
 */
public class LoadingActivity extends Activity implements OnClickListener {
	public static final String TAG = "LoadingActivity";
	/**
	 * Message codes for mHandler: LOADING shows the progress bar, BTN_INVISIBLE hides the language
	 * buttons and ENTER_HOME opens the main screen. The literal 1 is used for the ad auto-scroll
	 * tick.
	 */
	protected static final int LOADING = 0;
	protected static final int ENTER_HOME = 3;
	private static final int BTN_INVISIBLE = 2;
	public static final String FTPINFORMATION = "ftpInformation";

	@ViewInject(R.id.btnCN)
	private Button btnCN;
	@ViewInject(R.id.btnEN)
	private Button btnEN;
	@ViewInject(R.id.btnTW)
	private Button btnTW;
	@ViewInject(R.id.closeImageAD)
	private Button closeAD;

	/**
	 * Parsed from the downloaded Information.txt or, when that download fails, from the bundled
	 * asset. downloadMainImg reads its menu section, so it must be set before that call.
	 */
	private CpsInformation mCpsInformation;

	private String updateInfoPath;

	private Message msg;
	/**
	 * Server update time per table, parsed from the getLastestDateTime reply. compareUpdateTime
	 * checks it against the database, and it is written into the database after a full reload.
	 */
	private List<clsParameterList> mParamLists;
	/**
	 * Rows parsed from the getMaster reply by parseXmlWithSAX, one list per table; insertDataToDB
	 * writes them all in one transaction.
	 */
	private List<clsIndustry> clsIndustries;
	private List<clsExhibitor> clsExhibitors;
	private List<clsExhibitorIndustryDtl> mClsDtls;
	private List<clsMainIcon> mClsMainIcons;
	private List<clsMapFloor> mClsMapFloors;
	private List<clsNewsLink> mClsNewsLinks;
	private List<clsWebContent> mClsWebContents;
	private List<clsNews> mClsNewsLists;
	private List<clsFloor> mClsFloors;

	/**
	 * Stored update time per table, keyed by the parameter names sent with the getMaster call.
	 */
	private HashMap<String, String> callParams;
	private SharedPreferences sp;
	private SharedPreferences pref;
	private SharedPreferences sp_config;
	private SharedPreferences sp_isFirstRun;
	private Context mContext;
	/**
	 * True until one full reload has finished; it is kept as isUpdateTimeFirst in the isFirstRun
	 * preferences. While it is true, the server times are taken without comparison and rows are
	 * inserted without clearing the tables first.
	 */
	private boolean isUpdateTimeFirst;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private ExhibitorDBHelper oExhibitorDBHelper;
	private ExhibitorIndustryDtlDBHelper oExhibitorIndustryDtlDBHelper;
	private NewsDBHelper oNewsDBHelper;
	private NewsLinkDBHelper oNewsLinkDBHelper;
	private WebContentDBHelper oWebContentDBHelper;
	private IndustryDBHelper oIndustryDBHelper;
	private MainIconDBHelper oMainIconDBHelper;
	private FloorDBHelper oFloorDBHelper;
	private MapFloorDBHelper oMapFloorDBHelper;
	private InterestedExhibitoDBHelper oInterestedExhibitoDBHelper;
	private MyExhibitorCountDBHelper mCountDBHelper;
	private String pExhibitorUpdateDateTime;
	private String pIndustryDtlUpdateDateTime;
	private String pNewsUpdateDateTime;
	private String pNewsLinkUpdateDateTime;
	private String pWebContentDateTime;
	private String pIndustryDateTime;
	private String pMainIconDateTime;
	private String pFloorDateTime;
	private String pMapFloorDateTime;
	/**
	 * Table names used by clearTableData, its sqlite_sequence resets and the check for an empty
	 * MainIcon table.
	 */
	private String mTableExhibitor = "Exhibitor";
	private String mTableExhibitorDtl = "ExhibitorIndustryDtl";
	private String mTableNews = "News";
	private String mTableNewsLink = "NewsLink";
	private String mTableWebContent = "webContent";
	private String mTableIndustry = "Industry";
	private String mTableMainIcon = "MainIcon";
	private String mTableFloor = "Floor";
	private String mTableMapFloor = "MapFloor";
	/**
	 * UpdateTime preferences. For a table the server has newer data for, compareUpdateTime saves
	 * that table's previous database time under its lower-cased name, and a confirmed reload
	 * clears the entry again.
	 */
	private SharedPreferences spUpdateTime;
	private Editor editorUpdateTime;
	private String strUpdateTime;
	private int compare;
	private String updateName;
	/**
	 * Chosen language: -1 when none is stored yet, 0 from btnTW, 1 from btnEN and 2 from btnCN.
	 * popUpM1Ad and postLocalNotification map these to tc, en and sc content.
	 */
	private int currLang;
	private String oDeviceType;
	private LinearLayout mainLLayout;
	private RelativeLayout mainRLayout;
	private String bgUrl;
	private String bgUrlEN;
	private String bgUrlTC;
	private String bgUrlSC;
	private String imgBgLink;
	private String downloadBGUrl;
	private String downloadUrlEN;
	private String downloadUrlTC;
	private String downloadUrlSC;
	private String bgZipPath;
	private String zipPath;
	private String WebContentDir;
	private String languageType;
	/**
	 * UpdateInfo holds the latest version of each downloadable file, as copied from
	 * updateInfo.txt, and UpdateInfoBefore holds the version last fetched. A file is fetched again
	 * when the two differ or the file is missing.
	 */
	private SharedPreferences sp_UpdateInfo;
	private SharedPreferences sp_UpdateInfoBefore;

	long startTime;
	long startTime1;
	long startTime2;
	long startTime3;
	long startTime4;
	long startTime5;
	long startTime6;

	long endTime;

	private SharedPreferences spZipDateTime;

	private String notifiTitle = "";

	private LocalMessage local_notification;

	@ViewInject(R.id.autoVP)
	private ViewPager autoChangeViewPager;
	@ViewInject(R.id.vpindicator)
	private LinearLayout viewIndicator;

	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.rl_progress)
	private RelativeLayout rl_progressbar;
	/**
	 * One ImageView per ad page; the list size is also the wrap point of the auto-scroll tick.
	 */
	private List<View> pagers;
	@ViewInject(R.id.framelayout)
	private FrameLayout framelayout;
	private adAdvertisementObj adObj;
	private String adRootPath;
	private ImageLoader imgloader;
	private DisplayImageOptions options;
	/**
	 * Number of ad pages, taken from the ad file's M1 isChange value; 0 means no pager is built.
	 */
	private int change;
	public String menuVersion, mapFloorVersion, floorPlanVersion, freeRegestrationVersion, advertisementVersion, eventVersion,
			technicalSeminarVersion, notificationVersion, otherVersion, travelVersion;
	private String notificationVersion2;

	/**
	 * isM1Showing stays true while the ad may still be on screen, and hasDone turns true once the
	 * Loading task has finished. ENTER_HOME is acted on only after both have happened.
	 */
	boolean isM1Showing = true;
	private boolean hasDone = false;
	/**
	 * Set true only at the very end of parseXmlWithSAX. Any parse exception therefore leaves it
	 * false, and processWBData then keeps the existing tables.
	 */
	private boolean masterParsed;
	private String[] adPics;
	private String[] adCompanyIDs;
	private String adJsonString;
	private String fileLink;
	private String eventPath;
	private List<Events> eventLists;
	private ArrayList<String> htmlUrlLists;
	private int versionCodeLocal;

	/**
	 * Tablet header and ad widths in pixels, computed by showTextView. sw is the screen width
	 * scaled to a 768-pixel height.
	 */
	private int headerWidth;
	private int adWidth;
	private float sw = 0f;

	/**
	 * Order matters. initView must set oDeviceType and the layout fields, and initData must open
	 * the preference files, before anything below reads them. Downloads of update info, the
	 * information file and the release file then start. The ad file and the database sync start
	 * only once a language is known: right away on later launches, or from onClick on the first
	 * launch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = LoadingActivity.this;
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_loading);
		ViewUtils.inject(this);
		headerWidth = 1024;
		initView();
		initData();
		showTextView();
		long endTime = System.currentTimeMillis();
		LogUtil.d("LoadingActivity", "openDatabase  Time：" + (endTime - startTime) + "ms");
		startTime1 = System.currentTimeMillis();
		DisplayUtils.calculateScaling(mContext);
		// Only when no action bar height is stored yet, the on-screen y position of this device
		// type's root layout is saved as that height. Loading repeats the same step on its worker
		// thread.
		if (DisplayUtils.getActionBarHeight(mContext) == 0) {
			int[] location = new int[2];
			if (oDeviceType.equals("Phone")) {
				mainRLayout.getLocationOnScreen(location);
			} else {
				mainLLayout.getLocationOnScreen(location);
			}
			int py = location[1];
			DisplayUtils.setActionBarHeight(mContext, py);
		}

		pref = mContext.getSharedPreferences("LANGUAGE_TYPE", Context.MODE_PRIVATE);
		currLang = pref.getInt("CUR_LANGUAGE", -1);
		LogUtil.i(TAG, "currLang=" + currLang);
		if (currLang != -1) {
			SystemMethod.switchLanguage(mContext, currLang);
		}
		// On first launch (no language stored) the whole app root directory is removed. Every
		// later existence check then fails, so all cached files are fetched again.
		if (currLang == -1) {
			String root = App.rootDir;
			File rootFile = new File(root);
			if (rootFile.exists())
				FileUtils.deleteDir(root);
		}
		// These three calls only start background work. getUpdateInfo uses its own thread,
		// downInformation uses download callbacks, and downUpdateApk queues an asynchronous
		// request.
		getUpdateInfo();
		downInformation();
		downUpdateApk();
		String notificationVersionBefore = sp_UpdateInfoBefore.getString("NotificationVersion", "");
		LogUtil.i(TAG, "notificationVersionBefore=" + notificationVersionBefore);
		// When the notification version already fetched equals the latest one and notification.txt
		// is on disk, the cached schedule is parsed and alarms are set from it. Otherwise a fresh
		// copy is fetched through NotificationAsync, whose callbacks set the alarms.
		boolean isVersionEqual = SystemMethod.compareUpdateVersion(mContext, sp_UpdateInfoBefore, sp_UpdateInfo, "NotificationVersion");
		LogUtil.i(TAG, "isVersionEqual=" + isVersionEqual);
		if (isVersionEqual && new File(App.rootDir + "notification.txt").exists()) {
			LogUtil.i(TAG, "isVersionEqual^^2=" + isVersionEqual);
			StringBuffer localNotificationPath = new StringBuffer();
			localNotificationPath.append(App.rootDir);
			localNotificationPath.append("notification.txt");
			File file = new File(localNotificationPath.toString());
			if (file.exists()) {
				String localNotificationStr = FileUtils.readFile(localNotificationPath.toString());
				local_notification = new Gson().fromJson(localNotificationStr, LocalMessage.class);
				if (local_notification != null) {
					postLocalNotification();
				}
			} else {
				SystemMethod.getNotificationFile(new NotificationAsync());
			}
		} else {
			LogUtil.i(TAG, "isVersionEqual^^1=" + isVersionEqual);
			LogUtil.i(TAG, "本地推送版本不一致，下载更新");
			SystemMethod.getNotificationFile(new NotificationAsync());
		}
		// A fetch through NotificationAsync is started here whichever branch ran above, so alarms
		// are rescheduled again once that request completes or fails.
		SystemMethod.getNotificationFile(new NotificationAsync());
		// The first launch waits for a language tap before any sync; later launches start it now.
		// checkVersion reads release_android.txt as already saved. Because downUpdateApk's fetch
		// is asynchronous, this may be the copy saved by an earlier launch.
		if (currLang == -1) {
			System.out.println("还没有选择过语言");
			btnEN.setOnClickListener(this);
			btnTW.setOnClickListener(this);
			btnCN.setOnClickListener(this);
		} else {
			System.out.println("已经选择过语言");
			checkVersion();
			downloadADTxt();
			Message msg = new Message();
			msg.what = BTN_INVISIBLE;
			mHandler.sendMessage(msg);
			getWebServiceResponse();
		}

	}

	/**
	 * A stored DeviceType that is empty or "1" is replaced by a detection from the isTablet
	 * resource and saved, so detection happens once. Phone layouts bind mainRLayout and imgBg, and
	 * tablet layouts bind mainLLayout under the same view id. The fields of the other device type
	 * stay null, and later code picks between them by oDeviceType.
	 */
	private void initView() {
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		if (oDeviceType.isEmpty() || oDeviceType.equals("1")) {
			if (isTabletDevice(mContext)) {
				oDeviceType = "Pad";
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				oDeviceType = "Phone";
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			SystemMethod.setSharedPreferences(mContext, "DeviceType", oDeviceType);
		}
		App.mDeviceType = oDeviceType;
		if (oDeviceType.equals("Phone")) {
			mainRLayout = (RelativeLayout) findViewById(R.id.mainLayout);
			imgBg = (ImageView) findViewById(R.id.imgBg);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			DisplayUtils.resetSize(imgBg, 320, 568, 0, 0, 0, 0);
		} else {
			mainLLayout = (LinearLayout) findViewById(R.id.mainLayout);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Must run before getUpdateInfo and the notification checks in onCreate, which read sp,
	 * sp_UpdateInfo and sp_UpdateInfoBefore. It also creates the root and Event folders, sets up
	 * the image loader, registers the pager listener and starts the sharing and statistics
	 * libraries.
	 */
	private void initData() {
		sp = this.getSharedPreferences("LastModified", MODE_PRIVATE);
		sp_config = this.getSharedPreferences("Config", MODE_PRIVATE);
		sp_UpdateInfo = getSharedPreferences("UpdateInfo", Context.MODE_APPEND);
		sp_UpdateInfoBefore = getSharedPreferences("UpdateInfoBefore", Context.MODE_PRIVATE);
		eventPath = App.rootDir + "Event/events.txt";
		if (!(new File(App.rootDir + "Event/")).exists()) {
			(new File(App.rootDir + "Event/")).mkdir();
		}
		autoChangeViewPager.setOnPageChangeListener(new ViewPageChangeListener());
		adRootPath = App.rootDir;
		File adFile = new File(adRootPath);
		if (!adFile.exists()) {
			adFile.mkdir();
		}
		// Ad images are cached in memory and on disk, and decoded as RGB_565 at two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imgloader = ImageLoader.getInstance();
		ShareSDK.initSDK(mContext);
		String appKey = "YOUR_SHARESDK_APP_KEY";
		ShareSDK.initSDK(this, appKey);
		setupBaiDu();
		((App) getApplication()).sendTracker("LoadingActivity", "onCreate");
		{
			WebServerHelper.setOptions("http://ws.example/AppCPSServices/wsCLE15.asmx", "CLE15", "YOUR_WS_PASSWORD");
		}
	}

	/**
	 * Saves the screen size to the Config preferences and, on tablets, derives header and ad
	 * widths that fit a 1024 by 768 design. Example: a 1280 by 800 screen gives sw = 1280*768/800
	 * = 1228.8, which is above 1024, so the height sets the width: headerWidth = 800*910/768 = 947
	 * and adWidth = 800*800/768 = 833 after integer division. A 1024 by 768 screen gives sw =
	 * 1024, so headerWidth = 910 and adWidth = 800.
	 */
	private void showTextView() {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		System.out.println("屏幕的宽和高: " + screenWidth + " * " + screenHeight);
		LogUtil.i(TAG, "oDeviceType=" + oDeviceType);
		if (oDeviceType.equals("Pad") && (screenWidth < screenHeight)) {
			LogUtil.i(TAG, "交换屏幕宽高");
			// swap so that the width is the longer side on tablets
			screenWidth = screenWidth ^ screenHeight;
			screenHeight = screenHeight ^ screenWidth;
			screenWidth = screenWidth ^ screenHeight;
		}
		// This local sp is the Config file and hides the field of the same name, which is the
		// LastModified file.
		SharedPreferences sp = this.getSharedPreferences("Config", MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("ScreenWidth", screenWidth);
		editor.putInt("ScreenHeight", screenHeight);
		LogUtil.i(TAG, "screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);
		if (oDeviceType.equals("Pad")) {
			sw = (float) (screenWidth * 768) / screenHeight;
			LogUtil.i(TAG, "sw=" + sw);
			if (sw > 1024) {
				headerWidth = (int) (screenHeight * 910) / 768;
				adWidth = (int) (screenHeight * 800) / 768;
			} else {
				headerWidth = (int) (screenWidth * 910) / 1024;
				adWidth = (int) (screenWidth * 800) / 1024;
			}
			LogUtil.i(TAG, "a=" + headerWidth);
			Bitmap bitmapHeader = BitmapFactory.decodeResource(getResources(), R.drawable.pad_main_banner);
			int bitmapHeightTop = bitmapHeader.getHeight();
			int bitmapWidthTop = bitmapHeader.getWidth();
			// The banner height keeps the drawable's aspect ratio at headerWidth. For a 1000 by
			// 200 bitmap and headerWidth 947 it is 947*200/1000 = 189.
			int height = (headerWidth * bitmapHeightTop) / bitmapWidthTop;
			LogUtil.i(TAG, "顶部图片的高度为：" + "height=" + height);
			SystemMethod.setSharedPreferences(mContext, "headerWidth", headerWidth + "");
			editor.putString("headerWidth", headerWidth + "");
			editor.putString("HeaderHeight", height + "");
			editor.putString("adWidth", adWidth + "");
		}
		editor.commit();
	}

	/**
	 * Each language button stores currLang before downloadADTxt, because popUpM1Ad later picks the
	 * ad language from currLang. The buttons are then hidden and the database sync starts. The
	 * close button hides the ad and moves on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEN:
			currLang = 1;
			getWebServiceResponse();
			SystemMethod.switchLanguage(mContext, currLang);
			downloadADTxt();
			msg = new Message();
			msg.what = BTN_INVISIBLE;
			mHandler.sendMessage(msg);
			break;
		case R.id.btnCN:
			currLang = 2;
			SystemMethod.switchLanguage(mContext, currLang);
			downloadADTxt();
			msg = new Message();
			msg.what = BTN_INVISIBLE;
			mHandler.sendMessage(msg);
			getWebServiceResponse();
			break;
		case R.id.btnTW:
			currLang = 0;
			SystemMethod.switchLanguage(mContext, currLang);
			downloadADTxt();
			msg = new Message();
			msg.what = BTN_INVISIBLE;
			mHandler.sendMessage(msg);
			getWebServiceResponse();
			break;
		case R.id.closeImageAD:
			closeADFunction();
			break;
		}
	}

	/**
	 * Created together with the activity on the main thread and bound to that thread's looper, so
	 * every case here may touch views.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				rl_progressbar.setVisibility(View.VISIBLE);
				break;
			case BTN_INVISIBLE:
				btnCN.setVisibility(View.GONE);
				btnEN.setVisibility(View.GONE);
				btnTW.setVisibility(View.GONE);
				break;
			// Auto-scroll tick. It moves to the next ad page and wraps to the first, so with 3
			// pages item 2 goes to 0. It then posts itself again 2000 ms later, and the chain ends
			// only when onStop removes message 1.
			case 1:
				int totalcount = pagers.size();
				int currentItem = autoChangeViewPager.getCurrentItem();
				int i = (currentItem + 1) == totalcount ? 0 : currentItem + 1;
				autoChangeViewPager.setCurrentItem(i, true);
				this.sendEmptyMessageDelayed(1, 2000);
				rl_progressbar.setVisibility(View.VISIBLE);
				break;
			// Ignored until Loading has set hasDone. If the ad logic sends it first, isM1Showing
			// is false by then, so Loading's completion sends it again.
			case ENTER_HOME:
				if (hasDone)
					gotoMain();
				break;

			}
		}
	};

	/**
	 * Either outcome ends in downloadMainImg with mCpsInformation parsed. On success it comes from
	 * the downloaded Information.txt; on failure it comes from the bundled information.txt asset.
	 */
	private void downInformation() {
		String informationPath = App.rootDir + "Information.txt";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download("http://www.fair.example/apps/2016/information_V2.txt", informationPath, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtil.e(TAG, "information下载失败,从assets读取");
				String content = SystemMethod.readAssetFile(mContext, "information.txt");
				mCpsInformation = new Gson().fromJson(content, CpsInformation.class);
				downloadMainImg();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtil.i(TAG, "information下载完成");
				LogUtil.e(TAG, "information内容：" + responseInfo.toString());
				String informationStr = FileUtils.readFromSD(informationPath);
				mCpsInformation = new Gson().fromJson(new String(informationStr), CpsInformation.class);
				LogUtil.i(TAG, "下载main数据");
				downloadMainImg();
			}
		});
		// The same file is also fetched through DownloadFileUtil into the same path, with an empty
		// version key and value.
		DownloadFileUtil.downFileAndSave("http://www.fair.example/apps/2016/information_V2.txt", "information.txt", informationPath,
				sp_UpdateInfoBefore, "", "");
	}

	/**
	 * Seeds the map with an empty time for one table, so the database helper has an entry for that
	 * table.
	 */
	private void setHashMapKey(HashMap<String, clsUpdateDateTime> ocolUpdateDateTime, String pKey) {
		ocolUpdateDateTime.put(pKey, new clsUpdateDateTime(pKey, ""));
	}

	/**
	 * Reads each table's stored update time into callParams for a later getMaster call, opens
	 * every table helper, and then asks the service for the server's latest times. The callback
	 * takes one of three paths. On the first run it stores the server times and reloads
	 * everything. When nothing is newer it goes to Loading, unless the MainIcon table is still
	 * empty. When something is newer it asks the user first. A null reply shows a timeout toast
	 * and continues with local data.
	 */
	private void getWebServiceResponse() {
		rl_progressbar.setVisibility(View.VISIBLE);
		dbHelper = new DatabaseHelper(this);
		HashMap<String, clsUpdateDateTime> ocolUpdateDateTime = new HashMap<String, clsUpdateDateTime>();

		setHashMapKey(ocolUpdateDateTime, "Exhibitor");
		setHashMapKey(ocolUpdateDateTime, "ExhibitorIndustryDtl");
		setHashMapKey(ocolUpdateDateTime, "News");
		setHashMapKey(ocolUpdateDateTime, "NewsLink");
		setHashMapKey(ocolUpdateDateTime, "webContent");
		setHashMapKey(ocolUpdateDateTime, "Industry");
		setHashMapKey(ocolUpdateDateTime, "MainIcon");
		setHashMapKey(ocolUpdateDateTime, "Floor");
		setHashMapKey(ocolUpdateDateTime, "MapFloor");
		// The times read back from the map after this call become the getMaster request
		// parameters.
		dbHelper.getUpdateDate(ocolUpdateDateTime);
		pExhibitorUpdateDateTime = ocolUpdateDateTime.get("Exhibitor").getUpdateDateTime();
		pIndustryDtlUpdateDateTime = ocolUpdateDateTime.get("ExhibitorIndustryDtl").getUpdateDateTime();
		pNewsUpdateDateTime = ocolUpdateDateTime.get("News").getUpdateDateTime();
		pNewsLinkUpdateDateTime = ocolUpdateDateTime.get("NewsLink").getUpdateDateTime();
		pWebContentDateTime = ocolUpdateDateTime.get("webContent").getUpdateDateTime();
		pIndustryDateTime = ocolUpdateDateTime.get("Industry").getUpdateDateTime();
		pMainIconDateTime = ocolUpdateDateTime.get("MainIcon").getUpdateDateTime();
		pFloorDateTime = ocolUpdateDateTime.get("Floor").getUpdateDateTime();
		pMapFloorDateTime = ocolUpdateDateTime.get("MapFloor").getUpdateDateTime();

		callParams = new HashMap<String, String>();
		callParams.put("pExhibitorUpdateDateTime", pExhibitorUpdateDateTime);
		callParams.put("pIndustryDtlUpdateDateTime", pIndustryDtlUpdateDateTime);
		callParams.put("pNewsUpdateDateTime", pNewsUpdateDateTime);
		callParams.put("pNewsLinkUpdateDateTime", pNewsLinkUpdateDateTime);
		callParams.put("pWebContentDateTime", pWebContentDateTime);
		callParams.put("pIndustryDateTime", pIndustryDateTime);
		callParams.put("pMainIconDateTime", pMainIconDateTime);
		callParams.put("pFloorDateTime", pFloorDateTime);
		callParams.put("pMapFloorDateTime", pMapFloorDateTime);
		oExhibitorDBHelper = new ExhibitorDBHelper(this);
		oExhibitorIndustryDtlDBHelper = new ExhibitorIndustryDtlDBHelper(this);
		oNewsDBHelper = new NewsDBHelper(this);
		oNewsLinkDBHelper = new NewsLinkDBHelper(this);
		oWebContentDBHelper = new WebContentDBHelper(this);
		oIndustryDBHelper = new IndustryDBHelper(this);
		oMainIconDBHelper = new MainIconDBHelper(this);
		oFloorDBHelper = new FloorDBHelper(this);
		oMapFloorDBHelper = new MapFloorDBHelper(this);
		oInterestedExhibitoDBHelper = new InterestedExhibitoDBHelper(this);
		mCountDBHelper = new MyExhibitorCountDBHelper(this);
		// This writable database stays in the db field and is closed in onDestroy.
		db = dbHelper.getWritableDatabase();
		sp_isFirstRun = this.getSharedPreferences("isFirstRun", MODE_PRIVATE);
		isUpdateTimeFirst = sp_isFirstRun.getBoolean("isUpdateTimeFirst", true);

		System.out.println("isUpdateTimeFirst--1==" + isUpdateTimeFirst);
		WebServiceUtils.callWebService("http://ws.example/AppCPSServices/wsCLE15.asmx", "getLastestDateTime", null, new WebServiceCallBack() {
			private long startUpdateTime;

			@Override
			public void callBack(String result) {
				System.out.println("-----------------------------getLastestDateTime----------------------------------");

				if (result != null) {
					System.gc();
					startUpdateTime = System.currentTimeMillis();
					try {
						parseXmlWithSAX2(result.toString());
						if (isUpdateTimeFirst) {
							System.out.println("isUpdateTimeFirst--2==" + isUpdateTimeFirst);
							System.out.println("--------最后更新时间为0000空-------------");
							// Here the server times are stored before the reload. On later runs
							// processWBData stores them after inserting.
							if (!mParamLists.isEmpty()) {
								for (clsParameterList list : mParamLists) {
									dbHelper.setUpdateDate(db, list.getParameterName().toString(), list.getParameterValue().toString());
								}
							}
							processWBData();
						} else {
							System.out.println("isUpdateTimeFirst--3==" + isUpdateTimeFirst);
							System.out.println("--------最后更新时间不为空-------------");
							// compareUpdateTime returns true when no newer table is recorded,
							// meaning the database is current.
							if (compareUpdateTime(mParamLists)) {
								LogUtil.i(TAG, compareUpdateTime(mParamLists) + ",不更新");
								db = dbHelper.getReadableDatabase();
								// The loop keeps the time of the last row. An empty or missing
								// value means the tables were never filled, so a reload runs
								// anyway.
								Cursor cursor = db.query(mTableMainIcon, new String[] { "UpdateDateTime" }, null, null, null, null, null);
								String updateTime = null;
								if (cursor != null) {
									while (cursor.moveToNext()) {
										updateTime = cursor.getString(cursor.getColumnIndex("UpdateDateTime"));
									}
									cursor.close();
								}
								if (TextUtils.isEmpty(updateTime)) {
									System.out.println("数据库为空，处理wb数据");
									processWBData();
								} else {
									System.out.println("数据库不为空，直接进入主界面");
									new Loading().execute("");
								}
							} else {
								LogUtil.i(TAG, compareUpdateTime(mParamLists) + "!!!更新");
								rl_progressbar.setVisibility(View.INVISIBLE);
								System.out.println("检测到有更新，是否更新?");
								Builder builder = new Builder(LoadingActivity.this);
								builder.setTitle(mContext.getString(R.string.loading_check_update));
								builder.setCancelable(false);
								// Confirming reloads all tables and clears the UpdateTime entry
								// recorded for the newer table. Cancelling leaves the database as
								// it is and goes on to Loading. Both choices are logged.
								builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										db = dbHelper.getWritableDatabase();
										db.beginTransaction();
										processWBData();
										editorUpdateTime.putString(updateName, "").commit();
										db.setTransactionSuccessful();
										db.endTransaction();
										SystemMethod.trackViewLog(mContext, 416, "UC", "YES", null, null);
									}
								}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										SystemMethod.trackViewLog(mContext, 416, "UC", "NO", null, null);
										new Loading().execute("");
									}
								}).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(LoadingActivity.this, "连接服务器超时", Toast.LENGTH_LONG).show();
					new Loading().execute("");
				}
				long endUpdateTime = System.currentTimeMillis();
				System.out.println("LoadingActivity---插入数据库总耗时：---" + (endUpdateTime - startUpdateTime) + "ms");
			}
		}, mContext);
		pExhibitorUpdateDateTime = null;
		pNewsUpdateDateTime = null;
		pNewsLinkUpdateDateTime = null;
		pWebContentDateTime = null;
		pIndustryDateTime = null;
		pMainIconDateTime = null;
		pFloorDateTime = null;
		pMapFloorDateTime = null;
		ocolUpdateDateTime.clear();
		callParams.clear();
	}

	/**
	 * Compares server and database times as strings, which orders them correctly only when both
	 * use the same fixed-width format. For each table whose server time sorts later, its
	 * lower-cased name goes into updateName and its old database time is saved under that name.
	 * The result looks only at the last such table: it returns false, meaning an update is due,
	 * when the saved value is not empty. Example: a server time "0002" against a database time
	 * "0001" gives a positive compareTo, so that table is recorded.
	 */
	private boolean compareUpdateTime(List<clsParameterList> lists1) {

		spUpdateTime = this.getSharedPreferences("UpdateTime", Context.MODE_APPEND);
		editorUpdateTime = spUpdateTime.edit();
		for (clsParameterList list : lists1) {
			String dbUpdateTime = dbHelper.getUpdateDate(list.getParameterName().toString());
			compare = list.getParameterValue().toString().compareTo(dbUpdateTime);
			if (compare > 0) {
				updateName = list.getParameterName().toString().toLowerCase();
				editorUpdateTime.putString(updateName, dbUpdateTime).commit();
			}
		}
		if (!spUpdateTime.getString(updateName, "").equals("")) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Fetches all table rows with getMaster using callParams, parses them and replaces the stored
	 * data. The first run inserts straight away; later runs empty every table first. The server
	 * times in mParamLists are then written to the database and the first-run flag is cleared, so
	 * the next launch compares instead of reloading. A parse failure leaves the tables untouched
	 * and goes on to Loading. A null reply ends the process through System.exit(0).
	 */
	private void processWBData() {

		WebServiceUtils.callWebService("http://ws.example/AppCPSServices/wsCLE15.asmx", "getMaster", callParams, new WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				if (result != null) {
					System.gc();
					long startWriterTime = System.currentTimeMillis();
					try {
						parseXmlWithSAX(result.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					long endWriterTime = System.currentTimeMillis();
					System.out.println("SAX解析完成！耗时=" + (endWriterTime - startWriterTime) + "ms");
					if (!masterParsed) {
						new Loading().execute("");
						return;
					}
					long startInsertTime = System.currentTimeMillis();
					if (isUpdateTimeFirst) {
						LogUtil.i(TAG, "---------时间为空，直接插入数据库-------");
						insertDataToDB();
					} else {
						clearTableData();
						System.out.println("先清空，后插入");
						insertDataToDB();
					}
					db = dbHelper.getWritableDatabase();
					for (clsParameterList list : mParamLists) {
						dbHelper.setUpdateDate(db, list.getParameterName().toString(), list.getParameterValue().toString());
					}
					sp_isFirstRun.edit().putBoolean("isUpdateTimeFirst", false).commit();
					long endInsertTime = System.currentTimeMillis();
					System.out.println("LoadingActivity---插入数据库总耗时：---" + (endInsertTime - startInsertTime) + "ms");
					new Loading().execute("");
				} else {
					System.exit(0);
				}
			}
		}, mContext);
	}

	/**
	 * Hands fresh lists to ContentHandler, which fills them during the streaming parse, and reads
	 * them back from the handler afterwards. With namespace awareness on, the SAX reader reports
	 * local names and namespace URIs to the handler.
	 */
	public void parseXmlWithSAX(String xmlData) {
		masterParsed = false;
		try {
			clsIndustries = new ArrayList<clsIndustry>();
			clsExhibitors = new ArrayList<clsExhibitor>();
			mClsDtls = new ArrayList<clsExhibitorIndustryDtl>();
			mClsMainIcons = new ArrayList<clsMainIcon>();
			mClsMapFloors = new ArrayList<clsMapFloor>();
			mClsNewsLinks = new ArrayList<clsNewsLink>();
			mClsWebContents = new ArrayList<clsWebContent>();
			mClsNewsLists = new ArrayList<clsNews>();
			mClsFloors = new ArrayList<clsFloor>();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			ContentHandler handler = new ContentHandler(clsIndustries, clsExhibitors, mClsDtls, mClsMainIcons, mClsMapFloors, mClsFloors,
					mClsNewsLinks, mClsWebContents, mClsNewsLists);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(xmlData)));
			clsIndustries = handler.getmClsIndustryLists();
			clsExhibitors = handler.getmClsExhibitors();
			mClsDtls = handler.getmClsDtls();
			mClsMainIcons = handler.getmClsMainIcons();
			mClsMapFloors = handler.getmClsMapFloors();
			mClsNewsLinks = handler.getmClsNewsLinks();
			mClsWebContents = handler.getmClsWebContents();
			mClsNewsLists = handler.getmClsNewsLists();
			mClsFloors = handler.getmClsFloors();
			masterParsed = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills mParamLists through UpdateTimeHandler. Exceptions are only printed, so callers may get
	 * an empty list and must check for that.
	 */
	public void parseXmlWithSAX2(String xmlData) {
		try {
			mParamLists = new ArrayList<clsParameterList>();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			UpdateTimeHandler handler = new UpdateTimeHandler(mParamLists);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(xmlData)));
			mParamLists = handler.getmParamLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All nine tables are written inside one transaction. An exception in any insert skips
	 * setTransactionSuccessful, so endTransaction rolls back every row written so far.
	 */
	private void insertDataToDB() {
		db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			long startTime9 = System.currentTimeMillis();
			for (clsMainIcon mainIcon : mClsMainIcons) {
				oMainIconDBHelper.insertToMainIcon(db, mainIcon);
			}
			long endTime9 = System.currentTimeMillis();
			System.out.println("-------插入MainIcon耗时-----" + (endTime9 - startTime9) + "ms");
			long startTime1 = System.currentTimeMillis();
			for (clsExhibitor exhibitor : clsExhibitors) {
				oExhibitorDBHelper.insertToExhibitor(db, exhibitor);
			}
			long endTime1 = System.currentTimeMillis();
			System.out.println("-------插入Exhibitor耗时-----" + (endTime1 - startTime1) + "ms");
			long startTime2 = System.currentTimeMillis();
			for (clsExhibitorIndustryDtl dtl : mClsDtls) {
				oExhibitorIndustryDtlDBHelper.insertToExhibitorIndustryDtl(db, dtl);
			}
			long endTime2 = System.currentTimeMillis();
			System.out.println("-------插入ExhibitorIndustryDtl耗时-----" + (endTime2 - startTime2) + "ms");
			long startTime3 = System.currentTimeMillis();
			// strUpdateTime ends up holding the update time of the last news row.
			for (clsNews news : mClsNewsLists) {
				strUpdateTime = news.getUpdateDateTime();
				oNewsDBHelper.insertToNews(db, news);
			}
			long endTime3 = System.currentTimeMillis();
			System.out.println("-------插入News耗时-----" + (endTime3 - startTime3) + "ms");
			long startTime4 = System.currentTimeMillis();
			for (clsNewsLink newsLink : mClsNewsLinks) {
				oNewsLinkDBHelper.insertToNewsLink(db, newsLink);
			}
			long endTime4 = System.currentTimeMillis();
			System.out.println("-------插入NewsLink耗时-----" + (endTime4 - startTime4) + "ms");

			long startTime5 = System.currentTimeMillis();
			for (clsFloor floor : mClsFloors) {
				oFloorDBHelper.insertToFloor(db, floor);
			}
			long endTime5 = System.currentTimeMillis();
			System.out.println("-------插入Floor耗时-----" + (endTime5 - startTime5) + "ms");
			long startTime6 = System.currentTimeMillis();

			for (clsMapFloor mapFloor : mClsMapFloors) {
				oMapFloorDBHelper.insertToMapFloor(db, mapFloor);
			}
			long endTime6 = System.currentTimeMillis();
			System.out.println("-------插入MapFloor耗时-----" + (endTime6 - startTime6) + "ms");
			long startTime7 = System.currentTimeMillis();

			for (clsWebContent webContent : mClsWebContents) {
				oWebContentDBHelper.insertToWebContent(db, webContent);
			}
			long endTime7 = System.currentTimeMillis();
			System.out.println("-------插入WebContent耗时-----" + (endTime7 - startTime7) + "ms");
			long startTime8 = System.currentTimeMillis();

			for (clsIndustry industry : clsIndustries) {
				oIndustryDBHelper.insertToIndustry(db, industry);
			}
			long endTime8 = System.currentTimeMillis();
			System.out.println("-------插入Industry耗时-----" + (endTime8 - startTime8) + "ms");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Empties each of these nine tables and resets its AUTOINCREMENT counter in sqlite_sequence to
	 * 0, so reinserted rows are numbered from 1 again. These statements run outside
	 * insertDataToDB's transaction, so if that insert rolls back the tables stay empty.
	 */
	private void clearTableData() {
		db = dbHelper.getWritableDatabase();
		db.execSQL("delete from " + mTableExhibitor);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableExhibitor + "';");
		db.execSQL("delete from " + mTableExhibitorDtl);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableExhibitorDtl + "';");
		db.execSQL("delete from " + mTableFloor);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableFloor + "';");
		db.execSQL("delete from " + mTableIndustry);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableIndustry + "';");
		db.execSQL("delete from " + mTableMainIcon);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableMainIcon + "';");
		db.execSQL("delete from " + mTableMapFloor);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableMapFloor + "';");
		db.execSQL("delete from " + mTableNews);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableNews + "';");
		db.execSQL("delete from " + mTableNewsLink);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableNewsLink + "';");
		db.execSQL("delete from " + mTableWebContent);
		db.execSQL("update sqlite_sequence set seq ='0' where name ='" + mTableWebContent + "';");
	}

	/**
	 * Passes the alarmModule extra from the launching intent on to MainActivity; that extra is set
	 * when a local notification opened this screen. It also sets the m1ad flag and finishes this
	 * activity, so going back does not return here.
	 */
	private void gotoMain() {
		rl_progressbar.setVisibility(View.GONE);
		String alarmModule = getIntent().getStringExtra("alarmModule");
		String open = getIntent().getStringExtra("open");
		if (open != null) {
			open.equals("open");
		}
		SystemMethod.setBooleanSharedPreferences(this.getApplicationContext(), "m1ad", true);
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("alarmModule", alarmModule);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
		if (oDeviceType.equals("Pad")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		endTime = System.currentTimeMillis();
		LogUtil.i(TAG, "程序启动时间=" + (endTime - startTime) + "ms");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened for the sync, if it is still open.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	private CpsInformation information;
	private ImageView imgBg;

	/**
	 * Returns false when information is null or its advertisement version is "0", and true
	 * otherwise.
	 */
	public Boolean isPopM1() {

		Boolean isM1 = true;
		if (information == null || information.getAdvertisement().getVersion().equals("0")) {
			isM1 = false;
		}
		return isM1;
		
	}
	
	/**
	 * Fetches the ad description into advertisement.txt in the root directory. Success always
	 * shows the ad through popUpM1Ad. Failure shows it only while isM1Showing is still true;
	 * popUpM1Ad then reads an earlier saved copy or, without one, the bundled asset.
	 */
	private void downloadADTxt(){
		adRootPath = App.rootDir;
		File adFile = new File(adRootPath);
		if (!adFile.exists()) {
			adFile.mkdir();
		}
		final String targetPath = adRootPath + "advertisement.txt";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download("http://www.fair.example/apps/2016/advertisement/advertisement_V2.txt", targetPath, new RequestCallBack<File>() {

			private String name;
			private long startTime;
			private long endTime;
			private long durTime;

			@Override
			public void onStart() {
				super.onStart();
				// The file name is the part after the last slash of the target path.
				name = targetPath.substring(targetPath.lastIndexOf("/") + 1);
				LogUtil.i(TAG, "文件名=" + name);
				startTime = System.currentTimeMillis();
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				LogUtil.i(TAG, name + "下载完成");
				endTime = System.currentTimeMillis();
				durTime = endTime - startTime;
				LogUtil.i(TAG, "下载" + name + "的时间为：" + durTime + "ms");
				popUpM1Ad();
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				LogUtil.i(TAG, "ad.txt下载失败");
				LogUtil.e(TAG, msg);
				if (isM1Showing) {
					popUpM1Ad();
				}
			}
		});
	}
	
	/**
	 * Parses the ad description, publishes it as App.mAdObj, and records in Config whether the
	 * current time falls inside its display window. Inside the window it builds one pager page per
	 * ad, each opening a detail screen when tapped, plus a dot indicator, and starts
	 * auto-scrolling. Outside the window it clears isM1Showing and asks for ENTER_HOME.
	 */
	private void popUpM1Ad() {
		try {
			long adStartTime1 = System.currentTimeMillis();
			if (new File(adRootPath + "advertisement.txt").exists()) {
				FileInputStream fis = new FileInputStream(adRootPath + "advertisement.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				String line = "";
				StringBuilder sb = new StringBuilder("");
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				br.close();
				adJsonString = sb.toString();
				adObj = new Gson().fromJson(adJsonString, adAdvertisementObj.class);
				SystemMethod.getDuringTime(TAG, "读取ad文件所花费的时间为：", adStartTime1);
			} else {
				adObj = new Gson().fromJson(SystemMethod.readAssetFile(mContext, "advertisement.txt"), adAdvertisementObj.class);
			}
			App.mAdObj = adObj;
			LogUtil.i(TAG, "adObj=" + adObj.toString());
			String openTime = adObj.Common.time;
			// Common.time holds a start and an end separated by '-', and only the first two pieces
			// are used. The ad is shown only when the value from DateUtil.date8 compares strictly
			// after the start and strictly before the end.
			String startTime = openTime.split("-")[0];
			String endTime = openTime.split("-")[1];
			LogUtil.i(TAG, "openTime=" + openTime + "|from:" + startTime + "-to:" + endTime);
			String currTime = DateUtil.date8();
			int time1 = DateUtil.compareDate(currTime, startTime);
			int time2 = DateUtil.compareDate(currTime, endTime);
			LogUtil.i(TAG, "time1=" + time1 + ",time2=" + time2);
			LogUtil.i(TAG, "fromTime<currTime<toTime,显示广告:" + (time1 > 0 && time2 < 0));
			sp_config.edit().putBoolean("isAdOpen", time1 > 0 && time2 < 0).commit();
			if (sp_config.getBoolean("isAdOpen", false)) {
				closeAD.setVisibility(View.VISIBLE);
				closeAD.setOnClickListener(this);

				change = adObj.M1.isChange;
				List<String> adCompanyIDllExh;
				adCompanyIDllExh = new ArrayList<String>();
				// With change 0 no pages are built and nothing scrolls. The close button is still
				// visible and isM1Showing stays true, so moving on waits for the close tap.
				if (change != 0) {

					if (adObj != null && adObj.M1 != null) {
						int size = adObj.M1.action_companyID.size();
						adCompanyIDs = new String[size];
						// action_companyID holds one ID array per language: index 0 English, 1
						// traditional Chinese and 2 simplified Chinese. The matching code tc, en
						// or sc is also placed in the image file names.
						switch (currLang) {
						default:
							languageType = "tc";
							adCompanyIDs = adObj.M1.action_companyID.get(1);
							break;
						case 1:
							languageType = "en";
							adCompanyIDs = adObj.M1.action_companyID.get(0);
							LogUtil.i(TAG, "adCompanyID=" + adCompanyIDs.toString());
							break;
						case 2:
							languageType = "sc";
							adCompanyIDs = adObj.M1.action_companyID.get(2);
							break;
						}
						adPics = new String[change];
						String baseUrl = adObj.Common.baseUrl;
						String filePath = adObj.M1.filepath;
						String format = adObj.M1.format;
						if (oDeviceType.equals("Phone")) {
							imgBg.setVisibility(View.INVISIBLE);
							// Each page URL is baseUrl + filepath + company ID + "/" + the phone
							// prefix + language + "_" + version + format. adCompanyIDs and
							// M1.version need at least change entries. The background image is
							// hidden so the ad shows alone.
							for (int i = 0; i < change; i++) {
								fileLink = baseUrl + filePath + adCompanyIDs[i] + "/" + adObj.Common.phone + languageType + "_"
										+ adObj.M1.version[i] + format;
								adPics[i] = fileLink;
							}
							LogUtil.i(TAG, "adPics.length=" + adPics.length);
						} else {
							mainLLayout.setVisibility(View.INVISIBLE);
							// Same URL pattern with the tablet prefix; the main layout is hidden
							// instead of the background image.
							for (int i = 0; i < change; i++) {
								fileLink = baseUrl + filePath + adCompanyIDs[i] + "/" + adObj.Common.tablet + languageType + "_"
										+ adObj.M1.version[i] + format;
								adPics[i] = fileLink;
							}
						}
						LogUtil.e(TAG, "fileLink:" + fileLink);
						pagers = new ArrayList<View>();
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						for (int i = 0; i < adPics.length; i++) {
							img_params.width = LayoutParams.MATCH_PARENT;
							ImageView iv = new ImageView(this);
							imgloader.displayImage(adPics[i], iv, options);
							iv.setLayoutParams(img_params);
							final int index = i;
							iv.setOnClickListener(new OnClickListener() {
								Intent intent = null;

								@Override
								public void onClick(View v) {
									// The tap action comes from M1's function value. 1 opens the
									// exhibitor only if the company is in the local database. 2
									// opens the event whose ID matches this page. 3 opens the
									// seminar and 4 the news item for this page's index. Every tap
									// is logged whatever the function.
									String function = String.valueOf(adObj.M1.getFunction());
									String companyID = adCompanyIDs[index];
									LogUtil.i(TAG, "function=" + function + ",companyID=" + companyID);
									if (function.equals("1")) {
										ExhibitorDBHelper exhibitorDBHelper = new ExhibitorDBHelper(mContext);
										boolean isHave = exhibitorDBHelper.queryCompanyID(companyID);
										LogUtil.e(TAG, "isHave=" + isHave);
										if (!isHave) {
											Toast.makeText(mContext, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
										} else {
											intent = new Intent(mContext, ExhibitorDetailActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra("CompanyID", companyID);
											intent.putExtra("title", getString(R.string.title_exhibitor_deti));
											intent.putExtra("LoadingCls", "LoadingAty");
											startActivity(intent);
											if (oDeviceType.equals("Pad")) {
												overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
												setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
											}
										}
									} else if (function.equals("2")) {
										// If events.txt is missing a download is started, but the
										// lookup below uses the event lists already held in App.
										// htmlUrlLists and eventLists are indexed together and
										// must have the same length.
										if (!new File(eventPath).exists()) {
											LogUtil.i(TAG, "下载event.txt");
											DownloadFileUtil.downFileAndSave("http://www.fair.example/apps/2016/events/currentEvents.txt",
													"events.txt", eventPath, sp_UpdateInfoBefore, "EventVersion", eventVersion);
										}
										htmlUrlLists = App.mEventUrlLists;
										eventLists = App.mEventLists;
										int size = htmlUrlLists.size();
										LogUtil.i(TAG, "htmlUrlLists=" + size + "|||" + htmlUrlLists.toString());
										if (size > 0) {
											for (int i = 0; i < size; i++) {

												if (eventLists.get(i).getEventID().equals(adObj.M1.action_eventID[index])) {
													intent = new Intent(mContext, EventDetailAty.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.putExtra("EventID", adObj.M1.action_eventID[index]);
													intent.putExtra("title", getString(R.string.title_event));
													intent.putExtra("htmlUrl", htmlUrlLists.get(i));
													intent.putExtra("LoadingCls", "LoadingAty");
													startActivity(intent);
													if (oDeviceType.equals("Pad")) {
														overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
														setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
													}
													break;
												}
											}
										}

									} else if (function.equals("3")) {
										LogUtil.i(TAG, "技术交流会详情页面");
										intent = new Intent(mContext, SeminarDetailsAty.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("SeminarID", adObj.M1.action_seminarID[index]);
										intent.putExtra("title", getString(R.string.title_technical_seminar));
										intent.putExtra("adCompanyID", adCompanyIDs[index]);
										intent.putExtra("LoadingCls", "LoadingAty");
										startActivity(intent);
										if (oDeviceType.equals("Pad")) {
											overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
											setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										}

									} else if (function.equals("4")) {
										intent = new Intent(mContext, NewsDetailActivity.class);
										intent.putExtra("NewsID", adObj.M1.action_newsID[index]);
										intent.putExtra("title", getString(R.string.title_news));
										startActivity(intent);
										if (oDeviceType.equals("Pad")) {
											((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
										}
									}
									SystemMethod.trackViewLog(mContext, 415, "CA", "M1", "0", null);
								}
							});
							pagers.add(iv);
						}
						autoChangeViewPager.setAdapter(new ViewPagerAdapter(pagers));
						// Indicator dots are 8 dp square, with 8 dp left and top margins and 16 dp
						// below. The first dot starts focused, and ViewPageChangeListener moves
						// the focus.
						int width = DensityUtil.dip2px(mContext, 8);
						LinearLayout.LayoutParams ind_params = new LinearLayout.LayoutParams(width, width);
						ind_params.setMargins(width, width, 0, width * 2);
						if (adPics.length != 0) {
							for (int i = 0; i < adPics.length; i++) {
								ImageView iv = new ImageView(this);
								if (i == 0) {
									iv.setBackgroundResource(R.drawable.dot_focused);
								} else {
									iv.setBackgroundResource(R.drawable.dot_normal);
								}
								iv.setLayoutParams(ind_params);
								viewIndicator.addView(iv);
							}
						}
					}
					// The first auto-scroll tick comes after 2000 ms, and the frame holding the
					// pager slides in from the bottom.
					mHandler.sendEmptyMessageDelayed(1, 2000);
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top);
					framelayout.startAnimation(animation);
				}
			} else {
				LogUtil.i(TAG, "不在开放时间内,不显示广告");
				sp_config.edit().putBoolean("isAdOpen", false).commit();
				isM1Showing = false;
				mHandler.sendEmptyMessage(ENTER_HOME);
			}
		} catch (FileNotFoundException e) {
			// Only I/O failures are caught. Both handlers clear isM1Showing, so Loading's
			// completion sends ENTER_HOME itself.
			isM1Showing = false;
			e.printStackTrace();
		} catch (IOException e) {
			isM1Showing = false;
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar, slides the ad frame out, restores the hidden background view for the
	 * device type and clears isM1Showing. The ENTER_HOME sent last opens the main screen only if
	 * Loading is already done; otherwise Loading sends it on completion.
	 */
	public void closeADFunction() {
		Message msg0 = new Message();
		msg0.what = LOADING;
		mHandler.sendMessage(msg0);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_to_bottom);
		framelayout.startAnimation(animation);
		framelayout.setVisibility(View.INVISIBLE);
		if (oDeviceType.equals("Phone")) {
			imgBg.setVisibility(View.VISIBLE);
		} else {
			mainLLayout.setVisibility(View.VISIBLE);
		}
		isM1Showing = false;
		Message msg = new Message();
		msg.what = ENTER_HOME;
		mHandler.sendMessage(msg);
	}

	/**
	 * Replaces all scheduled local alarms with the ones in local_notification, which must be set.
	 * Alarm request codes from the previous run are kept as a "####"-joined list in the alarmNid
	 * preference. Each one is cancelled and the list is reset before the new alarms are added.
	 */
	protected void postLocalNotification() {
		LogUtil.i(TAG, "推送本地消息");
		AlarmManager am;

		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		String alarmNid = SystemMethod.getSharedPreferences(mContext, "alarmNid");
		LogUtil.i("postLocalNotification", "alarmNid=" + alarmNid);
		String[] alarmNidArr = alarmNid.split("####");
		for (int i = 0; i < alarmNidArr.length; i++) {
			// An empty preference splits into one empty piece, which is skipped.
			if (!alarmNidArr[i].equals("")) {
				Intent intent = new Intent(this, LocalAlarmReceiver.class);

				// PendingIntents match on request code and intent class, not on extras, so a bare
				// intent is enough to cancel the earlier alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(alarmNidArr[i]), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pendingIntent);
			}
		}
		SystemMethod.setSharedPreferences(mContext, "alarmNid", "");
		notifiTitle = this.getResources().getString(R.string.app_name);
		String[] localNotification_time = local_notification.getLocalNotification_time();
		String[] localNotification_module = local_notification.getLocalNotification_module();
		String[] localNotification_text;
		// The text language follows the stored language: 0 traditional Chinese, 1 English, 2
		// simplified Chinese, and any other value traditional Chinese.
		switch (SystemMethod.getCurLanguage(mContext)) {
		case 0:
			localNotification_text = local_notification.getLocalNotification_text_tc();
			break;
		case 1:
			localNotification_text = local_notification.getLocalNotification_text_en();
			break;
		case 2:
			localNotification_text = local_notification.getLocalNotification_text_sc();
			break;
		default:
			localNotification_text = local_notification.getLocalNotification_text_tc();
		}
		LogUtil.i(TAG, "localNotification_text=" + localNotification_text);
		String timeStr = "";
		String moduleStr = "";
		String textStr = "";
		for (int i = 0; i < localNotification_time.length; i++) {
			timeStr = timeStr + localNotification_time[i] + "====";
		}
		if (timeStr.endsWith("====")) {
			timeStr.substring(0, timeStr.length() - 4);
		}
		for (int i = 0; i < localNotification_module.length; i++) {
			moduleStr = moduleStr + localNotification_module[i] + "====";
		}
		if (moduleStr.endsWith("====")) {
			moduleStr.substring(0, moduleStr.length() - 4);
		}
		for (int i = 0; i < localNotification_text.length; i++) {
			textStr = textStr + localNotification_text[i] + "====";
		}
		if (textStr.endsWith("====")) {
			textStr.substring(0, textStr.length() - 4);
		}

		// Entry i gets request code 10000 + i. The same codes are reused across runs, so
		// FLAG_UPDATE_CURRENT replaces the older intents. A time that fails to parse stays 0 and,
		// like any past time, is skipped. Example: three times with the first already past
		// schedule codes 10001 and 10002, and alarmNid becomes "10001####10002". The module and
		// text arrays must be at least as long as the time array.
		for (int i = 0; i < localNotification_time.length; i++) {
			int nid = i + 10000;
			long timeMillis = 0;
			try {
				timeMillis = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localNotification_time[i])).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.i("postLocalNotification", "timeMillis=" + timeMillis);
			if (timeMillis >= System.currentTimeMillis()) {
				LogUtil.i("postLocalNotification", "System.currentTimeMillis()=" + System.currentTimeMillis());
				// The notification is built now and handed to LocalAlarmReceiver inside the
				// broadcast at the alarm time. Tapping it reopens this screen with open and
				// alarmModule extras, and gotoMain forwards alarmModule.
				Notification n = new Notification(R.drawable.ic_launcher, notifiTitle, timeMillis);
				String notifiContent = localNotification_text[i];
				RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_cell);
				contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.title, notifiTitle);
				contentView.setTextViewText(R.id.text, notifiContent);
				n.contentView = contentView;
				n.flags = Notification.FLAG_AUTO_CANCEL;
				LogUtil.i(TAG, "postLocalNotification:[notifiContent=]" + notifiContent);
				// The log records at most the first 5 characters of the text.
				SystemMethod.trackViewLog(mContext, 411, "LocalMsg", notifiContent.substring(0, Math.min(5, notifiContent.length())), null, null);
				Intent iNotification = new Intent(this, LoadingActivity.class);
				iNotification.putExtra("nid", nid);
				iNotification.putExtra("notifiContent", notifiContent);
				iNotification.putExtra("open", "open");
				iNotification.putExtra("alarmModule", localNotification_module[i]);
				PendingIntent pi = PendingIntent.getActivity(this, nid, iNotification, PendingIntent.FLAG_UPDATE_CURRENT);
				n.contentIntent = pi;
				n.defaults = Notification.DEFAULT_SOUND;

				Intent intent4 = new Intent(this, LocalAlarmReceiver.class);
				intent4.putExtra("nid", nid);
				intent4.putExtra("n", n);
				intent4.putExtra("notifiTitle", notifiTitle);
				intent4.putExtra("notifiContent", notifiContent);
				intent4.putExtra("alarmModule", localNotification_module[i]);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, nid, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmNid = SystemMethod.getSharedPreferences(mContext, "alarmNid");
				LogUtil.i("postLocalNotification", "alarmNid222=" + alarmNid);
				if (!alarmNid.equals("")) {
					SystemMethod.setSharedPreferences(mContext, "alarmNid", alarmNid + "####" + nid);
				} else {
					SystemMethod.setSharedPreferences(mContext, "alarmNid", String.valueOf(nid));
				}
				// RTC_WAKEUP fires at the wall-clock time even when the device is asleep.
				am.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
			}
		}
	}

	/**
	 * Runs the blocking downloads of downloadZIP off the main thread and then decides whether to
	 * move on. onPostExecute sets hasDone in both branches. It sends ENTER_HOME itself only when
	 * no ad is showing; otherwise it leaves that to closeADFunction.
	 */
	class Loading extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rl_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			getSharedPreferences("Config", MODE_PRIVATE);
			if (isM1Showing) {
				LogUtil.i(TAG, "***isM1Showing=" + isM1Showing);
				hasDone = true;
			} else {
				LogUtil.i(TAG, "###isM1Showing=" + isM1Showing);
				hasDone = true;
				Message msg = new Message();
				msg.what = ENTER_HOME;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			System.out.println("LoadingActivityLoadingAty----开始下载！！！！！------------------");
			long endTime = System.currentTimeMillis();
			LogUtil.d(TAG, "openDatabase  Time：" + (endTime - startTime) + "ms");
			startTime1 = System.currentTimeMillis();
			DisplayUtils.calculateScaling(mContext);
			if (DisplayUtils.getActionBarHeight(mContext) == 0) {
				int[] location = new int[2];
				if (oDeviceType.equals("Phone")) {
					mainRLayout.getLocationOnScreen(location);
				} else {
					mainLLayout.getLocationOnScreen(location);
				}
				int py = location[1];
				DisplayUtils.setActionBarHeight(mContext, py);
			}
			downloadZIP();
			return 1;
		}
	}

	/**
	 * Runs on the Loading worker thread and makes blocking downloads in this order: web content
	 * zips, main icon zips, news images and the floor plan CSV. Then the push registration ID from
	 * preferences is sent to the server. Any exception ends all remaining steps and is only
	 * logged.
	 */
	private void downloadZIP() {
		spZipDateTime = mContext.getSharedPreferences("ZipDateTime", MODE_PRIVATE);
		String rootDir = App.rootDir;
		WebContentDir = rootDir + "WebContent/";
		File webcontentFile = new File(WebContentDir);
		if (!webcontentFile.exists()) {
			webcontentFile.mkdir();
		}
		try {
			long startTimePrivicy = System.currentTimeMillis();
			WebContentDBHelper oWebContentDBHelper = new WebContentDBHelper(mContext);
			List<clsWebContent> webContentList = oWebContentDBHelper.getDownWebContentList();
			int webcontentSize = webContentList.size();
			System.out.println("webContentList.size()=" + webcontentSize);
			for (int i = 0; i < webcontentSize; i++) {
				String zipDownPath = "http://ws.example/AppCPSServices/WebContent/" + webContentList.get(i).getCFile();
				String zipPath = WebContentDir + webContentList.get(i).getCFile();
				File dir = new File(WebContentDir + webContentList.get(i).getPageId());
				// A page is fetched when its folder is missing or its row is not marked
				// downloaded. The zip is saved into WebContent and unpacked into a folder named
				// after the page ID. The zip is then deleted and the row marked downloaded; a
				// failed unzip is tried once more. File.delete removes only a file or an empty
				// directory.
				if (!(dir.exists() && dir.isDirectory()) || webContentList.get(i).getIsDown() == 0) {
					dir.delete();
					if (HttpDownHelper.downZIPFile(zipDownPath, WebContentDir)) {
						if (HttpDownHelper.unZipFile(zipPath, WebContentDir + webContentList.get(i).getPageId() + "/")) {
							FileUtils.deleteFile(zipPath);
							oWebContentDBHelper.downloaded(webContentList.get(i).getPageId());
						} else {
							if (HttpDownHelper.unZipFile(zipPath, WebContentDir + webContentList.get(i).getPageId() + "/")) {
								FileUtils.deleteFile(zipPath);
								oWebContentDBHelper.downloaded(webContentList.get(i).getPageId());
							}
						}
					}
				}
			}
			long durTime = System.currentTimeMillis() - startTimePrivicy;
			LogUtil.i(TAG, "下载隐私政策等花费的时间：" + durTime);

			long startTimeMainIcon = System.currentTimeMillis();


			MainIconDBHelper oMainIconDBHelper = new MainIconDBHelper(mContext);
			List<clsMainIcon> mainIconList = oMainIconDBHelper.getMainIconList();
			int mainIconSize = mainIconList.size();
			LogUtil.i(TAG, "mainIconList.size()=" + mainIconSize);
			for (int i = 0; i < mainIconSize; i++) {
				String zipDownPath = "http://ws.example/AppCPSServices/WebContent/" + mainIconList.get(i).getCFile();
				zipPath = WebContentDir + mainIconList.get(i).getCFile();
				File dir = new File(WebContentDir + mainIconList.get(i).getIconID());
				// Only icons of type 1 have zip content. The same fetch, unpack and mark steps
				// apply, without a retry.
				if (mainIconList.get(i).getCType() == 1) {
					if (!(dir.exists() && dir.isDirectory()) || mainIconList.get(i).getIsDown() == 0) {
						dir.delete();
						if (HttpDownHelper.downZIPFile(zipDownPath, WebContentDir)) {
							if (HttpDownHelper.unZipFile(zipPath, WebContentDir + mainIconList.get(i).getIconID() + "/")) {
								FileUtils.deleteFile(zipPath);
								oMainIconDBHelper.downloaded(mainIconList.get(i).getIconID());
							}
						}
					}
				}
			}
			long endTimeMainIcon = System.currentTimeMillis();
			LogUtil.i(TAG, "下载MainIcon CMS数据耗时：" + (endTimeMainIcon - startTimeMainIcon) + "ms");

			String oNewsDir = rootDir + "News/";
			NewsDBHelper oNewsDBHelper = new NewsDBHelper(mContext);
			NewsLinkDBHelper oNewsLinkDBHelper = new NewsLinkDBHelper(mContext);
			List<clsNews> oColNews = oNewsDBHelper.getNewsList();
			int newsSize = oColNews.size();
			for (int i = 0; i < newsSize; i++) {
				String imgDownUrl = "http://ws.example/AppCPSServices/News/" + oColNews.get(i).getLogo();
				String imgPath = oNewsDir + oColNews.get(i).getLogo();

				// Logos and linked photos are fetched only when no file of that name is on disk
				// yet.
				if (!new File(imgPath.trim()).exists()) {
					HttpDownHelper.downImg(imgDownUrl, imgPath);
				}
				List<clsNewsLink> oColNewsImage = oNewsLinkDBHelper.getNewsImageList(oColNews.get(i).getNewsID());
				int newsImgSize = oColNewsImage.size();
				for (int k = 0; k < newsImgSize; k++) {
					String url = "http://ws.example/AppCPSServices/News/" + oColNewsImage.get(k).getPhoto();
					String path = oNewsDir + oColNewsImage.get(k).getPhoto();
					if (!FileUtils.isFileExist(path)) {
						HttpDownHelper.downImg(url, path);
					}
				}
			}
			MapFloorDBHelper oMapFloorDBHelper = new MapFloorDBHelper(mContext);
			oMapFloorDBHelper.getMapFloorList(null, 2);
			String floorversion = sp_UpdateInfo.getString("FloorPlanVersion", "");
			String floorversionBefore = sp_UpdateInfoBefore.getString("FloorPlanVersion", "");
			getSharedPreferences("MapFloor", MODE_APPEND).edit();
			File csvfile = new File(App.rootDir + "MapFloor/FloorPlan.csv");
			File file = new File(App.rootDir + "MapFloor");
			if (!file.exists()) {
				file.mkdir();
			}
			LogUtil.i(TAG, "floorversion,floorversionBefore=" + floorversion + "|" + floorversionBefore);
			// The floor plan is fetched again when its version changed or the file is missing. The
			// new version is recorded right after the call.
			if (!floorversion.equals(floorversionBefore) || !csvfile.exists()) {
				HttpDownHelper.downloadFileXutils("http://www.fair.example/apps/2016/FloorPlan/FloorPlan.csv",
						App.rootDir + "MapFloor/FloorPlan.csv");
				sp_UpdateInfoBefore.edit().putString("FloorPlanVersion", floorversion).commit();
			}
			String regId = SystemMethod.getSharedPreferences(mContext, JPushInterface.EXTRA_REGISTRATION_ID);
			MasterWSHelper wsHelper = new MasterWSHelper(mContext);
			wsHelper.RegAndroidDTToDataBase(regId);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "Download ZIP File Error:" + e.getMessage());
		}

	}

	/**
	 * Uses mCpsInformation to find the main menu background and the three language text images for
	 * this device type, all under imgBgLink. A background thread reads the Last-Modified header of
	 * imgBgLink. When its formatted value equals the saved one and the background file exists,
	 * nothing is fetched; otherwise all four images are downloaded. The phone branch saves the new
	 * time before the downloads, the tablet branch after starting them.
	 */
	private void downloadMainImg() {
		sp = this.getSharedPreferences("LastModified", MODE_PRIVATE);
		String baseurl = mCpsInformation.getMenu().getFilePath();
		LogUtil.i(TAG, "baseurl=" + baseurl);
		String ImgContentDir = App.rootDir + "ImgContent/";
		File file = new File(ImgContentDir);
		if (!file.exists()) {
			file.mkdir();
		}
		if (oDeviceType.equals("Phone")) {
			String imgZipUrl = mCpsInformation.getMenu().getBackgroundfile().getPhone().replace(".zip", "");
			LogUtil.i(TAG, "imgZipUrl=" + imgZipUrl);
			imgBgLink = "http://" + baseurl + imgZipUrl;
			bgZipPath = ImgContentDir + imgZipUrl;
			String time2 = sp.getString("MainInformation", "");
			LogUtil.i(TAG, "主界面time2=" + time2);
			bgUrl = mCpsInformation.getMenu().getBackgroundimage().getPhoneen();
			LogUtil.i(TAG, "bgUrl=" + bgUrl);
			bgUrlEN = mCpsInformation.getMenu().getTextimage().getPhoneen();
			bgUrlTC = mCpsInformation.getMenu().getTextimage().getPhonetc();
			bgUrlSC = mCpsInformation.getMenu().getTextimage().getPhonesc();
			final File imgPath = new File(ImgContentDir + "/" + bgUrl);
			LogUtil.i(TAG, "imgPath=" + imgPath);
			downloadBGUrl = imgBgLink + "/" + bgUrl;
			downloadUrlEN = imgBgLink + "/" + bgUrlEN;
			downloadUrlTC = imgBgLink + "/" + bgUrlTC;
			downloadUrlSC = imgBgLink + "/" + bgUrlSC;

			LogUtil.e(TAG, "下载MainBG!!!!!!!!!!!!!!!");
			LogUtil.e(TAG, "bgZipPath=" + bgZipPath);
			LogUtil.e(TAG, "downloadUrlEN=" + downloadUrlEN);

			// The extension runs from the first dot to the end, so "bg.png" gives ".png" and
			// "bg.v2.png" gives ".v2.png". A name without a dot makes substring throw.
			String imgType = bgUrl.substring(bgUrl.indexOf("."), bgUrl.length());
			LogUtil.i(TAG, "imgType=" + imgType);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						URL url = new URL(imgBgLink);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5000);
						// getLastModified returns 0 when the server sends no Last-Modified header,
						// and the comparison then uses the formatted value of 0.
						long lastModified = conn.getLastModified();
						conn.getContentLength();
						conn.disconnect();
						String time = DateUtil.long2String(lastModified);
						LogUtil.i(TAG, "主界面time=" + time);
						if (time2.equals(time) && imgPath.exists()) {
							if (imgPath.exists()) {
								LogUtil.i(TAG, "没有新的数据");
							}
						} else {

							SharedPreferences.Editor editor = sp.edit();
							editor.putString("MainInformation", time);
							editor.commit();
							LogUtil.i(TAG, "主界面图片发生变化。下载新的数据。lastModified()=" + time);
							SystemMethod.downImgVolley(mContext, downloadBGUrl, ImgContentDir + bgUrl,
									bgUrl.substring(bgUrl.indexOf("."), bgUrl.length()), time);
							SystemMethod.downImgVolley(mContext, downloadUrlEN, ImgContentDir + bgUrlEN,
									bgUrlEN.substring(bgUrlEN.indexOf("."), bgUrlEN.length()), time);
							SystemMethod.downImgVolley(mContext, downloadUrlTC, ImgContentDir + bgUrlTC,
									bgUrlTC.substring(bgUrlTC.indexOf("."), bgUrlTC.length()), time);
							SystemMethod.downImgVolley(mContext, downloadUrlSC, ImgContentDir + bgUrlSC,
									bgUrlSC.substring(bgUrlSC.indexOf("."), bgUrlSC.length()), time);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} else {
			String time2 = sp.getString("TabMainInformation", "");
			LogUtil.i(TAG, "主界面time2=" + time2);
			String imgZipUrl = mCpsInformation.getMenu().getBackgroundfile().getTablet().replace(".zip", "");
			imgBgLink = "http://" + baseurl + imgZipUrl;
			bgZipPath = ImgContentDir + imgZipUrl;
			LogUtil.i(TAG, "bgZipPath=" + bgZipPath);
			bgUrl = mCpsInformation.getMenu().getBackgroundimage().getTableten();
			bgUrlEN = mCpsInformation.getMenu().getTextimage().getTableten();
			bgUrlTC = mCpsInformation.getMenu().getTextimage().getTablettc();
			bgUrlSC = mCpsInformation.getMenu().getTextimage().getTabletsc();
			LogUtil.i(TAG, "bgUrlSC=" + bgUrlSC);
			final File imgPath = new File(ImgContentDir + "/" + bgUrl);
			downloadBGUrl = imgBgLink + "/" + bgUrl;
			downloadUrlEN = imgBgLink + "/" + bgUrlEN;
			downloadUrlTC = imgBgLink + "/" + bgUrlTC;
			downloadUrlSC = imgBgLink + "/" + bgUrlSC;

			LogUtil.e(TAG, "下载MainBG!!!!!!!!!!!!!!!");
			LogUtil.e(TAG, "bgZipPath=" + bgZipPath);
			LogUtil.e(TAG, "downloadUrlEN=" + downloadUrlEN);
			String imgType = bgUrl.substring(bgUrl.indexOf("."), bgUrl.length());
			LogUtil.i(TAG, "imgType=" + imgType);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						URL url = new URL(imgBgLink);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5000);
						long lastModified = conn.getLastModified();
						conn.disconnect();
						String time = DateUtil.long2String(lastModified);
						LogUtil.i(TAG, "主界面time=" + time);
						if (time2.equals(time) && imgPath.exists()) {
							if (imgPath.exists()) {
								LogUtil.i(TAG, "没有新的数据");
							}
						} else {
							SystemMethod.downImgVolley(mContext, downloadBGUrl, ImgContentDir + bgUrl,
									bgUrl.substring(bgUrl.indexOf("."), bgUrl.length()), time);

							SystemMethod.downImgVolley(mContext, downloadUrlEN, ImgContentDir + bgUrlEN,
									bgUrlEN.substring(bgUrlEN.indexOf("."), bgUrlEN.length()), time);
							SystemMethod.downImgVolley(mContext, downloadUrlTC, ImgContentDir + bgUrlTC,
									bgUrlTC.substring(bgUrlTC.indexOf("."), bgUrlTC.length()), time);
							SystemMethod.downImgVolley(mContext, downloadUrlSC, ImgContentDir + bgUrlSC,
									bgUrlSC.substring(bgUrlSC.indexOf("."), bgUrlSC.length()), time);

							SharedPreferences.Editor editor = sp.edit();
							editor.putString("TabMainInformation", time);
							editor.commit();
							LogUtil.i(TAG, "最后修改时间变化。下载新的数据。lastModified()=" + time);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}


	/**
	 * Checks the Last-Modified header of updateInfo.txt on a background thread and downloads the
	 * file only when that time differs from the one saved in LastModified or the local copy is
	 * missing. After a successful download the time is saved, the versions are copied into the
	 * UpdateInfo preferences and downloadEvent runs. A failed download changes nothing.
	 */
	private void getUpdateInfo() {
		// Read before the thread starts, so sp must already have been opened by initData.
		String time2 = sp.getString("UpdateInfo", "");
		updateInfoPath = App.rootDir + "UpdateInfo.txt";
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL("http://www.fair.example/apps/2016/updateInfo.txt");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					long lastModified = conn.getLastModified();
					conn.disconnect();
					String time = DateUtil.long2String(lastModified);
					if (!(time2.equals(time) && new File(updateInfoPath).exists())) {
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.download("http://www.fair.example/apps/2016/updateInfo.txt", updateInfoPath, new RequestCallBack<File>() {

							private String name;
							private long startTime;
							private long endTime;
							private long durTime;

							@Override
							public void onStart() {
								super.onStart();
								name = updateInfoPath.substring(updateInfoPath.lastIndexOf("/") + 1);
								LogUtil.i(TAG, "文件名=" + name);
								startTime = System.currentTimeMillis();
							}

							@Override
							public void onSuccess(ResponseInfo<File> arg0) {
								LogUtil.i(TAG, name + "下载完成");
								endTime = System.currentTimeMillis();
								durTime = endTime - startTime;
								LogUtil.i(TAG, "下载" + name + "的时间为：" + durTime + "ms");
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("UpdateInfo", time);
								editor.commit();
								LogUtil.i(TAG, "UpdateInfo。lastModified()=" + time);
								LogUtil.i(TAG, "arg0=" + arg0.toString());
								updateInfo2SP();
								downloadEvent();
							}

							@Override
							public void onFailure(HttpException arg0, String msg) {
								LogUtil.i(TAG, "updateInfo下载失败");
								LogUtil.e(TAG, msg);
							}
						});
					}else{
						LogUtil.e(TAG, "UpdateInfo.lastModified()=相等");
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	
	/**
	 * Copies the nine version fields of UpdateInfo.txt into the UpdateInfo preferences, which the
	 * version checks compare against UpdateInfoBefore.
	 */
	private void updateInfo2SP() {
		LogUtil.i("updateInfo2SP", "updateInfo2SP");
		String updateInfoJsonStr = FileUtils.readFromSD(updateInfoPath);
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo = new Gson().fromJson(updateInfoJsonStr, UpdateInfo.class);
		if (sp_UpdateInfo == null) {
			sp_UpdateInfo = getSharedPreferences("UpdateInfo", Context.MODE_PRIVATE);
		}
		Editor edit = sp_UpdateInfo.edit();
		edit.putString("TravelVersion", updateInfo.travelVersion);
		edit.putString("EventVersion", updateInfo.eventVersion);
		edit.putString("MenuVersion", updateInfo.menuVersion);
		edit.putString("AdvertisementVersion", updateInfo.advertisementVersion);
		edit.putString("NotificationVersion", updateInfo.notificationVersion);
		edit.putString("FloorPlanVersion", updateInfo.floorPlanVersion);
		edit.putString("TechnicalSeminarVersion", updateInfo.technicalSeminarVersion);
		edit.putString("FreeRegestrationVersion", updateInfo.freeRegestrationVersion);
		edit.putString("MapFloorVersion", updateInfo.mapFloorVersion);
		edit.commit();
	}

	/**
	 * Builds a pager from two fixed drawables, with one dot per page. It loops over adPics, so
	 * adPics must be set and have at most two entries. Here the dots are 10 by 10 pixels, not dp.
	 */
	private void initAdapter() {
		int[] imgs = { R.drawable.phone_1, R.drawable.phone_2 };
		pagers = new ArrayList<View>();
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < adPics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(imgs[i]);
			iv.setLayoutParams(img_params);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}); 
			pagers.add(iv);
		}
		autoChangeViewPager.setAdapter(new ViewPagerAdapter(pagers));
		LinearLayout.LayoutParams ind_params = new LinearLayout.LayoutParams(10, 10);
		ind_params.setMargins(4, 4, 0, 8);
		for (int i = 0; i < adPics.length; i++) {
			ImageView iv = new ImageView(this);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.dot_focused);
			} else {
				iv.setBackgroundResource(R.drawable.dot_normal);
			}
			iv.setLayoutParams(ind_params);
			viewIndicator.addView(iv);
		}
	}

	/**
	 * Needs exactly one dot per page. Every dot is reset to normal, and the one at the selected
	 * index is focused.
	 */
	private class ViewPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			int len = viewIndicator.getChildCount();
			for (int i = 0; i < len; i++) {
				viewIndicator.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
			}
			viewIndicator.getChildAt(arg0).setBackgroundResource(R.drawable.dot_focused);
		}

	}

	/**
	 * Serves a fixed list of ready-made views. instantiateItem adds the view for the position and
	 * returns it as the key, isViewFromObject matches by identity, and destroyItem removes the
	 * view again.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> mData;

		public ViewPagerAdapter(List<View> mData) {
			super();
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mData.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mData.get(position);
			((ViewPager) container).addView(v);
			return v;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the auto-scroll chain by removing pending tick messages; other messages stay
		// queued.
		mHandler.removeMessages(1);
	}

	public interface responseCallBack {
		void getResponse(String response);
	}


	/**
	 * Logs the screen's physical diagonal in inches, computed as diagonal pixels divided by
	 * densityDpi, and returns 0 in every case. Example: 1080 by 1920 pixels at 480 dpi gives
	 * sqrt(1080² + 1920²) ≈ 2203 pixels, about 4.59 inches.
	 */
	public int distinguish() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LogUtil.d("", "宽度(像素):" + dm.widthPixels);
		LogUtil.d("", "高度(像素):" + dm.heightPixels);
		LogUtil.d("", "屏幕密度:" + dm.density);
		LogUtil.d("", "屏幕密度DPI:" + dm.densityDpi);

		LogUtil.d("", "1英寸有多少像素:" + dm.density * dm.densityDpi);
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		double diagonalPixels = Math.sqrt(x + y);
		double screenSize = diagonalPixels / dm.densityDpi;
		LogUtil.d("", "物理尺寸（屏幕对角线有多少英寸）：" + screenSize);
		return 0;
	}

	/**
	 * Configures the statistics library: the channel name, sending logs at app start with a send
	 * delay of 10, and debug output on.
	 */
	private void setupBaiDu() {
		StatService.setAppChannel(this, "GoogleMarket", true);
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(10);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(true);
	}

	public boolean IsTablet() {
		return (getResources().getBoolean(R.bool.isTablet));
	}

	/**
	 * Called by initView when no usable DeviceType is stored; the result is then saved as
	 * DeviceType.
	 */
	private static boolean isTabletDevice(Context activityContext) {
		return activityContext.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Fetches the current events file again unless the fetched event version equals the latest one
	 * and events.txt exists. The EventVersion key and the new version are passed to
	 * DownloadFileUtil along with the file.
	 */
	private void downloadEvent() {
		LogUtil.i(TAG, "-----downloadEvent-----");
		String eventVersion = sp_UpdateInfo.getString("EventVersion", "");
		String eventVersionBefore = sp_UpdateInfoBefore.getString("EventVersion", "");
		LogUtil.i(TAG, "eventVersionBefore=" + eventVersionBefore);
		LogUtil.i(TAG, "eventVersion=" + eventVersion);
		boolean isEqual = SystemMethod.compareUpdateVersion(mContext, sp_UpdateInfoBefore, sp_UpdateInfo, "EventVersion");
		if (isEqual && new File(eventPath).exists()) {
			LogUtil.i(TAG, "event.txt无需下载");
		} else {
			LogUtil.i(TAG, "event.txt下载");
			DownloadFileUtil.downFileAndSave("http://www.fair.example/apps/2016/events/currentEvents.txt", "events.txt", eventPath,
					sp_UpdateInfoBefore, "EventVersion", eventVersion);
		}
	}


	private String description;
	private String apkurl;
	private String apkName;

	/**
	 * Records the installed versionCode for checkVersion and queues a fetch of the release
	 * description. A successful reply body is written to release_android.txt; an unsuccessful one
	 * is closed and ignored. OkHttp runs these callbacks on a background thread, not the main
	 * thread.
	 */
	private void downUpdateApk() {
		LogUtil.e(TAG, "checkVersion");
		try {
			// If the package lookup fails, versionCodeLocal stays 0 and any released version
			// counts as newer.
			versionCodeLocal = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtil.i(TAG, "本地versionCodeLocal=" + versionCodeLocal);
		Request request = new Request.Builder().url("http://ws.example/AppCPSServices/release_android.txt").build();
		App.mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException arg1) {
				LogUtil.e(TAG, "下载失败:" + "UPDATE_APK");
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				if (!response.isSuccessful()) {
					LogUtil.e(TAG, "下载失败:" + "UPDATE_APK");
					response.body().close();
					return;
				}
				LogUtil.i(TAG, "下载成功: " + "UPDATE_APK");
				FileUtils.writeFileToSD(response.body().string(), App.rootDir + "release_android.txt");
			}
		});
	}

	/**
	 * Shows the update dialog only when the saved release's versionCode is greater than the
	 * installed one, for example 13 against 12. When Gson yields null, as it does for null or
	 * empty content, nothing happens.
	 */
	private void checkVersion() {
		String content = FileUtils.readFromSD(App.rootDir + "release_android.txt");
		UpdateApk updateApk = new Gson().fromJson(content, UpdateApk.class);
		if (updateApk == null) {
			return;
		}
		int versionCode2 = updateApk.versionCode;
		description = updateApk.getDescription(currLang);
		apkurl = updateApk.url;
		LogUtil.i(TAG, "UPDATE_APK:" + updateApk.toString());
		if (versionCodeLocal < versionCode2) {
			LogUtil.i(TAG, "版本bu同，更新");
			showUpdateDialog();
		}
	}

	/**
	 * The apk file name is taken from the end of apkurl, and its download state is kept in Config
	 * under that name. A finished download (state 2) installs at once, and a running one (state 1)
	 * only shows a toast. Otherwise network type 0 starts the download directly, type 1 asks
	 * first, and any other type does nothing.
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new Builder(mContext);
		builder.setTitle(getString(R.string.check_new_version));
		builder.setMessage(description);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				apkName = SystemMethod.subStringLast(apkurl, '/');
				LogUtil.i(TAG, "apkurl的文件名：" + apkName);
				int down_status = sp_config.getInt(apkName, 0);
				if (new File(App.rootDir + apkName).exists() && down_status == 2) {
					LogUtil.i(TAG, "已经下载完毕，立即更新");
					installApk();
				} else {
					int networkType = SystemMethod.getNetworkType();
					LogUtil.i(TAG, "networkType=" + networkType);
					if (new File(App.rootDir + apkName).exists() && down_status == 1) {
						Toast.makeText(mContext, getString(R.string.download_in_background), Toast.LENGTH_LONG).show();
					} else {
						if (networkType == 0) {
							Toast.makeText(mContext, getString(R.string.download_in_background), Toast.LENGTH_LONG).show();
							downloadApk();
						} else if (networkType == 1) {
							Builder builder = new Builder(mContext);
							builder.setMessage(getString(R.string.download_data_toast))
									.setPositiveButton(getString(R.string.downloading_apk), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Toast.makeText(mContext, getString(R.string.download_in_background), Toast.LENGTH_LONG)
													.show();
											downloadApk();
										}
									}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									}).show();
						}
					}
				}

			}
		}).setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void downloadApk() {
		// ApkDownloadService receives the URL and runs the download outside this activity.
		Intent intent = new Intent(mContext, ApkDownloadService.class);
		intent.putExtra("apkurl", apkurl);
		startService(intent);
	}

	/**
	 * Opens the system installer for the saved apk through a VIEW intent with the package archive
	 * MIME type. Does nothing if the file is gone.
	 */
	private void installApk() {
		File apkfile = new File(App.rootDir + apkName);
		if (apkfile.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * Callback for the notification schedule fetch. On success the reply is saved as
	 * notification.txt, alarms are rescheduled, and the current notification version is copied
	 * into UpdateInfoBefore to mark it as fetched. On failure the bundled notification.txt asset
	 * is used instead and the fetched version is left unchanged, so the next launch fetches again.
	 */
	class NotificationAsync extends AsyncHttpResponseHandler {
		@Deprecated
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			long startTimeNotificationAsync = System.currentTimeMillis();
			FileUtils.writeFileToSD(content, App.rootDir + "notification.txt");
			local_notification = new Gson().fromJson(content, LocalMessage.class);
			if (local_notification != null) {
				postLocalNotification();
			}
			long endTimeNotificationAsync = System.currentTimeMillis();
			SharedPreferences.Editor editor = sp_UpdateInfoBefore.edit();
			editor.putString("NotificationVersion", sp_UpdateInfo.getString("NotificationVersion", "")).commit();
			LogUtil.i(TAG, "NotificationAsync时间=" + (endTimeNotificationAsync - startTimeNotificationAsync) + "ms");
		}

		@Deprecated
		@Override
		public void onFailure(int statusCode, Throwable error, String content) {
			super.onFailure(statusCode, error, content);
			Log.d(TAG, "推送本地消息：下载失败");
			String s = SystemMethod.readAssetFile(LoadingActivity.this.mContext, "notification.txt");
			local_notification = new Gson().fromJson(s, LocalMessage.class);
			if (local_notification != null) {
				postLocalNotification();
			}
			LogUtil.d(TAG, "推送本地消息：" + s);
		}
	}
}
