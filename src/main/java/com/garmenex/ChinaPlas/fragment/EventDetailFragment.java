/*
 * Shows one event's HTML detail page in a WebView that is created at runtime and placed in the
 * centred container. initData takes the event zip URL from the hosting activity's "htmlUrl" extra.
 * If that event's folder under App.rootDir + "Event/html/" already holds the page for the current
 * language, it loads that page. Otherwise downHtml downloads and unzips the archive, and it falls
 * back to the copy bundled in assets when unzipping fails, the download fails or the device is
 * offline. Each path fills the shared fields htmlPath, baseUrl and mEventHtmlName before showHtml
 * reads htmlPath. The static mWebView is cleared in onDestroy, so late callbacks do nothing.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.List;
import java.util.Locale;

import sanvio.libs.util.FileUtils;
import sanvio.libs.util.HttpDownHelper;

public class EventDetailFragment extends MyBaseFragment {

    protected static final int FINISH = 0;
    private static final String TAG = "EventDetailFragment";
    private static final String URL = "http://www.baidu.com";

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    private int mCurLanguage;
    private String mEventHtmlName;
    private String mEventHtmlPath;
    private String eventHtmlName;

    /**
     * Static, so one instance is shared by every instance of this fragment; it is null before
     * initData runs and again after onDestroy.
     */
    public static WebView mWebView;
    private WebSettings mWebSettings;

    private String htmlPath;
    private String path;

    private String oDeviceType;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.f_event_details, null);
        ViewUtils.inject(this, view);
        mContext = getActivity();
        mCurLanguage = SystemMethod.getCurLanguage(mContext);
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        // Integer.valueOf runs on every device type, so the "headerWidth" preference must hold an
        // integer string even on phones.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only non-Phone device types get the fixed stored width, centred horizontally; phones
        // keep the layout's own parameters.
        if (!oDeviceType.equals("Phone")) {
            rl.setLayoutParams(rl_params);
        }
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // rl is assigned in initView, so initView must run before this method.
        mWebView = new WebView(mContext);
        rl.addView(mWebView);

        mWebSettings = mWebView.getSettings();
        // 使用WebView加载显示url
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLightTouchEnabled(true);
        // Zoom stays off for local pages and is turned on only after the page follows an http link
        // (see shouldOverrideUrlLoading).
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
        mWebView.setHapticFeedbackEnabled(false);

        String htmlUrl = ((Activity) mContext).getIntent().getStringExtra("htmlUrl");
        LogUtil.i(TAG, "htmlUrl=" + htmlUrl);

        path = App.rootDir + "Event/html/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last directory, so App.rootDir + "Event/" must already exist.
            file.mkdir();
        }

        // 获取到当前活动的名称,即:"ConferenceMachine_CN_04_Show"
        eventHtmlName = htmlUrl.substring(htmlUrl.lastIndexOf("/") + 1);
        // Drops the last four characters, so the URL must end in a name of at least four
        // characters, such as "X_Show.zip". For ".../X_Show.zip" this gives eventHtmlName
        // "X_Show.zip", mEventHtmlName "X_Show" and mEventHtmlPath path + "X_Show.zip".
        mEventHtmlName = eventHtmlName.substring(0, eventHtmlName.length() - 4);// 去掉.zip,只保留前部分
        mEventHtmlPath = path + eventHtmlName;// xxx.zip压缩包的文件地址

        String target = path + mEventHtmlName + "/" + eventHtmlName;
        LogUtil.i(TAG, "target=" + target);
        LogUtil.i(TAG, "path+mEventHtmlName+getHtmlName()=" + path + mEventHtmlName + getHtmlName());
        LogUtil.i(TAG, "htmlPath=" + mEventHtmlPath + "[[[mEventHtmlName=" + mEventHtmlName);

        StringBuffer htmPath2 = new StringBuffer();
        htmPath2.append(path);
        htmPath2.append(mEventHtmlName);
        htmPath2.append("/").append(getHtmlName());// XX_Show/EN.htm
        File htmfile = new File(htmPath2.toString());
        // With language 1 this checks path + "X_Show/EN.htm". When the file exists, the page loads
        // straight from disk and no network call is made.
        if (!htmfile.exists()) {// Event/html/XX_Show/EN.htm不存在
            downHtml(htmlUrl);
        } else {
            htmlPath = htmPath2.toString();
            baseUrl = htmPath2.toString();// LocalFilePath
            showHtml(mEventHtmlName);
        }

    }

    /**
     * Downloads the zip to mEventHtmlPath and extracts it into a folder named after the event. On
     * every outcome it ends in showHtml. When offline it goes straight to the asset copy and posts
     * FINISH instead of calling showHtml directly.
     */
    private void downHtml(String url) {
        if (App.isNetworkAvail) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, mEventHtmlPath, new RequestCallBack<File>() {
                private String name;
                private long startTime,endTime,durTime;

                public void onStart() {
                    super.onStart();
                    name = mEventHtmlPath.substring(mEventHtmlPath.lastIndexOf("/") + 1);
                    Log.i(TAG, "文件名=" + name);
                    startTime=System.currentTimeMillis();
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    Log.i(TAG, name + "下载完成");
                    // The archive is unpacked into path + name + "/", which is the same folder
                    // initData checks on the next visit. The zip is deleted only after a
                    // successful unzip.
                    if (HttpDownHelper.unZipFile(mEventHtmlPath, path + mEventHtmlName + "/")) {
                        endTime = System.currentTimeMillis();
                        durTime = endTime - startTime;
                        Log.i(TAG, "下载并解压" + mEventHtmlPath + "的时间为：" + durTime + "ms");
                        FileUtils.deleteFile(mEventHtmlPath);
                    } else {
                        // Failed extraction switches to the bundled asset copy. The return skips
                        // the local-path setup below, which would otherwise overwrite the asset
                        // htmlPath.
                        readFromAsset();
                        showHtml(mEventHtmlName);
                        return;
                    }
                    webContentDir = App.rootDir + "Event/html/";
                    baseUrl = String.format("file://%1$s%2$s/", webContentDir, mEventHtmlName);
                    LogUtil.i(TAG, "mEventHtmlName1=" + mEventHtmlName);
                    // Gives, for example, rootDir + "Event/html/X_Show/SC.htm" when the language
                    // is 2.
                    htmlPath = String.format("%1$s%2$s/%3$s", webContentDir, mEventHtmlName, getHtmlName());
                    data = FileUtils.readFile(htmlPath);
                    showHtml(mEventHtmlName);
                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                    Log.i(TAG, "zip下载失败");
                    Log.e(TAG, msg);
                    // readFromAsset rebinds mEventHtmlName to the matching asset folder before the
                    // asset page is read and shown.
                    progressBar.setVisibility(View.VISIBLE);
                    readFromAsset();
                    SystemMethod.readAssetFile(mContext, "Event/html/" + mEventHtmlName + "/" + getHtmlName());
                    showHtml(mEventHtmlName);
                }
            });
        } else {
            readFromAsset();
            StringBuilder str = new StringBuilder();
            str.append("Event/html/");
            str.append(mEventHtmlName).append("/").append(getHtmlName());
            LogUtil.i(TAG, "str.toString()=" + str.toString());
            SystemMethod.readAssetFile(mContext, str.toString());
            // showHtml runs later, when the main-thread handler takes the FINISH message, not
            // inside this call.
            mHandler.sendEmptyMessage(FINISH);
        }
    }

    /**
     * FINISH is the only message handled. Any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    showHtml(mEventHtmlName);
                    break;
            }
        }

    };

    private String baseUrl;
    private String data;
    private RelativeLayout rl;
    private String webContentDir;

    /**
     * 从assets中读取html
     */
    private void readFromAsset() {
        List<String> am = SystemMethod.getFileNames("Event/html");
        for (int i = 0; i < am.size(); i++) {
            if (mEventHtmlName.toLowerCase(Locale.US).contains(am.get(i).toLowerCase(Locale.US))) {
                mEventHtmlName = am.get(i);
                break;
            }
        }
        LogUtil.i(TAG, "转换后的name=" + mEventHtmlName);
        baseUrl = String.format("file://%1$s%2$s/", "/android_asset/Event/html/", mEventHtmlName);
        LogUtil.i(TAG, "mEventHtmlName1=" + mEventHtmlName);
        htmlPath = String.format("%1$s%2$s/%3$s", "/android_asset/Event/html/", mEventHtmlName, getHtmlName());
        data = FileUtils.readFile(htmlPath);
    }

    private String htmlName;

    /**
     * Returns at once once onDestroy has nulled mWebView, so download callbacks that arrive after
     * the fragment is gone have no effect. Each call installs a fresh WebViewClient.
     */
    private void showHtml(String mEventHtmlName) {
        if (mWebView == null) {
            return;
        }
        LogUtil.i("EventDetailFragmentshowHtml", "htmlPath=" + htmlPath);
        LogUtil.i("EventDetailFragmentshowHtml", "baseUrl=" + baseUrl);
        // The bar is hidden here and shown again by onPageStarted, so it stays visible until the
        // page has finished loading.
        progressBar.setVisibility(View.GONE);
        mWebView.loadUrl("file://" + htmlPath);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                LogUtil.i(TAG, "url2=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the link was handled here. Any URL that matches none of the
                // prefixes returns false, so the WebView loads it itself.
                boolean b = false;
                LogUtil.i(TAG, "url=" + url);
                // A link beginning with "prereg" opens the registration screen instead of
                // navigating the page. On Pad devices it also uses a fade transition.
                if (url.startsWith("prereg")) {
                    LogUtil.i(TAG, "prereg://:::::" + url);
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    // 在Activity的Intent中设置Flag为FLAG_ACTIVITY_CLEAR_TOP即可。
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", getString(R.string.title_register));
                    mContext.startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    b = true;
                } else if (url.startsWith("http")) {
                    // These settings stay on for the rest of this WebView's life, so later pages
                    // keep zoom and wide-viewport fitting as well.
                    mWebSettings.setSupportZoom(true);
                    mWebSettings.setUseWideViewPort(true);
                    mWebSettings.setLoadWithOverviewMode(true);// 根据webview大小缩放
                    mWebSettings.setBuiltInZoomControls(true);
                    mWebSettings.setJavaScriptEnabled(true);
                    // setDisplayZoomControls needs HONEYCOMB or later. Pinch zoom stays on while
                    // the on-screen zoom buttons are hidden.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        mWebSettings.setBuiltInZoomControls(true);
                        mWebSettings.setDisplayZoomControls(false);
                    }
                    view.loadUrl(url);
                    b = true;
                } else if (url.startsWith("mailto:")) {
                    // The scheme prefix is removed, so only the address or number is passed on,
                    // for example "tel:123" becomes "123".
                    SystemMethod.sendEmailIntent(mContext, url.replaceFirst("mailto:", ""));
                    b = true;
                } else if (url.startsWith("tel:")) {
                    SystemMethod.callPhoneIntent(mContext, url.replaceFirst("tel:", ""));
                    b = true;
                }
                return b;
            }
        });
    }

    /**
     * 获取到活动详情所在的html文件名
     *
     * @return
     */
    private String getHtmlName() {
        // Language 1 maps to "EN.htm" and 2 to "SC.htm"; any other value, including 0, maps to
        // "TC.htm". The result is also stored in htmlName.
        if (mCurLanguage == 1) {
            htmlName = "EN.htm";
        } else if (mCurLanguage == 2) {
            htmlName = "SC.htm";
        } else {
            htmlName = "TC.htm";
        }

        return htmlName;
    }

    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        // The WebView is detached from its parent before destroy. Nulling the static field lets
        // showHtml's null check stop any later loads.
        rl.removeAllViews();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        rl = null;
    }

}
