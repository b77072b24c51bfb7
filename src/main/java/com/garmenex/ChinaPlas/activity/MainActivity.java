/*
 * Builds the app's home screen for either phone or tablet. It picks a layout and orientation from
 * the stored device type, sizes the header and background regions from image bounds, and shows a
 * language-specific background plus text overlay through a Handler. A touch on the background is
 * hit-tested against button rectangles read from the Information JSON and scaled by imgScale; the
 * click that completes the same tap then opens the matching module. onCreate also starts refreshes
 * of travel, event, seminar and CSV catalog data, copies floor-plan assets to storage once, and
 * follows a push-supplied module extra. imgScale is computed in the handler, stored in the Config
 * preferences and re-read on each touch, so hit-testing depends on the handler having run first.
 */
package com.garmenex.ChinaPlas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ApplicationDBHelper;
import com.garmenex.ChinaPlas.database.CompanyApplicationDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.InterestedProductDBHelper;
import com.garmenex.ChinaPlas.database.MainIconDBHelper;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.model.CpsInformation;
import com.garmenex.ChinaPlas.database.model.Events;
import com.garmenex.ChinaPlas.database.model.MenuTextImg;
import com.garmenex.ChinaPlas.database.model.PhoneAndTabObj;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.DownloadFileUtil;
import com.garmenex.ChinaPlas.util.GetCsvDatas;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.network.Constant;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;

/**
 * Suppresses the lint warning for the non-static inner PhoneHanlder subclass, which keeps an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Pixel width of the default display, set in onCreate; it sizes the phone header and gives the
	 * phone imgScale (screenWidth / 320).
	 */
	public static int screenWidth;
	private int screenHeight;
	/**
	 * Both lists are filled from App in getEventJson; onClick for an M2 ad of function "2" reads
	 * them at the same index, so they are expected to be parallel.
	 */
	public static List<Events> eventLists;
	public static ArrayList<String> imgUrlLists, htmlUrlLists;
	private Intent intent;
	private Context mContext;
	/**
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread's looper after onCreate returns.
	 */
	private PhoneHanlder myHandler = new PhoneHanlder();
	/**
	 * Read from the Config preferences; when false, adObj stays null and showM2 leaves the ad view
	 * alone.
	 */
	private boolean isAdOpen;
	@ViewInject(R.id.iv_bg)
	private ImageView iv_bg;
	private Bitmap bgBitmap, textBitmap;
	private Bitmap zoomBgBit, zoomTxtBit;
	/**
	 * Fields rather than locals, so the click handler's log line reads the ActionName left by the
	 * touch that installed it.
	 */
	private String Location, ActionName;
	private float locationX, locationY, locationW, locationH;
	private int width2, height2;
	/**
	 * Loaded in onCreate; the touch listener matches each button action against an icon's BaiDu_TJ
	 * to find what to open.
	 */
	private List<clsMainIcon> mocolMainIcons;
	/**
	 * mLangauge is set in initData; the dialogs map 0 to tc, 1 to en and any other value to sc.
	 * adWidth comes from Config and is used only for the tablet ad.
	 */
	private int mLangauge, adWidth;
	/**
	 * Worked example: a 1080 px wide phone gives 1080 / 320 = 3.375, and a tablet with headerWidth
	 * 1024 gives 1024 / 910 ≈ 1.125.
	 */
	private float imgScale; // imgScale图片的缩放率
	private DrawerLayout mDrawerLayout;
	private AsyncHttpClient mHttpClient;

	private CpsInformation mCpsInformation;
	/**
	 * bgPath is first built from ImgContentDir, then rewritten by the handler from the first half
	 * of each message's "###" string.
	 */
	private String oDeviceType, bgZipName, bgName, phoneZipPath, bgPath;
	/**
	 * These are absolute paths under ImgContentDir when the downloaded background exists, and
	 * asset-relative paths otherwise.
	 */
	private String bgTextLinkEN, bgTextLinkSC, bgTextLinkTC;
	private String assetTextBgPhone, assetTextBgPad;
	private String languageType;
	private File imgPath;
	private InputStream is;
	@ViewInject(R.id.iv_adM2)
	private ImageView iv_adM2;
	private DisplayImageOptions imgOptions;
	private ImageLoader imgloader;
	private adAdvertisementObj adObj;
	private String deviceType;
	@ViewInject(R.id.tvDescription)
	private TextView tvDescription;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	private String eventName;
	private RelativeLayout phoneMainTop, rlBg;
	private String ImgContentDir;

	// 旅程信息主要文件夹路径
	private String filePath;
	@ViewInject(R.id.iv_bg_text)
	private ImageView iv_bg_text;
	/**
	 * The default of 1024 is replaced in initTabletView by the Config value "headerWidth". The
	 * phone path never overwrites it.
	 */
	private int bgHeight, headerWidth = 1024;
	private String exhiCatalogVersion, seminarVersion;
	private String rootDir;
	/**
	 * UpdateInfo and UpdateInfoBefore are compared by SystemMethod.compareUpdateVersion per key;
	 * getEventJson copies EventVersion from the first into the second once it has handled an
	 * update.
	 */
	private SharedPreferences sp_UpdateInfo, sp_UpdateInfoBefore, sp_config;
	/**
	 * Timestamp strings that the background thread in initData compares with the server's
	 * Last-Modified values.
	 */
	private String appCataVersion, appCataIdVersion;
	private String adCompanyId, informationStr;
	private OkHttpClient mOkHttpClient;
	/**
	 * Computed on the UI thread before the background thread starts, so that thread only reads
	 * these booleans.
	 */
	private boolean isCompanyAppNull, isAppNull, isCatalogNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Only the exact value "Phone" takes the phone branch; any other value is treated as a
		// tablet, while later code checks for "Pad" before applying fade transitions.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		LogUtil.i(TAG, "oDeviceType_000=" + oDeviceType);
		// The phone layout carries the drawer and header container; the tablet views are looked up
		// in initTabletView.
		if (oDeviceType.equals("Phone")) {
			setContentView(R.layout.activity_main);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
			phoneMainTop = (RelativeLayout) findViewById(R.id.phoneMainTop);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setContentView(R.layout.activity_tabletmain);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// init ViewUtils
		ViewUtils.inject(this);

		// init data
		rootDir = App.rootDir;
		// Base folder for downloaded menu images; the background and text image paths are built by
		// appending file names to it.
		ImgContentDir = rootDir + "ImgContent/";
		System.out
				.println("~~~~~~~~~~~~~~~~~~~MainActivity~~~~~~~~~~~~~~~~~~~");

		// 获取屏幕宽高
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		System.out.println("屏幕的宽和高: " + screenWidth + " * " + screenHeight);

		// JSON 数据
		mCpsInformation = new Gson().fromJson(
				new String(SystemMethod.readTxt(mContext,
						rootDir + "Information.txt", "information.txt")),
				CpsInformation.class);

		sp_config = getSharedPreferences("Config", Context.MODE_PRIVATE);
		isAdOpen = sp_config.getBoolean("isAdOpen", false);
		if (isAdOpen) {
			long startAd = System.currentTimeMillis();
			// App.mAdObj caches the parsed advertisement for the process, so advertisement.txt is
			// parsed only when that cache is empty.
			adObj = App.mAdObj;
			if (adObj == null) {
				// 获取广告JSON,并解析
				adObj = new Gson()
						.fromJson(
								new String(SystemMethod.readTxt(mContext,
										rootDir + "advertisement.txt",
										"advertisement.txt")),
								adAdvertisementObj.class);
				App.mAdObj = adObj;
			}
			SystemMethod.getDuringTime(TAG, "SD卡 读取广告的时间：", startAd);
		}
		// Images are cached in memory and on disk. ARGB_4444 uses 2 bytes per pixel instead of 4
		// for ARGB_8888, and EXACTLY_STRETCHED scales each image to its view's size.
		imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		imgloader = ImageLoader.getInstance();
		if (oDeviceType.equals("Phone")) {
			// phone初始加载第一张默认图片
			InputStream is = getResources().openRawResource(
					R.drawable.phone_header);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 申请缓存空间
			options.inTempStorage = new byte[12 * 1024];
			// 设置options.inJustDecodeBounds为true, 不去真正的解析图片，
			// 只是获取图片的头部信息，包含宽高等
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, decodeStream fills outWidth/outHeight without
			// allocating pixels and returns null, so no bitmap is held here.
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

			int original_width = options.outWidth;
			int original_heigth = options.outHeight;
			System.out.println("图片的原始宽高" + original_width + ","
					+ original_heigth);
			// Keeps the header image's aspect ratio at full screen width; for example, a 640x200
			// image on a 1080 px screen gives 1080*200/640 = 337, because integer division drops
			// the .5.
			int headerHeight = screenWidth * original_heigth / original_width;

			android.widget.RelativeLayout.LayoutParams rlParams = new android.widget.RelativeLayout.LayoutParams(
					screenWidth, headerHeight);
			phoneMainTop.setLayoutParams(rlParams);

			LogUtil.i(TAG, "缩放后的图片宽高=" + screenWidth + "," + headerHeight);
			DisplayUtils.resetSize(phoneMainTop,
					DensityUtil.px2dip(mContext, width2),
					DensityUtil.px2dip(mContext, height2), 0, 0, 0, 0);
			DisplayUtils.resetSize(iv_bg, 0, 0, 0, 125, 0, 0);

			// This queues the background message, which is handled once onCreate returns;
			// initEvents then sets up the drawer behaviour.
			sendMessageToHandler();
			initEvents();
			SystemMethod.recycleBitmap(bitmap);
		} else {
			// pad获取背景及背景文本的路径
			MenuTextImg txtImage = mCpsInformation.getMenu().getTextimage();
			bgName = mCpsInformation.getMenu().getBackgroundimage().getTableten();
			bgPath = ImgContentDir + bgName;
			imgPath = new File(ImgContentDir + bgName);
			if (imgPath.exists()) {
				bgTextLinkSC = ImgContentDir + txtImage.getTabletsc();
				bgTextLinkTC = ImgContentDir + txtImage.getTablettc();
				bgTextLinkEN = ImgContentDir + txtImage.getTableten();
			} else {
				bgTextLinkSC = "PadImgContent/iPad_text_sc.png";
				bgTextLinkTC = "PadImgContent/iPad_text_tc.png";
				bgTextLinkEN = "PadImgContent/iPad_text_en.png";
			}
			LogUtil.i(TAG, "bgTextLinkEN=" + bgTextLinkEN);
			// initTabletView loads headerWidth and adWidth from Config; the handler later uses
			// them for imgScale and the ad width when it processes the queued message.
			initTabletView();
			sendMessageTablet();
		}
		// Both device types hit-test taps on the background image through this listener.
		iv_bg.setOnTouchListener(new TouchImgListener());

		// Needed by the touch listener to turn a matched button action into an icon and target
		// screen.
		mocolMainIcons = new MainIconDBHelper(mContext).getMainIconList();

		// 下载CSV
		initData();

		// 根据推送跳转到指定模块
		toPhoneAlarmModule();

		// share后面图标的复制,
		AssetManager assets = getAssets();
		// The share icon is copied from assets on every create; a failure is only logged.
		try {
			InputStream in = assets.open("icon.png");
			FileUtils.copyFile(in, Constant.SHARE_IMAGE_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 复制Asset中的map到SD卡中，复制完成后存一个Flag
		if (!sp_config.getBoolean("IsMapAssetToSD", false)) {
			LogUtil.i(TAG, "初次复制：copyMapToSD");
			copyMapToSD();
		}
	}

	private void initTabletView() {
		RelativeLayout rl_header = (RelativeLayout) findViewById(R.id.rl);
		View verticalView = (View) findViewById(R.id.vertical_view);
		rlBg = (RelativeLayout) findViewById(R.id.rlBg);
		// HeaderHeight, adWidth and headerWidth must already be stored in Config as numeric
		// strings. Integer.valueOf throws on null or non-numeric text, and nothing here catches
		// it.
		String headerHeight = SystemMethod.getSharedPreferencesSelf(mContext,
				"Config", "HeaderHeight");

		adWidth = Integer.valueOf(SystemMethod.getSharedPreferencesSelf(
				mContext, "Config", "adWidth"));

		headerWidth = Integer.valueOf(SystemMethod.getSharedPreferencesSelf(
				mContext, "Config", "headerWidth"));
		LogUtil.i(TAG, "顶部图片的高度为：headerHeight=" + headerHeight + "," + "广告图片宽度为："
				+ "adWidth=" + adWidth + "," + "顶部图片宽度为："
				+ "headerWidth=" + headerWidth);

		LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(
				headerWidth, Integer.valueOf(headerHeight));
		rl_header.setLayoutParams(rl_params);

		// 背景文本的高度等比缩放
		LogUtil.i(TAG, "bgTextLinkEN222=" + bgTextLinkEN);
		// The language codes used in this class are 1 = en, 2 = sc, and anything else = tc.
		int currLang = SystemMethod.getCurLanguage(mContext);

		// The existence of the EN text file decides the source. When it is absent, all three paths
		// go through SystemMethod.getInputStream, which receives the asset-relative fallback paths
		// set in onCreate.
		if (new File(bgTextLinkEN).exists()) {
			if (currLang == 1) {
				is = getBitmapInputStreamFromSDCard(bgTextLinkEN);
			} else if (currLang == 2) {
				is = getBitmapInputStreamFromSDCard(bgTextLinkSC);
			} else {
				is = getBitmapInputStreamFromSDCard(bgTextLinkTC);
			}
		} else {
			if (currLang == 1) {
				is = SystemMethod.getInputStream(bgTextLinkEN);
			} else if (currLang == 2) {
				is = SystemMethod.getInputStream(bgTextLinkSC);
			} else {
				is = SystemMethod.getInputStream(bgTextLinkTC);
			}
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 申请缓存空间
		opt.inTempStorage = new byte[12 * 1024];
		// 设置options.inJustDecodeBounds为true, 不去真正的解析图片，
		// 只是获取图片的头部信息，包含宽高等
		opt.inJustDecodeBounds = true;
		// This reads only the image bounds. The stream is closed right after, and may be null
		// because getBitmapInputStreamFromSDCard returns null when storage is unmounted or the
		// file cannot be opened.
		BitmapFactory.decodeStream(is, null, opt);
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int original_bgWidth = opt.outWidth;
		int original_bgHeight = opt.outHeight;
		LogUtil.i(TAG, "original_bgWidth=" + original_bgWidth
				+ ",original_bgHeight=" + original_bgHeight);

		// Scales the text image's height to headerWidth; for example, a 910x300 image with
		// headerWidth 1024 gives 1024*300/910 = 337.
		bgHeight = headerWidth * original_bgHeight / original_bgWidth;
		LogUtil.i(TAG, "bgHeight=" + bgHeight);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				headerWidth, bgHeight);
		rlBg.setLayoutParams(llParams);

		// vertical_view的宽度等比缩放
		InputStream is = getResources().openRawResource(
				R.drawable.pad_main_banner);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 申请缓存空间
		options.inTempStorage = new byte[12 * 1024];
		// 设置options.inJustDecodeBounds为true, 不去真正的解析图片，
		// 只是获取图片的头部信息，包含宽高等
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);

		int original_width = options.outWidth;
		// The vertical view's width is the fixed value 1132 scaled by headerWidth over the
		// banner's real width; for example, 1024*1132/2048 = 566.
		int verticalWidth = headerWidth * 1132 / original_width;
		LogUtil.i(TAG, "verticalVIEW缩放后的宽为=" + verticalWidth);

		// The view's existing params object is changed in place, so the parent-specific type and
		// the other fields are kept.
		ViewGroup.LayoutParams params = verticalView.getLayoutParams();
		params.width = verticalWidth;
		verticalView.setLayoutParams(params);
	}

	private void initData() {
		LogUtil.i(TAG, "-------------------initData-----------------------------");
		// 创建OKHttpClient对象
		mOkHttpClient = new OkHttpClient();
		mLangauge = SystemMethod.getCurLanguage(mContext);

		// Each run first stores int 1 under both keys, so the check below passes and both keys are
		// rewritten as the string "1". Replacing the value's type under the same key is what lets
		// the getString calls that follow read them without a ClassCastException.
		sp_config.edit().putInt("ApplicationCatalogVersion", 1)
				.commit();
		sp_config.edit()
				.putInt("ApplicationCatalogIdVersion", 1).commit();
		if (sp_config.getInt("ApplicationCatalogVersion", 0) == 1) {
			LogUtil.i(TAG, "类型转换");
			sp_config.edit()
					.putString("ApplicationCatalogVersion", "1").commit();
			sp_config
					.edit()
					.putString("ApplicationCatalogIdVersion", "1")
					.commit();
		}
		appCataVersion = sp_config.getString("ApplicationCatalogVersion",
				"");
		appCataIdVersion = sp_config.getString(
				"ApplicationCatalogIdVersion", "");
		exhiCatalogVersion = sp_config.getString(
				"ExhibitorCataglogproductVersion", "");
		LogUtil.e(TAG, "appCataVersion=" + appCataVersion
				+ ",appCataIdVersion=" + appCataIdVersion);

		// Both values are "1" at this point, so these checks clear them to empty strings before
		// they are compared with the server timestamps in the thread below.
		if (appCataVersion.contains("1")) {
			appCataVersion = "";
		}
		if (appCataIdVersion.contains("1")) {
			appCataIdVersion = "";
		}
		LogUtil.e(TAG, "appCataVersion after changed =" + appCataVersion
				+ ",appCataIdVersion=" + appCataIdVersion);
		// Both preference files must be assigned before the helpers below, because downloadTravel,
		// getEventJson and dowmloadSeminar all read them.
		sp_UpdateInfoBefore = getSharedPreferences(
				"UpdateInfoBefore", MODE_PRIVATE);

		sp_UpdateInfo = getSharedPreferences("UpdateInfo", MODE_PRIVATE);

		mHttpClient = new AsyncHttpClient();

		// 下载旅程信息
		downloadTravel();

		// 获取活动详情
		getEventJson();

		// 取技术研讨会相关信息
		dowmloadSeminar();

		isCompanyAppNull = new CompanyApplicationDBHelper(mContext)
				.isTableNull();
		isAppNull = new ApplicationDBHelper(mContext).isTableNull();
		isCatalogNull = new InterestedProductDBHelper(mContext).isTableNull();
		// Android rejects network calls on the main thread, so the Last-Modified checks and CSV
		// downloads run on a plain background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 1、获取服务器上指定文件的最后修改时间
					URL url1 = new URL("http://www.expo-app.example/apps/2016/industry/CompanyApplication.csv");
					// getLastModified sends the request and returns the Last-Modified header in
					// milliseconds, or 0 when the header is absent; the connection is then closed
					// without reading the body.
					HttpURLConnection conn = (HttpURLConnection) url1
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5 * 1000);
					long time1 = conn.getLastModified();
					conn.disconnect();
					// 2、获取服务器上指定文件的最后修改时间
					URL url2 = new URL("http://www.expo-app.example/apps/2016/industry/Application.csv");
					HttpURLConnection conn2 = (HttpURLConnection) url2
							.openConnection();
					conn2.setRequestMethod("GET");
					conn2.setConnectTimeout(5 * 1000);
					long time2 = conn2.getLastModified();
					conn2.disconnect();
					// 3、获取服务器上指定文件的最后修改时间
					URL url3 = new URL(
							"http://www.expo-app.example/apps/2016/industry/ExhibitionCatalogProduct.csv");
					HttpURLConnection conn3 = (HttpURLConnection) url3
							.openConnection();
					conn3.setRequestMethod("GET");
					conn3.setConnectTimeout(5 * 1000);
					long time3 = conn3.getLastModified();
					conn3.disconnect();
					// 4、判斷服務器的文件是否有更新？
					if (!appCataIdVersion.trim().equals(
							DateUtil.long2String(time1))
							|| isCompanyAppNull
							|| !appCataVersion.trim().equals(
									DateUtil.long2String(time2))
							|| isAppNull
							|| !exhiCatalogVersion.trim().equals(
									DateUtil.long2String(time3))
							|| isCatalogNull) {
						// 4.1、下载CSV文件
						LogUtil.e(TAG, "下载applicationIDCSV");
						// Each download is paired with a Config key name and the timestamp string
						// that was just compared.
						DownloadFileUtil.downFile("http://www.expo-app.example/apps/2016/industry/CompanyApplication.csv",
								"CompanyApplicationVersion",
								DateUtil.long2String(time1));
						LogUtil.e(TAG, "下载applicationCSV");
						DownloadFileUtil.downFile("http://www.expo-app.example/apps/2016/industry/Application.csv",
								"ApplicationVersion",
								DateUtil.long2String(time2));
						DownloadFileUtil
								.downFile(
										"http://www.expo-app.example/apps/2016/industry/ExhibitionCatalogProduct.csv",
										"ExhibitorCataglogproductVersion",
										DateUtil.long2String(time3));
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * pad版本的handler消息发送
	 */
	private void sendMessageTablet() {
		// The message's what field carries the language (1 en, 2 sc, 0 for the default tc), and
		// obj is "backgroundPath###textPath", which handleMessage splits on "###".
		switch (SystemMethod.getCurLanguage(mContext)) {
		case 1:
			myHandler.sendMessage(myHandler.obtainMessage(1, bgPath + "###"
					+ bgTextLinkEN));
			break;
		case 2:
			myHandler.sendMessage(myHandler.obtainMessage(2, bgPath + "###"
					+ bgTextLinkSC));
			break;
		default:
			myHandler.sendMessage(myHandler.obtainMessage(0, bgPath + "###"
					+ bgTextLinkTC));
			break;
		}
	}

	/**
	 * 语言转换时更新UI
	 */
	public void sendMessageToHandler() {

		/****** 背景 ******/
		bgZipName = mCpsInformation.getMenu().getBackgroundfile().getPhone();
		// The phone background file is always the English one; only the text overlay changes with
		// the language.
		bgName = mCpsInformation.getMenu().getBackgroundimage().getPhoneen();
		// phoneZipPath is used only in the touch listener's log output.
		phoneZipPath = ImgContentDir + bgZipName + "/";
		bgPath = ImgContentDir + bgName;
		// onResume reads imgPath later to decide whether to re-send the background message.
		imgPath = new File(ImgContentDir + bgName);
		/****** 背景文本 ******/
		MenuTextImg txtImage = mCpsInformation.getMenu().getTextimage();
		// When the downloaded background is missing, the text paths fall back to asset-relative
		// names; the handler then loads both images from assets, because its file check on bgPath
		// fails.
		if (imgPath.exists()) {
			bgTextLinkSC = ImgContentDir + txtImage.getPhonesc();
			bgTextLinkTC = ImgContentDir + txtImage.getPhonetc();
			bgTextLinkEN = ImgContentDir + txtImage.getPhoneen();

		} else {
			bgTextLinkSC = "MainImgPhone/iPhone_text_sc.png";
			bgTextLinkTC = "MainImgPhone/iPhone_text_tc.png";
			bgTextLinkEN = "MainImgPhone/iPhone_text_en.png";
		}
		LogUtil.i(TAG, "bgTextLinkEN=" + bgTextLinkEN);
		switch (SystemMethod.getCurLanguage(mContext)) {
		case 1:
			myHandler.sendMessage(myHandler.obtainMessage(1, bgPath + "###"
					+ bgTextLinkEN));
			break;
		case 2:
			myHandler.sendMessage(myHandler.obtainMessage(2, bgPath + "###"
					+ bgTextLinkSC));
			break;
		default:
			myHandler.sendMessage(myHandler.obtainMessage(0, bgPath + "###"
					+ bgTextLinkTC));
			break;
		}

	}

	// 主界面背景图上按钮区域的点击处理
	private class TouchImgListener implements View.OnTouchListener {
		/**
		 * Coordinates of the last ACTION_DOWN in the view's own pixel space; they are compared
		 * against scaled button rectangles.
		 */
		float x = 0, y = 0;
		/**
		 * strIconID and strBaiDu_TJ are overwritten on each icon tried. Because the loop returns
		 * right after a match, the click handler reads the matched icon's values.
		 */
		String strIconID = "", strBaiDu_TJ = "";
		private int size;
		private List<PhoneAndTabObj> cpsInformations = new ArrayList<PhoneAndTabObj>();

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtil.d("TAG", "phoneZipPath:" + phoneZipPath);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Reads the factor stored by the handler; before any message has been handled, the
				// default of 0 makes every rectangle collapse to the origin.
				imgScale = sp_config.getFloat("imgScale", 0);
				x = event.getX();
				y = event.getY();
				System.out.println("x=" + x + ",y=" + y);
				// Clears the previous tap's target, so a tap outside every button leads to no
				// action on click.
				iv_bg.setOnClickListener(null);

				// Both device types use the English button lists (getPhoneen / getTableten) for
				// every language.
				if (oDeviceType.equals("Phone")) {
					size = mCpsInformation.getMenu().getButtons().getPhoneen()
							.size();
					cpsInformations = mCpsInformation.getMenu().getButtons()
							.getPhoneen();
				} else {
					size = mCpsInformation.getMenu().getButtons()
							.getTableten().size();
					cpsInformations = mCpsInformation.getMenu().getButtons()
							.getTableten();
				}

				for (int i = 0; i < size; i++) {
					ActionName = cpsInformations.get(i).getAction();
					Location = cpsInformations.get(i).getLocation();
					// Location is "x,y,w,h" in unscaled image pixels, and a non-numeric part
					// throws NumberFormatException. For example, "20,100,80,40" with imgScale
					// 3.375 accepts x from 67.5 to 337.5 and y from 337.5 to 472.5.
					locationX = Float.parseFloat(Location.split(",")[0]);
					locationY = Float.parseFloat(Location.split(",")[1]);
					locationW = Float.parseFloat(Location.split(",")[2]);
					locationH = Float.parseFloat(Location.split(",")[3]);
					// Edges are inclusive, and the first button in list order that contains the
					// point wins.
					if (x <= imgScale * (locationX + locationW)
							&& x >= imgScale * locationX
							&& y >= imgScale * locationY
							&& y <= imgScale * (locationY + locationH)) {
						// A button takes effect only if some icon's BaiDu_TJ equals its action; a
						// rectangle hit with no such icon leaves iv_bg without a click listener.
						for (final clsMainIcon mainIcon : mocolMainIcons) {
							strBaiDu_TJ = mainIcon.getBaiDu_TJ();
							strIconID = mainIcon.getIconID();
							if (ActionName.equals(strBaiDu_TJ)) {
								LogUtil.i(TAG, "strBaiDu_TJ=" + strBaiDu_TJ);
								iv_bg.setOnClickListener(new View.OnClickListener() {
									// The title is fixed in the icon's language as it stands when
									// the tap begins, not when the click arrives.
									String title = mainIcon
											.getTitle(SystemMethod
													.getCurLanguage(mContext));
									private String closeLink, preCloseLink;

									@Override
									public void onClick(View v) {

										LogUtil.i(TAG, "ActionName="
												+ ActionName);
										boolean IsRegister = SystemMethod
												.getBooleanSharedPreferences(
														mContext,
														"IsRegister");
										Intent intent = null;

										// Records a StatService event named after the icon's
										// BaiDu_TJ before any navigation.
										StatService.onEvent(mContext,
												strBaiDu_TJ, "pass");

										// For "M" icons, the last two characters are parsed and
										// 100 is added, so "M05" logs page 105; "M" IDs of two
										// characters or fewer are not logged. Other IDs must be
										// numeric, so "7" logs 107.
										if (strIconID.startsWith("M")) {
											// 点击M类型的图标
											if (strIconID.length() > 2) {
												String iconID = strIconID
														.substring(
																strIconID
																		.length() - 2,
																strIconID
																		.length());
												LogUtil.i(TAG, "iconID====="
														+ iconID);
												SystemMethod
														.trackViewLog(
																mContext,
																Integer.valueOf(iconID)
																		+ 100,
																"Page",
																strBaiDu_TJ,
																null, null);
											}
										} else {
											SystemMethod
													.trackViewLog(
															mContext,
															Integer.valueOf(strIconID)
																	+ 100,
															"Page", strBaiDu_TJ,
															null, null);
										}

										LogUtil.i(TAG, "strIconID="
												+ strIconID);
										// Icon "1" leads to one of three outcomes: a show-closed
										// dialog, RegisterActivity, or a registration-closed
										// dialog. Both dialog paths leave intent null, so the
										// launch block below skips them.
										if (strIconID.equals("1")) { // 主页面 项1 预注册

											boolean isShowClose = SystemMethod
													.showClose(mCpsInformation);
											LogUtil.i(TAG, "isShowClose="
													+ isShowClose);
											boolean isPreClose = SystemMethod
													.PreRegClose(mCpsInformation);
											LogUtil.i(TAG, "isPreClose="
													+ isPreClose);

											if (mCpsInformation != null
													&& isShowClose) {
												LogUtil.i(TAG,
														"*** showClose *** 111 ");
												String closeMsg;
												// closeLink is a field of this anonymous listener,
												// so the dialog's Yes button can open the link
												// chosen here, and No clears it.
												if (mLangauge == 0) {
													closeMsg = mCpsInformation.showClosedMessage.tc;
													closeLink = mCpsInformation.showClosedLink.tc;
												} else if (mLangauge == 1) {
													closeMsg = mCpsInformation.showClosedMessage.en;
													closeLink = mCpsInformation.showClosedLink.en;
												} else {
													closeMsg = mCpsInformation.showClosedMessage.sc;
													closeLink = mCpsInformation.showClosedLink.sc;
												}
												new AlertDialog.Builder(mContext)
														.setTitle("")
														.setMessage(closeMsg)
														.setPositiveButton(
																R.string.yes,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		Uri uri = Uri
																				.parse(closeLink);
																		Intent i = new Intent(
																				Intent.ACTION_VIEW,
																				uri);
																		startActivity(i);
																	}
																})
														.setNegativeButton(
																R.string.no,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																		closeLink = "";
																	}
																}).show();
											} else {
												LogUtil.i(TAG,
														"*** showClose *** 222 ");
												// 添加是否注册的判断条件
												if (IsRegister) {
													LogUtil.i(TAG,
															"*** IsRegister *** 111 ");
													// 已经预注册则是查看预注册详情
													intent = new Intent(
															mContext,
															RegisterActivity.class);
												} else {// 未注册先判断是否可以预注册
													LogUtil.i(TAG,
															"*** IsRegister *** 222 ");
													// Users who are not registered reach the form only
													// while pre-registration is open; otherwise the
													// localized end message is shown with an optional
													// link.
													if (mCpsInformation == null
															|| !SystemMethod
																	.PreRegClose(mCpsInformation)) {
														LogUtil.i(TAG,
																"*** PreRegClose *** 222 ");
														intent = new Intent(
																mContext,
																RegisterActivity.class);
													} else {
														LogUtil.i(TAG,
																"*** PreRegClose *** 111 ");
														String preCloseMsg;
														if (mLangauge == 0) {
															preCloseMsg = mCpsInformation.regEndMessage.tc;
															preCloseLink = mCpsInformation.regiterLink.tc;
														} else if (mLangauge == 1) {
															preCloseMsg = mCpsInformation.regEndMessage.en;
															preCloseLink = mCpsInformation.regiterLink.en;
														} else {
															preCloseMsg = mCpsInformation.regEndMessage.sc;
															preCloseLink = mCpsInformation.regiterLink.sc;
														}
														new AlertDialog.Builder(mContext)
																.setTitle("")
																.setMessage(
																		preCloseMsg)
																.setPositiveButton(
																		R.string.yes,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				Uri uri = Uri
																						.parse(preCloseLink);
																				Intent i = new Intent(
																						Intent.ACTION_VIEW,
																						uri);
																				startActivity(i);
																			}
																		})
																.setNegativeButton(
																		R.string.no,
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				dialog.dismiss();
																				preCloseLink = "";
																			}
																		}).show();
													}
												}
											}
										} else if (strBaiDu_TJ
												.equals("SubscribeeNewsletter"))// 订阅电子新闻
											intent = new Intent(mContext,
													SubscribeActivity.class);
										else if (strBaiDu_TJ
												.equals("MyExhibitor"))// 我的展商
											intent = new Intent(mContext,
													MyExhibitorListActivity.class);
										else if (strBaiDu_TJ
												.equals("Schedule"))// 日程表
											intent = new Intent(mContext,
													ScheduleActivity.class);
										else if (strBaiDu_TJ
												.equals("Settings"))// 设置
										{
											intent = new Intent(mContext,
													SettingActivity.class);
											intent.putExtra("title", getString(R.string.title_setting));
										} else if (strBaiDu_TJ
												.equals("ExhibitorList"))// 展商列表
											intent = new Intent(mContext,
													ExhibitorActivity.class);
										else if (strBaiDu_TJ
												.equals("CurrentEvents"))// 活动
											intent = new Intent(mContext,
													EventActivity.class);
										else if (strBaiDu_TJ
												.equals("TravelInfo"))// 旅程信息
											intent = new Intent(mContext,
													TravelInfoActivity.class);
										else if (strBaiDu_TJ.equals("News"))// News
											intent = new Intent(mContext,
													NewsActivity.class);
										else if (strBaiDu_TJ
												.equals("MyInterestedExhibitor"))// MyInterestedExhibitor
											intent = new Intent(mContext,
													InterestedExhibitorActivity.class);
										else if (strBaiDu_TJ
												.equals("MyNameCard"))// 我的名片
										{
											SharedPreferences sp_QRCode = mContext
													.getSharedPreferences(
															"My_NameCard",
															mContext.MODE_PRIVATE);
											// A stored flag picks between showing an existing name
											// card and creating one.
											boolean isCreated = sp_QRCode
													.getBoolean(
															"IsCreatedNameCard",
															false);
											if (isCreated)
												intent = new Intent(mContext,
														MyQRCodeActivity.class);
											else
												intent = new Intent(mContext,
														QRCodeActivity.class);

										} else if (strBaiDu_TJ
												.equals("HallMap")// hall Map
												|| strBaiDu_TJ
														.equals("HallMapText")) {
											intent = new Intent(mContext,
													MapFloorActivity.class);
										} else {
											// 跳入web页面
											intent = new Intent(mContext,
													WebContentActivity.class);

										}
										// Every launched screen gets CLEAR_TOP plus the title, the
										// icon object and its BaiDu_TJ; passing clsMainIcon
										// through putExtra requires it to be Serializable or
										// Parcelable.
										if (intent != null) {
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra("title", title);
											intent.putExtra("clsMainIcon",
													mainIcon);
											intent.putExtra("baiduTJ",
													strBaiDu_TJ);
											startActivity(intent);

											// Only the exact device type "Pad" gets the fade
											// animation and the landscape re-request.
											if (oDeviceType.equals("Pad")) {
												overridePendingTransition(
														R.anim.fade_in,
														R.anim.fade_out);
												setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
											}
										}
									}
								});
								// Returning false lets the view still handle the touch itself, so
								// the click listener just set fires when the finger lifts;
								// returning true would consume the event and no click would
								// happen.
								return false;
							}
						}
					}
				}
				return false;
			}
			return false;
		}
	}

	/**
	 * Handles every background message: it recomputes and stores imgScale, splits the paths, loads
	 * the two images, and refreshes the M2 ad for the language carried in what.
	 */
	public class PhoneHanlder extends Handler {
		private String imgString;
		private String bgTextLink;

		@Override
		public void handleMessage(Message msg) {
			// Button rectangles are defined for a 320 px phone image or a 910 px tablet image, so
			// the scale is the display size over that width; for example, 720 / 320 = 2.25.
			if (oDeviceType.equals("Phone")) {// 按320宽的图片缩放
				imgScale = screenWidth / 320f;
			} else {// pad 按910宽的图片缩放
				imgScale = headerWidth / 910f;
			}
			SharedPreferences.Editor editor = sp_config
					.edit();
			// Stored in Config because the touch listener reads imgScale from there rather than
			// from the field.
			editor.putFloat("imgScale", imgScale).commit();

			tvDescription.setText(R.string.chinaZjsYwgjblzx);
			switch (msg.what) {
			case 0:

				// ############### 其他语言背景 繁体 #############
				imgString = (String) msg.obj;
				// Index 0 is the background path and index 1 is the text path; a path that itself
				// contained "###" would be split wrongly.
				bgPath = imgString.split("###")[0];
				bgTextLink = imgString.split("###")[1];

				// languageType drives the M2 image URL and the company ID choice in showM2; the
				// asset names are used only when the downloaded background is missing.
				languageType = "tc";
				assetTextBgPhone = "MainImgPhone/iPhone_text_tc.png";
				assetTextBgPad = "PadImgContent/iPad_text_tc.png";
				break;
			case 1:

				// ############### English背景 #############
				imgString = (String) msg.obj;
				bgPath = imgString.split("###")[0];
				bgTextLink = imgString.split("###")[1];

				languageType = "en";
				assetTextBgPhone = "MainImgPhone/iPhone_text_en.png";
				assetTextBgPad = "PadImgContent/iPad_text_en.png";
				break;
			case 2:

				// ############### 中文背景 #############
				imgString = (String) msg.obj;
				bgPath = imgString.split("###")[0];
				bgTextLink = imgString.split("###")[1];

				languageType = "sc";
				assetTextBgPhone = "MainImgPhone/iPhone_text_sc.png";
				assetTextBgPad = "PadImgContent/iPad_text_sc.png";
				break;
			default:
				break;
			}
			LogUtil.i(TAG, "bgPath=" + bgPath);
			LogUtil.i(TAG, "bgTextLink=" + bgTextLink);

			if (new File(bgPath).exists()) {
				imgloader.displayImage("file://" + bgTextLink, iv_bg_text,
						imgOptions);
				imgloader
						.displayImage("file://" + bgPath, iv_bg, imgOptions);
			} else {
				if (oDeviceType.equals("Phone")) {
					imgloader.displayImage("assets://MainImgPhone/iPhone_bg.jpg",
							iv_bg, imgOptions);
					imgloader.displayImage("assets://" + assetTextBgPhone, iv_bg_text,
							imgOptions);
				} else {
					imgloader.displayImage("assets://PadImgContent/iPad_bg.jpg",
							iv_bg, imgOptions);
					imgloader.displayImage("assets://" + assetTextBgPad, iv_bg_text,
							imgOptions);
				}
			}

			// 显示广告
			showM2();

			// Clears the per-message strings; bgPath stays as the last path handled.
			imgString = bgTextLink = "";
			super.handleMessage(msg);
		}

		private void showM2() {
			// adObj is null when ads are disabled in Config, in which case the ad view is left as
			// the layout defines it.
			if (adObj != null) {
				String m2Version = adObj.M2.version;
				LogUtil.i(TAG, "m2.version=" + m2Version);

				// A version of "0" hides the ad; any other value shows it and rebuilds its URL.
				if (!m2Version.equals("0")) {
					if (oDeviceType.equals("Phone"))
						deviceType = adObj.Common.phone;
					else
						deviceType = adObj.Common.tablet;
					iv_adM2.setVisibility(View.VISIBLE);
					iv_adM2.setOnClickListener(MainActivity.this);
					// languageType only ever holds the literals assigned in handleMessage, and
					// equal literals are the same interned String object, so this identity
					// comparison selects by language.
					if (languageType == "en") {
						adCompanyId = adObj.M2.action_companyID_en;
					} else if (languageType == "sc") {
						adCompanyId = adObj.M2.action_companyID_sc;
					} else {
						adCompanyId = adObj.M2.action_companyID_tc;
					}
					// The URL is baseUrl + filepath + deviceType + languageType + "_" + version +
					// format; with placeholders this gives B + P/ + D + en + _ + V + .ext.
					StringBuffer m2Url = new StringBuffer();
					m2Url.append(adObj.Common.baseUrl);
					m2Url.append(adObj.M2.filepath);
					m2Url.append(deviceType);
					m2Url.append(languageType);
					m2Url.append("_");
					m2Url.append(adObj.M2.version);
					m2Url.append(adObj.M2.format);

					imgloader
							.displayImage(m2Url.toString(), iv_adM2, imgOptions);
					LogUtil.i(TAG, "oDeviceType_adM2=" + oDeviceType);
					LogUtil.i(TAG, "deviceType=" + deviceType);

					// Only the tablet overrides the ad width, using the adWidth loaded from Config
					// in initTabletView.
					if (oDeviceType.equals("Pad")) {
						ViewGroup.LayoutParams adParams = iv_adM2
								.getLayoutParams();

						adParams.width = adWidth;
						LogUtil.i(TAG, "adWidth=" + adWidth);
						iv_adM2.setLayoutParams(adParams);
					}
					SystemMethod.trackViewLog(mContext, 202, "Ad",
							"M2", "0", adObj.M2.action_companyID);
				} else {
					iv_adM2.setVisibility(View.GONE);
				}

			}

		}
	}

	/**
	 * 初始化手机添加侧边滑出菜单效果 ****************
	 */

	private void initEvents() {
		// The left drawer starts locked closed, so a swipe cannot open it. OpenLeftMenu and
		// onDrawerClosed unlock it, so swipes work after the first programmatic open.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.START);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// 得到contentView
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// scale goes from 1 when closed to 0 when open, so the content shrinks from 1.0 to
				// 0.8. At slideOffset 0.5: rightScale 0.9, menu scale 0.85, menu alpha 0.8, and
				// the content shifted by half the menu width.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + scale * 0.2f;
				// 左侧菜单缩放及内容区平移
				if (drawerView.getTag().equals("LEFT")) {
					float leftScale = 1 - 0.3f * scale;
					ViewHelper.setScaleX(mMenu, leftScale);
					ViewHelper.setScaleY(mMenu, leftScale);
					ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
					ViewHelper.setTranslationX(mContent,
							mMenu.getMeasuredWidth() * (1 - scale));
					// The content shrinks toward its left-edge midpoint, so it stays against the
					// opened menu.
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent,
							mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				} else {
					// Any other drawer slides the content left and pivots it on its right edge.
					ViewHelper.setTranslationX(mContent,
							-mMenu.getMeasuredWidth() * slideOffset);
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent,
							mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {

				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED,
						Gravity.START);

			}
		});
	}

	/**
	 * 打开左侧菜单
	 * 
	 * @param view
	 */
	public void OpenLeftMenu(View view) {
		// 打开左侧菜单
		mDrawerLayout.openDrawer(Gravity.START);
		// Unlocking after opening lets the user swipe the drawer closed.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
				Gravity.START);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("---OnResume()-----");
		// eventName is set only when the downloaded background exists; otherwise no page start is
		// recorded and onPause reuses whatever eventName already holds.
		mContext = this;
		int currLang = SystemMethod.getCurLanguage(mContext);
		String lang;
		if (currLang == 1)
			lang = "en";
		else if (currLang == 2)
			lang = "sc";
		else
			lang = "tc";
		// imgPath is always set in onCreate by one of its two branches, so it is non-null here.
		if (imgPath.exists()) {
			if (oDeviceType.equals("Phone")) {
				sendMessageToHandler();
				eventName = "Page_MainActivity_" + lang + "_Android";
			} else {
				// The tablet applies the current language before re-sending the message and
				// resetting the description text, so both pick up that language.
				SystemMethod.switchLanguage(mContext, currLang);
				sendMessageTablet();
				tvDescription.setText(R.string.chinaZjsYwgjblzx);
				eventName = "Page_MainTabActivity_" + lang + "_Android";
			}
			// Paired with StatService.onPageEnd in onPause, which uses the same eventName to
			// record how long the page stayed open.
			StatService.onPageStart(this, eventName);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("---onPause()-----");
		/**
		 * 页面结束并记录页面停留时长
		 */
		StatService.onPageEnd(this, eventName);
	}

	/**
	 * Keeps travel CSVs under rootDir/TravelInfo/; mkdir creates only this last level, so rootDir
	 * must already exist.
	 */
	private void downloadTravel() {
		filePath = rootDir + "TravelInfo/";
		// CSV是否已存在
		File csvfile = new File(filePath + "hrHotelDetail.csv");

		String travelVersion = sp_UpdateInfo.getString("TravelVersion", "");

		File file2 = new File(filePath);
		if (!file2.exists())
			file2.mkdir();

		boolean isEqual = SystemMethod.compareUpdateVersion(mContext,
				sp_UpdateInfoBefore, sp_UpdateInfo, "TravelVersion");
		// Re-downloads when the TravelVersion values differ or when hrHotelDetail.csv is missing;
		// whether HotelDetail.csv exists is not checked.
		if (!isEqual || !csvfile.exists()) {
			DownloadFileUtil.downFileAndSave(
					"http://www.expo-app.example/apps/2016/travel/HotelDetail.csv",
					"TravelInfo/HotelDetail.csv",
					filePath + "HotelDetail.csv",
					sp_UpdateInfoBefore, "TravelVersion", travelVersion);

			// Both travel files are passed the same version key and the version string read above.
			DownloadFileUtil.downFileAndSave(
					"http://www.expo-app.example/apps/2016/travel/hrHotelDetail.csv",
					"TravelInfo/hrHotelDetail.csv",
					filePath + "hrHotelDetail.csv", sp_UpdateInfoBefore,
					"TravelVersion", travelVersion);
		}
	}

	/**
	 * The local filePath shadows the field; the seminar files live under
	 * rootDir/TechnicalSeminar/.
	 */
	private void dowmloadSeminar() {
		// 取技术研讨会相关信息
		String filePath = rootDir + "TechnicalSeminar/";

		File file = new File(filePath);
		if (!file.exists())
			file.mkdir();

		seminarVersion = sp_UpdateInfo.getString(
				"TechnicalSeminarVersion", "");

		// 判断是否需更新
		boolean isEqual = SystemMethod.compareUpdateVersion(mContext,
				sp_UpdateInfoBefore, sp_UpdateInfo,
				"TechnicalSeminarVersion");
		LogUtil.i(TAG, "isEqual=" + isEqual);
		// When the versions differ, the seminar zip is fetched and unpacked; only when they match
		// are speakers parsed from the CSV already on disk into App.mSenimarSpeakers.
		if (!isEqual) {
			// 下载并解压ZIP
			DownloadFileUtil.downZipAndUnZip(filePath + "seminar.zip",
					filePath, "TechnicalSeminarVersion");
		} else {
			// 获取技术研讨会所有讲者信息
			App.mSenimarSpeakers = GetCsvDatas.getSeminarSpeakerCSV();
		}

	}

	/**
	 * 广告的点击跳转
	 */
	@Override
	public void onClick(View v) {
		// Only the M2 ad uses this listener. function selects the target: "1" exhibitor, "2"
		// event, "3" seminar, "4" news; any other value opens nothing but still logs view 415.
		switch (v.getId()) {
		case R.id.iv_adM2:
			String function = adObj.M2.function;
			LogUtil.i(TAG, "function=" + function + ",companyID=" + adCompanyId);
			clsExhibitor mclsExhibitor;
			// 打開展商
			if (function.equals("1")) {

				// Looks up the exhibitor in mLangauge; when no row matches, a toast is shown
				// instead of opening the detail screen.
				mclsExhibitor = new ExhibitorDBHelper(mContext)
						.getExhibitor(adCompanyId, mLangauge);
				if (mclsExhibitor != null) {
					intent = new Intent(mContext, ExhibitorDetailActivity.class);
					intent.putExtra("CompanyID", adCompanyId);
					intent.putExtra("title",
							getString(R.string.title_exhibitor_deti));
					startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				} else {
					LogUtil.e(TAG, "M2Click_mclsExhibitor==null");
					Toast.makeText(mContext, "找不到对应参展商",
							Toast.LENGTH_SHORT).show();
				}
			} else if (function.equals("2")) { // Event
				int size = htmlUrlLists.size();
				LogUtil.i(TAG, "htmlUrlLists=" + size + "|||"
						+ htmlUrlLists.toString());
				if (size > 0) {
					// Walks the indices of htmlUrlLists and reads eventLists at the same index, so
					// eventLists must be at least as long; the first event ID that matches opens
					// with its HTML URL.
					for (int i = 0; i < size; i++) {
						if (eventLists.get(i).getEventID()
								.equals(adObj.M2.action_eventID)) {
							intent = new Intent(mContext, EventDetailAty.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EventID", adObj.M2.action_eventID);
							intent.putExtra("title", getString(R.string.title_event));

							intent.putExtra("htmlUrl", htmlUrlLists.get(i));
							startActivity(intent);

							if (oDeviceType.equals("Pad")) {
								overridePendingTransition(R.anim.fade_in,
										R.anim.fade_out);
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							break;
						}
					}
				}
			} else if (function.equals("3")) {
				intent = new Intent(mContext, SeminarDetailsAty.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SeminarID", adObj.M2.action_seminarID);
				intent.putExtra("title", getString(R.string.title_technical_seminar));
				intent.putExtra("adCompanyID", adCompanyId);
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			} else if (function.equals("4")) { // 打開News
				intent = new Intent(mContext, NewsDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NewsID", adObj.M2.action_newsID);
				intent.putExtra("title", getString(R.string.title_news));
				startActivity(intent);
				if (oDeviceType.equals("Pad")) {
					((Activity) mContext).overridePendingTransition(
							R.anim.fade_in, R.anim.fade_out);
				}
			}
			SystemMethod.trackViewLog(mContext, 415, "CA", "M2", "0",
					null);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载+解压+解析EVENT
	 */
	private void getEventJson() {
		// Fills App's event lists, which the three static fields then reference directly.
		DownloadFileUtil.getEventJson(mContext);
		imgUrlLists = App.mEventImgUrlLists;
		htmlUrlLists = App.mEventUrlLists;
		eventLists = App.mEventLists;

		// 判断Event版本是否有更新
		boolean isEventEqual = SystemMethod.compareUpdateVersion(mContext,
				sp_UpdateInfoBefore, sp_UpdateInfo, "EventVersion");
		LogUtil.i(TAG, "isEventEqual=" + isEventEqual);
		long startTime = System.currentTimeMillis();
		// Local HTML copies are fetched only when EventVersion has changed since the last handled
		// update.
		if (!isEventEqual) {
			LogUtil.d(TAG, "下载EVENT.ZIP");

			// 先下载html文件到本地，再用WEB加载html
			int htmlSize = App.mEventUrlLists.size();
			LogUtil.e(TAG, "htmlUrlLists=" + htmlSize + ":::"
					+ App.mEventUrlLists.toString());
			String path = App.rootDir + "Event/html/";
			File file = new File(path);
			// mkdir creates only the final html level, so rootDir/Event/ must already exist.
			if (!file.exists()) {
				file.mkdir();
			}

			String mEventHtmlName;
			String eventHtmlName;
			String mEventHtmlPath;
			for (String lists : htmlUrlLists) {
				// Each URL's file name loses its last four characters to name the unzip folder;
				// for example, ".../e12.zip" gives "e12.zip", which is unpacked into
				// Event/html/e12/.
				eventHtmlName = lists.substring(lists
						.lastIndexOf("/") + 1);
				mEventHtmlName = eventHtmlName.substring(0, eventHtmlName.length() - 4);

				mEventHtmlPath = path + eventHtmlName; // 下载的zip
				HttpDownHelper.downloadZipAndUnzipByXutils(lists, mEventHtmlPath,
						mEventHtmlPath,
						path + mEventHtmlName + "/");

				LogUtil.i(TAG, "htmlPath=" + mEventHtmlPath + "[[[mEventHtmlName="
						+ mEventHtmlName);
			}

			// Copies the current EventVersion into UpdateInfoBefore, so the next comparison finds
			// the two equal and skips this block.
			SharedPreferences.Editor editor = sp_UpdateInfoBefore
					.edit();
			editor.putString("EventVersion", sp_UpdateInfo.getString("EventVersion", "")).commit();

		}
		SystemMethod.getDuringTime(TAG,
				"下载统计活动详情页的时间为：", startTime);
	}

	/**
	 * Returns null when external storage is not mounted or the file cannot be opened; the caller
	 * must close a non-null stream.
	 */
	private InputStream getBitmapInputStreamFromSDCard(String path) {
		InputStream res = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			try {
				res = new FileInputStream(new File(path));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	// 将地图拷贝到SD卡中
	private void copyMapToSD() {
		// Copies every file listed under the asset folder floorplan into rootDir/MapFloor/,
		// overwriting files of the same name, with a 2 KB buffer.
		final File mapFile = new File(App.rootDir + "MapFloor/");
		if (!mapFile.exists())
			mapFile.mkdir();

		long startMills = System.currentTimeMillis();
		final AssetManager am = mContext.getAssets();
		try {
			InputStream is;
			FileOutputStream fos = null;
			final String[] mapsName = am.list("floorplan");
			LogUtil.i(TAG, "mapsName=" + mapsName.length + "..." + mapsName.toString());

			int length = mapsName.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					is = am.open("floorplan/" + mapsName[i]);
					fos = new FileOutputStream(new File(
							App.rootDir + "MapFloor/" + mapsName[i]));
					byte[] buffer = new byte[2048];
					int byteCount = 0;
					while ((byteCount = is.read(buffer)) != -1) {
						fos.write(buffer, 0, byteCount);
					}
					is.close();
					fos.close();
				}
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here skips the flag below, so a partial copy is retried on the next
			// create.
			return;
		}
		sp_config.edit().putBoolean("IsMapAssetToSD", true)
				.commit();
		long endMills = System.currentTimeMillis();
		LogUtil.i(TAG, "copyMapToSD耗时：" + (endMills - startMills) + "ms");
	}

	/**
	 * 位于mainactivity，用于根据推送，进入某页面
	 */
	private void toPhoneAlarmModule() {
		// The module name comes from the launching Intent's extras; when it is null or empty, the
		// method returns without doing anything.
		String alarmModule = getIntent().getStringExtra("alarmModule");
		Intent intent;
		if (alarmModule == null || alarmModule.equals("")) {
			return;
		} else {
			System.out.println("alarmModule:" + alarmModule);
			intent = null;
			if (alarmModule.equals("PreRegForm"))
				intent = new Intent(mContext, RegisterActivity.class);
			else if (alarmModule.equals("ExhibitorList"))
				intent = new Intent(mContext, ExhibitorActivity.class);
			else if (alarmModule.equals("News"))
				intent = new Intent(mContext, NewsActivity.class);
			else if (alarmModule.equals("Subscribe"))
				intent = new Intent(mContext, SubscribeActivity.class);
			else if (alarmModule.equals("MyExhibitor"))
				intent = new Intent(mContext, MyExhibitorListActivity.class);
			else if (alarmModule.equals("AgendaNew"))
				intent = new Intent(mContext, ScheduleActivity.class);
			else if (alarmModule.equals("Settings"))
				intent = new Intent(mContext, SettingActivity.class);
			else if (alarmModule.equals("FloorPlan"))
				intent = new Intent(mContext, MapFloorDetailActivity.class)
						.putExtra("FloorID", new MapFloorDBHelper(mContext).getMapFloorList(null, 1).get(0).mMapFloorID)
						.putExtra("Type", App.MapFloor);
			// 点击之后清理掉
			SystemMethod.setSharedPreferences(mContext, "phoneAlarmModule", "");
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	/**
	 * 是否退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here. OK finishes this activity, exits through
		// MyActivityManager and ends the process, and Cancel just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
				ad.setTitle(mContext.getString(R.string.EXIT));
				ad.setMessage(mContext.getString(R.string.EXIT_MSG));
				ad.setPositiveButton(mContext.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								((Activity) mContext).finish();
								new MyActivityManager().exit();
								System.exit(0);
							}
						});
				ad.setNegativeButton(mContext.getString(R.string.cancel), null);
				ad.show();
			} catch (Exception e) {
				// If building or showing the dialog fails, the app exits directly without asking.
				new MyActivityManager().exit();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "onDestroy()onDestroy()onDestroy()onDestroy()onDestroy()onDestroy()");

		// Stops ShareSDK when the home screen is destroyed.
		ShareSDK.stopSDK(this);
		SystemMethod.recycleBitmap(bgBitmap);
		SystemMethod.recycleBitmap(textBitmap);
		SystemMethod.recycleBitmap(zoomBgBit);
		SystemMethod.recycleBitmap(zoomTxtBit);
	}
}
