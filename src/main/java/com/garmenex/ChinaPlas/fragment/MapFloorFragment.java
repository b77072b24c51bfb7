/*
 * Shows the exhibition floor map as a local HTML page in a WebView, with the page chosen by
 * language, and offers to download floor images that the database lists but storage lacks.
 * initView inflates the layout, binds the annotated views and adds a WebView built in code.
 * initData then configures it, registers MyReceiver and calls showMapFloor, loadWebView and
 * webviewClient in that order. Download broadcasts pass through MyReceiver into mHandler, which
 * moves the progress bar and, while downloading, swaps in a client that blocks hall: links until
 * DOWNLOAD_END restores the full one. onDestroy destroys the WebView, closes the database and
 * unregisters the receiver.
 */
package com.garmenex.ChinaPlas.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.MapDownloadService;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.database.model.clsMapFloor;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sanvio.libs.util.FileUtils;

/**
 * 地图
 *
 */
public class MapFloorFragment extends MyBaseFragment
{
    /**
     * MyReceiver is registered for exactly these three actions and chooses its handling by
     * comparing the received action against them.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";// 自定义广播的名称，也可以改为int型
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";// 自定义广播的名称，也可以改为int型
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";// 自定义广播的名称，也可以改为int型
    /**
     * Message codes for mHandler: DOWNLOAD_START carries the total image count in obj,
     * DOWNLOAD_ING carries the downloaded count, and DOWNLOAD_END carries nothing.
     */
    protected static final int DOWNLOAD_START = 0;
    protected static final int DOWNLOAD_ING = 1;
    protected static final int DOWNLOAD_END = 2;
    public static final String TAG = "MapFloorFragment";
    /**
     * mDirectoryName selects the map folder under WebContent; when it is empty, loadWebView falls
     * back to mWebUrl.
     */
    private String mDirectoryName, mWebUrl;
    private String baseUrl;
    private String webContentDir;
    private Context mContext;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String data, htmlPath;
    private int mCurLanguage;
    private String htmlName;
    private String oDeviceType;
    private clsMainIcon oclsMainIcon;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    // 获得SQL語法執行的類別
    private MapFloorDBHelper mMapDBHelper;
    /**
     * Opened by updateMapFloor or by the hall: link handler, shared by both, and closed in
     * onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Reused buffer that is cleared and refilled by queryMapFloor on each hall: link.
     */
    private List<clsMapFloor> floors;
    int screenHeight;
    private RelativeLayout rl;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.btn_update)
    private Button btnUpdate;
    private List<String> dbNameLists;
    private StringBuffer dbMapName;// 数据库中的地图名称
    private List<String> sdFilesList;
    private SharedPreferences sp_config;
    private SharedPreferences sp_downloadingMap;
    private int length;
    private int pro;
    private MyReceiver receiver;
    // 文件下载列表
    ArrayList<String> floorUrls;
    /**
     * Total used as the progress bar maximum; set by downMap, or read back from a running service
     * in showMapFloor.
     */
    private int floorSize;
    @ViewInject(R.id.tv_pb)
    private TextView tv_pb;

    @SuppressLint({"SetJavaScriptEnabled", "ResourceAsColor"})
    @Override
    public View initView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.f_mapfloor, null);
        // Binds pb, progressBar, btnUpdate and tv_pb from this view, so it must run before
        // initData touches any of them.
        ViewUtils.inject(this, view);

        mContext = getActivity();

        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        // Parsed with Integer.valueOf below, so it must hold an integer string or a
        // NumberFormatException is thrown; oDeviceType must also be non-null because equals is
        // called on it.
        String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");

        rl = (RelativeLayout) view.findViewById(R.id.rl);
        LayoutParams rl_params = new LayoutParams(Integer.valueOf(headerWidth), LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // On non-phone devices the content area is narrowed to headerWidth and centred; phones
        // keep the width from the layout XML.
        if (!oDeviceType.equals("Phone")) {
            rl.setLayoutParams(rl_params);
        }

        // Created in code and placed in rl, so its layout params are RelativeLayout.LayoutParams,
        // which showMapFloor relies on when casting.
        mWebView = new WebView(mContext);// 动态创建mWebView
        rl.addView(mWebView);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Runs after initView has created mWebView; showMapFloor later turns zoom back on,
        // overriding setSupportZoom(false) here.
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setSupportZoom(false);// 禁用缩放
        mWebView.setHapticFeedbackEnabled(false);
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置编码格式
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        // 获取屏幕的宽度和高度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LogUtil.i(TAG, "屏幕宽高：" + width + "," + height);
        // 计算出来适合的缩放级别
        int scale = (height - 250) / width;
        LogUtil.i(TAG, "scale:" + scale);
        mWebView.setInitialScale(scale * 100);

        // 注册自定义广播消息接收器
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_PROGRESS);
        filter.addAction(ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_FAIL);
        // Registered on the activity context and unregistered in onDestroy, so each initData needs
        // a matching onDestroy.
        mContext.registerReceiver(receiver, filter);

        // 取得SharedPreferences对象
        sp_downloadingMap = mContext.getSharedPreferences("Config", 0);

        // showMapFloor runs first so that a running download keeps its bar; loadWebView then hides
        // the bar only when no download is running, and webviewClient installs normal link
        // handling.
        showMapFloor();
        loadWebView();
        webviewClient();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogUtil.i(TAG, "onStop()");

        // JavaScript stays off while the fragment is stopped and is re-enabled in onResume.
        mWebSettings.setJavaScriptEnabled(false);
    }

    private void loadWebView()
    {
        // The hosting activity's intent supplies the icon, whose ID names the map folder; it is
        // used only when mDirectoryName is still empty.
        oclsMainIcon = ((Activity) mContext).getIntent().getParcelableExtra("clsMainIcon");
        if (oclsMainIcon != null && (mDirectoryName == null || TextUtils.isEmpty(mDirectoryName))) {
            mDirectoryName = oclsMainIcon.getIconID();
            LogUtil.i(TAG, "mDirectoryName=" + mDirectoryName);
        }

        if (!TextUtils.isEmpty(mDirectoryName)) {
            // A downloaded copy under App.rootDir/WebContent/<dir> is preferred; if that folder is
            // missing, the bundled asset path is used instead.
            webContentDir = new StringBuilder(String.valueOf(App.rootDir)).append("WebContent/").toString();
            File mapFile = new File(webContentDir + mDirectoryName);
            if (!mapFile.exists()) {
                webContentDir = "/android_asset/WebContent/";
            }
            baseUrl = String.format("file://%1$s%2$s/", webContentDir, mDirectoryName);
            htmlPath = String.format("%1$s%2$s/%3$s", webContentDir, mDirectoryName, getHtmlName());
            data = FileUtils.readFile(htmlPath);

            LogUtil.e(TAG, "baseUrl=" + baseUrl + "...htmlPath=" + htmlPath);
            mWebView.clearHistory();
            mWebView.loadUrl("file://" + htmlPath);

            // 下载进行中时保留进度条
            if (MapDownloadService.getInstance() == null || MapDownloadService.flag != 1) {
                progressBar.setVisibility(View.GONE);
            }
            LogUtil.i(TAG, "mWebView.getContentHeight()=" + mWebView.getContentHeight());
        } else if (!TextUtils.isEmpty(mWebUrl)) {
            // URLs ending in .pdf go to an external viewer through ACTION_VIEW; if no app handles
            // it, the exception is caught and a toast is shown.
            if (mWebUrl.endsWith(".pdf")) {
                /** 加载PDF */
                /** 调用系统的打开PDF文件的功能 */
                try {
                    Uri uriUrl = Uri.parse(mWebUrl);
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(intentUrl);
                } catch (Exception e) {
                    System.out.println(e);
                    Toast.makeText(mContext, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                }
            } else {
                /** 显示网页 */
                mWebView.loadUrl(mWebUrl);
            }
        }

    }

    /**
     * Language code 1 gives EN.htm and 2 gives SC.htm; any other value, including 0, gives TC.htm.
     * The results are also cached in mCurLanguage and htmlName.
     */
    private String getHtmlName()
    {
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

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void showMapFloor()
    {
        // If a download is already running, the bar is restored from the service's progress and
        // size instead of rescanning storage and asking again.
        if (MapDownloadService.getInstance() != null && MapDownloadService.flag == 1) {
            LogUtil.i(TAG, "继续下载");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(MapDownloadService.getInstance().getProgress());
            floorSize = MapDownloadService.getInstance().getSize();
            LogUtil.i(TAG, "floorSize=" + floorSize);
        } else {
            updateMapFloor();
        }

        // These override the zoom settings from initData because this method runs after them.
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        LayoutParams params = (LayoutParams) mWebView.getLayoutParams();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        // 获得屏幕的高
        screenHeight = display.getHeight();
        System.out.println("屏幕的宽和高: " + screenHeight);
        // Scales the WebView height to 1357/1452 of the screen height using integer arithmetic;
        // for example, 1920 px gives 2605440/1452 = 1794 px.
        params.height = screenHeight * 1357 / 1452;

        mWebView.setLayoutParams(params);

        // setDisplayZoomControls exists from API 11; it keeps pinch zoom and hides the on-screen
        // zoom buttons.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDisplayZoomControls(false);
        }
    }

    /**
     * 通过SD卡检查更新地图
     */
    private void updateMapFloor()
    {
        // The database stays open in db for the hall: link handler and is closed in onDestroy.
        mMapDBHelper = new MapFloorDBHelper(getActivity());
        db = mMapDBHelper.getReadableDatabase();

        sp_config = mContext.getSharedPreferences("Config", 0);

        // 拿到SD卡中的文件
        long startMills = System.currentTimeMillis();
        File file = new File(App.rootDir + "MapFloor");
        // Only .jpg and .png names are collected; File.list returns null when the directory is
        // missing, which the next check handles.
        String[] files = file.list(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.endsWith(".jpg") || filename.endsWith(".png");
            }
        });
        // 目录不存在时按空列表处理
        if (files == null) {
            files = new String[0];
        }
        long endMills = System.currentTimeMillis();
        LogUtil.i(TAG, "读取SD卡文件名耗时：" + files.length + "//" + (endMills - startMills) + "ms");

        mCurLanguage = SystemMethod.getCurLanguage(mContext);
        // Database names are compared with the directory listing by exact, case-sensitive full
        // file name. Database [1F.jpg, 2F.jpg] against directory [1F.jpg] queues only 2F.jpg, and
        // a name that appears twice in the database is queued twice.
        dbNameLists = mMapDBHelper.getMapFloorNameList(db, mCurLanguage);

        int dbNameListsSize = dbNameLists.size();

        dbMapName = new StringBuffer();

        sdFilesList = Arrays.asList(files);

        // 初始化下载列表
        if (floorUrls == null) {
            floorUrls = new ArrayList<String>();
        } else {
            // Cleared so that repeated scans do not add the same names again.
            floorUrls.clear();
        }

        for (int i = 0; i < dbNameListsSize; i++) {
            boolean exists = sdFilesList.contains(dbNameLists.get(i));
            // 判断SD卡中是否有这个图片
            if (exists == false) {// true:有 false:没有
                String mapName = dbNameLists.get(i);
                floorUrls.add(mapName);

            }
        }

        LogUtil.i(TAG, "floorUrls---" + floorUrls.size());

        // 如果没有要下载的，则不用提示了
        if (floorUrls.size() > 0 && App.isNetworkAvail) {
            update();
        }

    }

    /**
     * 弹出提示框是否更新
     */
    private void update()
    {
        // Yes starts the download at once; No reveals btnUpdate, which starts the same download
        // later and then hides itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.download_map_update)).setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 开启服务下载 并传递floorUrls
                downMap();
            }
        }).setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // 显示手动更新按钮
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //手动下载地图
                        downMap();

                        btnUpdate.setVisibility(View.INVISIBLE);

                    }
                });

            }
        }).show();
    }

    private void downMap()
    {
        // 记录地图的总数
        floorSize = floorUrls.size();
        LogUtil.i(TAG, "floorUrls=" + floorSize);

        // Sent through mHandler so that the bar maximum is set in the same place as the later
        // progress updates.
        Message msg0 = new Message();
        msg0.obj = floorSize;
        msg0.what = DOWNLOAD_START;
        mHandler.sendMessage(msg0);

        Intent intent = new Intent(mContext, MapDownloadService.class);
        // The ArrayList is passed as a Serializable extra under "urls".
        intent.putExtra("urls", floorUrls);
        mContext.startService(intent);
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it runs on the looper
     * of the thread that creates the fragment; downMap and MyReceiver post to it.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) {
                case DOWNLOAD_START:

                    // obj must be a boxed Integer, as downMap supplies it.
                    int size = (Integer) msg.obj;
                    LogUtil.i("DOWNLOADSTART", "开始下载:" + "floorSize=" + size);

                    progressBar.setMax(size);
                    tv_pb.setText("开始下载：");

                    break;
                case DOWNLOAD_ING:
                    // 处理正在下载的过程

                    int progress = (Integer) msg.obj;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    // The maximum is set again on each update because floorSize may have come from
                    // the service rather than from downMap.
                    progressBar.setMax(floorSize);
                    LogUtil.i("DOWNLOADING", "已下载：" + progress + "/" + floorSize);

                    tv_pb.setText("下载中：" + progress + "/" + floorSize);

                    // 屏蔽onOverrideUretLoading  防止在地图没有下载完成时启动activity 除非地图下载完成
                    mWebView.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            boolean override = false;
                            if (url.startsWith("hall:")) {
                                override = true;
                                new AlertDialog.Builder(mContext).setMessage("地图更新中，请稍后...").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }

                            return override;

                        }
                    });

                    break;
                case DOWNLOAD_END:
                    // 下载完成 显示"下载完成" 完毕之后 将进度条隐藏了
                    LogUtil.i("DOWNLOADEND", "下载完成");
                    tv_pb.setText("下载完成");
                    progressBar.setVisibility(View.INVISIBLE);
                    tv_pb.setVisibility(View.INVISIBLE);

                    // 启动webviewclient设置
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
                    // Restores the full client so that hall: and exhibitor: links open their
                    // screens again.
                    webviewClient();

                    break;

                default:
                    break;
            }
        }

    };

    private void webviewClient()
    {

        // Shows pb while a page loads and turns the app's own link schemes into activity launches;
        // returning true stops the WebView from loading the URL.
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                pb.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

                LogUtil.i(TAG, "url1=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                pb.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                LogUtil.i(TAG, "url2=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean override = false;
                LogUtil.i(TAG, "shouldOverrideUrlLoading+url=" + url);
                if (url.startsWith("hall:")) {
                    mWebSettings.setSupportZoom(true);
                    mWebSettings.setUseWideViewPort(true);
                    mWebSettings.setLoadWithOverviewMode(true);

                    mMapDBHelper = new MapFloorDBHelper(mContext);
                    // A new helper is built on each click, but the shared db is reopened only when
                    // it is null or closed.
                    if (db == null || !db.isOpen()) {
                        db = mMapDBHelper.getReadableDatabase();
                    }
                    LogUtil.i(TAG, "url=" + url);
                    String urlID = url.substring(7);
                    if (floors == null) {
                        floors = new ArrayList<clsMapFloor>();
                    } else {
                        floors.clear();
                    }
                    // The returned list replaces the field, so floors always holds the latest
                    // query result.
                    floors = mMapDBHelper.queryMapFloor(db, urlID, floors);

                    if (floors.size() > 0) {
                        Intent intent = new Intent(mContext, MapFloorDetailActivity.class);
                        intent.putExtra("title", urlID);
                        intent.putExtra("FloorID", urlID);
                        intent.putExtra("Type", App.MapFloor);
                        startActivity(intent);
                        if (oDeviceType.equals("Pad")) {
                            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        override = true;
                    }

                } else if (url.startsWith("exhibitor:")) {
                    override = true;
                    LogUtil.i(TAG, "exhibitor: url=" + url);
                    String companyID = url.split("//")[1];
                    Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
                    intent.putExtra("title", getString(R.string.title_exhibitor));
                    intent.putExtra("CompanyID", companyID);
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                return override;
            }

        });
    }

    /**
     * 复制地图到SD卡中
     */
    private void copyMapToSD()
    {
        // 在SD卡中创建一个目录
        File mapFile = new File(App.rootDir + "MapFloor" + "/");
        // mkdir creates only the last path level, so App.rootDir must already exist.
        if (!mapFile.exists())
            mapFile.mkdir();
        long startMills = System.currentTimeMillis();
        // 拿到资源
        AssetManager am = mContext.getAssets();
        try {
            FileOutputStream fos = null;
            // 拿到目录下的文件
            String[] mapsName = am.list("floorplan");
            LogUtil.i(TAG, "mapsName=" + mapsName.length + "..." + mapsName.toString());
            int len = mapsName.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    InputStream is = am.open("floorplan/" + mapsName[i]);
                    fos = new FileOutputStream(new File(App.rootDir + "MapFloor" + "/" + mapsName[i]));
                    byte[] buffer = new byte[2048];
                    int count = 0;// 循环写出
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }

            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Written after the try block, so the flag is set to true whether or not the copy
        // succeeded.
        sp_config.edit().putBoolean("IsMapAssetToSD", true).commit();
        long endMills = System.currentTimeMillis();
        LogUtil.i(TAG, new StringBuilder().append("copyMapToSD耗时：").append(endMills - startMills).append("ms").toString());
    }

    @Override
    public void onDestroy()
    {
        LogUtil.i(TAG, "onDestroy");

        super.onDestroy();

        // The WebView is detached and destroyed here, after super.onDestroy; onStop and onResume
        // use mWebSettings, not mWebView.
        rl.removeAllViews();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        rl = null;

        // 数据库关闭
        if (db != null && db.isOpen()) {
            db.close();
        }

        // Pairs with the registerReceiver call in initData.
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-enables the JavaScript that onStop turned off.
        mWebSettings.setJavaScriptEnabled(true);
    }

    /**
     * Turns download broadcasts into mHandler messages. Progress becomes DOWNLOAD_ING, success
     * becomes DOWNLOAD_END, and failure only shows a toast, leaving the bar as it was.
     */
    public class MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action.equals(ACTION_DOWNLOAD_PROGRESS)) {

                // Reads the int extra "progress"; the intent must carry extras, since getExtras()
                // is dereferenced directly.
                pro = intent.getExtras().getInt("progress");
                // 处理正在下载的过程
                Message msg1 = new Message();
                msg1.obj = pro;
                msg1.what = DOWNLOAD_ING;
                mHandler.sendMessage(msg1);

                LogUtil.i(TAG, "pro=" + pro + "." + "DOWNLOAD_ING");
            } else if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {
                Message msg2 = new Message();
                msg2.what = DOWNLOAD_END;
                mHandler.sendMessage(msg2);
            } else if (action.equals(ACTION_DOWNLOAD_FAIL)) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
