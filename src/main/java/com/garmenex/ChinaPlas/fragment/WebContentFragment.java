/*
 * Shows a screen's HTML content in a WebView built in code. The page comes from a per-icon
 * directory on storage, or from the bundled assets when that directory is absent, or else from a
 * URL passed in the hosting activity's intent. initView must run before initData, because initData
 * uses the context, view and container that initView sets up. initData then configures the
 * settings, loads the content and installs a client that sends custom-scheme links to email,
 * dialer, floor-map, registration, exhibitor or outside-viewer screens. The static mWebView is
 * shared by every instance, and each instance points it back at its own view on resume.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.model.clsFloor;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.database.model.clsMapFloor;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sanvio.libs.util.FileUtils;

public class WebContentFragment extends MyBaseFragment {
	protected static final int DOWNLOADEND = 2;
	protected static final int DOWNLOADING = 1;
	protected static final int DOWNLOADSTART = 0;
	/**
	 * Parcelable from the intent; its icon ID names the content directory under WebContent.
	 */
	private clsMainIcon oclsMainIcon;
	
	int screenHeight;
	/**
	 * Reset to 0 whenever an http link is followed.
	 */
	public static int mPageIndex = 0;
	private List<clsFloor> clsFloors;
	private String oDeviceType;
	private Context mContext;
	/**
	 * Taken from the icon ID only while empty, so the first directory chosen sticks for this
	 * fragment.
	 */
	private String mDirectoryName;
	public static final String TAG = "WebContentFragment";
	private String data;
	private String baseUrl;
	private String htmlName;
	private String htmlPath;
	private int mCurLanguage;
	/**
	 * Either the storage WebContent root or the asset path, whichever is picked in loadWebView.
	 */
	private String webContentDir;
	/**
	 * Remote address used only when no content directory is known.
	 */
	private String mWebUrl;
	private MapFloorDBHelper mMapDBHelper;
	/**
	 * Reused list; it is replaced by the result of each hall: query.
	 */
	private List<clsMapFloor> floors;
	
	ArrayList<String> floorUrls = new ArrayList<String>();
	
	/**
	 * Static, so it refers to whichever instance last ran initView or onResume, not necessarily
	 * this one.
	 */
	public static WebView mWebView;
	/**
	 * This instance's own view, kept so destroy and resume reach it even after another instance
	 * reassigns mWebView.
	 */
	private WebView mOwnWebView;
	private WebSettings mWebSettings;
	@ViewInject(R.id.rl)
	private RelativeLayout rl;

	@ViewInject(R.id.progressBar1)
	private ProgressBar progressBar;
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_webcontent, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth =  SystemMethod.getSharedPreferences(mContext, "headerWidth");
		// headerWidth must be stored as an integer string or Integer.valueOf throws; these params
		// are built on every device but applied only on Pad, which fixes and centres the container
		// width.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),RelativeLayout.LayoutParams.FILL_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		if(oDeviceType.equals("Pad"))
		{	
			rl.setLayoutParams(rl_params);
		}		
		/**
		 * 在程序中创建webview并加入布局
		 */
		mWebView = new WebView(App.mContext);
		// Holds a private reference before the shared static can be overwritten by another
		// instance.
		mOwnWebView = mWebView;
		rl.addView(mWebView);
		// The spinner stays visible until a page callback or the local-load path hides it.
		progressBar.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Depends on mContext having been set in initView.
		Intent intent = ((Activity) mContext).getIntent();

		mWebUrl = intent.getStringExtra("WebUrl");// intent里面给了webcontent的地址，没有本地目录时使用
		if(clsFloors == null){
			clsFloors = new ArrayList<clsFloor>();
		}else{
			clsFloors.clear();
		}
		// Kept in a field because onStop, onResume and the hall: link handler change these
		// settings later.
		mWebSettings = mWebView.getSettings();

		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);// 设置是否使用内置的缩放控件
		mWebSettings.setLightTouchEnabled(true);
		// Zoom starts off; following a hall: link turns it on for the rest of this view's life.
		mWebSettings.setSupportZoom(false);// 设置是否支持缩放

		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.setHapticFeedbackEnabled(false);

		oclsMainIcon = (clsMainIcon) intent.getParcelableExtra("clsMainIcon");

		loadWebView();
		webviewClient();
	}

	private void loadWebView() {
		
		// The directory name is filled only from a non-null icon and only when no name is set yet.
		if (oclsMainIcon != null && (mDirectoryName == null || TextUtils.isEmpty(mDirectoryName))) {
			mDirectoryName = oclsMainIcon.getIconID();
			LogUtil.i(TAG, "mDirectoryName=" + mDirectoryName);
		}

		if (!TextUtils.isEmpty(mDirectoryName)) {
			webContentDir = App.rootDir + "WebContent/";
			File f = new File(webContentDir + mDirectoryName);

			// 本地目录不存在时使用assets中的内容
			if (!f.exists()) {
				webContentDir = "/android_asset/WebContent/";
			}

			baseUrl = String.format("file://%1$s%2$s/", webContentDir, mDirectoryName);
			htmlPath = String.format("%1$s%2$s/%3$s", webContentDir, mDirectoryName, getHtmlName());
			data = FileUtils.readFile(htmlPath);
			LogUtil.e(TAG, "baseUrl=" + baseUrl + "...htmlPath=" + htmlPath);
			mWebView.loadUrl("file://" + htmlPath);
			
			// Hidden straight after loadUrl; onPageStarted shows it again and onPageFinished hides
			// it once loading completes.
			progressBar.setVisibility(View.INVISIBLE);
			
			LogUtil.i(TAG, "mWebView.getContentHeight()=" + mWebView.getContentHeight());
		} else if (!TextUtils.isEmpty(mWebUrl)) {
			// A URL ending in .pdf goes to any app that can view it; when no app can, the
			// exception is caught and a toast is shown.
			if (mWebUrl.endsWith(".pdf")) {
				try{  
				    Uri uriUrl = Uri.parse(mWebUrl);  
				    Intent intentUrl = new Intent(Intent.ACTION_VIEW,uriUrl);  
				    startActivity(intentUrl);  
				}catch(Exception e){  
					System.out.println(e);
					Toast.makeText(mContext,	 "No PDF Viewer Installed" , Toast.LENGTH_LONG).show();
					//没有找到PDF阅读器
				}  
				
		    } else{
		    	mWebView.loadUrl(mWebUrl);
		    }
			
		}

	}

	/**
	 * Language code 1 gives EN.htm, 2 gives SC.htm, and any other value, including unknown ones,
	 * gives TC.htm.
	 */
	private String getHtmlName() {
		mCurLanguage = SystemMethod.getCurLanguage(getActivity());
		if (mCurLanguage == 1) {
			htmlName = "EN.htm";
		} else if (mCurLanguage == 2) {
			htmlName = "SC.htm";
		} else {
			htmlName = "TC.htm";
		}
		return htmlName;
	}

	/**
	 * Describe:处理webview中的点击事件
	 */
	private void webviewClient() {
		
		mWebView.setWebViewClient(new WebViewClient() {
			private Intent intent;
			private List<clsMapFloor> mapLists;
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
				LogUtil.i(TAG, "url1=" + url);

				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				LogUtil.i(TAG, "url2=" + url);
			}

		
			/**
			 * @description: 进行点击HMTL文件中的链接会先执行这个方法
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
			 *      java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Routes each clicked link by its scheme prefix, tested in order; returning true
				// means the page does not navigate by itself.
				LogUtil.i(TAG, "shouldOverrideUrlLoading+url=" + url);
				// Stays false for unmatched schemes, so the WebView loads those links itself.
				boolean flag = false;
				if (url.startsWith("mailto:")) {
					Intent i = new Intent(Intent.ACTION_SENDTO);
					i.setData(Uri.parse(url));
					i.putExtra(Intent.EXTRA_EMAIL,
							new String[] { url.replaceFirst("mailto:",
									"").trim() });
					i.putExtra(Intent.EXTRA_SUBJECT, "");
					try {
						mContext.startActivity(i);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.exception_toast_email),
								Toast.LENGTH_SHORT).show();
					}

					return flag = true;

				} else if (url.startsWith("tel:")) {
					// Only Phone devices open the dialer; on other devices the link is still
					// consumed, so nothing happens.
					if (oDeviceType.equals("Phone")) {
						try {
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse(url));
							mContext.startActivity(callIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(
									App.mContext,
									App.mContext.getString(R.string.exception_toast_phone),
									Toast.LENGTH_SHORT).show();
						}
					}
					return flag = true;
				} else if (url.startsWith("hall:")) {

					// A floor map is about to be shown, so zoom and wide-viewport overview are
					// enabled on this view.
					mWebSettings.setSupportZoom(true);
					mWebSettings.setUseWideViewPort(true);
					mWebSettings.setLoadWithOverviewMode(true);
					mMapDBHelper = new MapFloorDBHelper(mContext);
					if(mapLists == null){
						mapLists = new ArrayList<clsMapFloor>();
					}else{
						mapLists.clear();
					}
					
					LogUtil.i(TAG, "url=" + url);

					String str = url.substring(7);
					if (floors == null) {

						floors = new ArrayList<clsMapFloor>();
					} else {
						floors.clear();
					}
					// The database is opened only for this one query and is closed before any
					// screen is started.
					SQLiteDatabase db = mMapDBHelper.getReadableDatabase();
					floors = mMapDBHelper.queryMapFloor(db, str, floors);
					db.close();
					// With no matching rows, the link is consumed silently and no map opens.
					if (floors.size() > 0) {
						Intent intent = new Intent(mContext,
								MapFloorDetailActivity.class);
						intent.putExtra("title", str);
						intent.putExtra("FloorID", str).putExtra("Type", App.MapFloor);
						startActivity(intent);
						if (oDeviceType.equals("Pad")) {
							((Activity) mContext).overridePendingTransition(
									R.anim.fade_in, R.anim.fade_out);
						}
					}

					return flag = true;
				} else if (url.startsWith("http")) {
					mPageIndex = 0;
					if (url.endsWith(".pdf")) {
						LogUtil.i(TAG,".pdf");
						// The PDF is wrapped in a hosted viewer address and shown inside this view
						// rather than in an outside app.
						mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url="+url);
					} else {
						if (url.startsWith("prereg://")) {
							
							LogUtil.i(TAG,"prereg://");
							this.intent = new Intent(mContext,
									RegisterActivity.class);
							this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							this.intent.putExtra("title", getString(R.string.title_register));
							mContext.startActivity(this.intent);
							if (oDeviceType.equals("Pad")) {
								((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							}
							return flag = true;
						}
						LogUtil.i(TAG,"HitTestResult");
						// When the view reports a known hit-test type, the link opens in an outside
						// app; otherwise it loads inside this WebView.
						WebView.HitTestResult hit = view.getHitTestResult();
						if (hit != null && hit.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
							this.intent = new Intent();

							this.intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							this.intent.setData(content_url);
							mContext.startActivity(this.intent);
							return true;
						} else {
							// With no hit-test type, for example when a page script or redirect
							// navigates, the URL loads in place.
							view.loadUrl(url);
							flag = true;
						}
					}
					return flag = true;
				} else if (url.startsWith("prereg")) {
					LogUtil.i(TAG,"prereg://:::::"+url);
					Intent intent = new Intent(mContext, RegisterActivity.class);
		
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
					intent.putExtra("title", getString(R.string.title_register));
					mContext.startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					return flag = true;
				} else if (url.startsWith("web")) {
					url = url.replace("web://", "http://");
					Uri uri = Uri.parse(url);
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(i);
					return true;
				} else if(url.startsWith("exhibitor:")){	
					LogUtil.i(TAG,"exhibitor: url="+url);		
					
					String [] str = url.split("//");
					String CompanyID = str[1];
					
					Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
								
					intent.putExtra("title", getString(R.string.title_exhibitor));
					intent.putExtra("CompanyID", CompanyID);
					
					startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					
					return flag = true;
				}
				
				// Reached only by unmatched schemes, still false.
				return flag;
			}
			
		});
	}

	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "onDestroy");
		super.onDestroy();
        // 先从父布局移除webview，再销毁
        rl.removeAllViews();
        // The view is detached from its container before destroy is called.
        mOwnWebView.removeAllViews();
        mOwnWebView.destroy();
        // The static field is cleared only while it still refers to this screen's destroyed
        // WebView.
        if (mWebView == mOwnWebView) {
            mWebView = null;
        }
        // Clears the container reference; the view is already destroyed by this point.
        rl = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Scripts are switched off while the screen is hidden, and onResume switches them back on.
		mWebSettings.setJavaScriptEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points the shared static back at this instance's view, since another instance may have
		// taken it while this one was stopped.
		mWebView = mOwnWebView;
		mWebSettings.setJavaScriptEnabled(true);
	}

	
}
