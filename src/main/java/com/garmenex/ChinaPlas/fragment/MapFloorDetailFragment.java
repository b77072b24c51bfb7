/*
 * Shows one exhibition hall's floor-plan image, draws pins on it and turns taps on booths into
 * lists of exhibitors. initData reads the intent extras and opens the database, then gathers this
 * floor's favourite or interest-matched exhibitors. It sizes the map to the screen and loads the
 * image from the local file, the network or bundled assets. Once a bitmap exists, showMap reads
 * the hall's booth rectangles from FloorPlan.csv and draws a blue pin, result flags and an
 * advertised booth's star into that mutable bitmap, then attaches the zoom handler. Taps are
 * converted back to map pixels and matched against the same rectangles; CSV coordinates are
 * doubled for maps at least 1600 pixels wide.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.PhotoViewCoordinateCallBack;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.activity.ScanResultActivity;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.model.Floor;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsMapFloor;
import com.garmenex.ChinaPlas.util.CSVReader;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.FileUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * State is filled in a fixed order by initData and later read by the tap callback, the dialog and
 * the pin drawing. bitmap holds the current mutable map image: setMapPin replaces it with a fresh
 * copy, while showMap, getResultList and setADPinCoordinate draw into whichever copy it holds at
 * the time.
 */
public class MapFloorDetailFragment extends MyBaseFragment implements View.OnClickListener  {
    public final static  String TAG="MapFloorDetailFragment";
    public static ArrayList<Floor> floorPlanDatas;
    private Context mContext;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    String title;
    private String xLocation, yLocation, boothNO,clsType;
    /**
     * starCenterX and starCenterY hold the top-left corner of the last flag drawn by
     * getResultList. usedHeight is the screen height minus the 164 dp header, and attach uses it
     * to centre drags vertically.
     */
    private int starCenterX, starCenterY, headHeight, mScreenHeight, usedHeight;
    private List<clsMapFloor> floors;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private String columnName_Company;
    private ArrayList<clsExhibitor> resultList;
    private List<clsExhibitor> exhibitors;
    private Bitmap bitmap, flagBit50, flagBit99, flagBit100, redBit;
    private Bitmap blueBit;
    private Bitmap adBitmap;
    /**
     * imgPath is the local path of the map image, built in databaseQuery from App.rootDir,
     * "MapFloor/" and the image name. exhibitorNO is set by setADPinCoordinate.
     */
    private String imgPath, exhibitorNO;
    private boolean mIsDragging;
    private VelocityTracker mVelocityTracker;
    private Cursor cursor;
    /**
     * Size of the flag drawable chosen by getResultList; flags are anchored by their bottom centre
     * using these values.
     */
    private int flagSizeWidth, flagSizeHeight;
    /**
     * mapFloorName is the map image file name used for the local path, the download and asset
     * matching. floorVersion is read from the UpdateInfo preferences in processMap and read again
     * by setMapPin.
     */
    private String mapFloorName,  intent_floorName, headerWidth,
            intent_floorID, floorVersion;
    private Intent intent;
    private int mLanguage;
    private ImageLoader imgloader;
    private DisplayImageOptions imgOptions;
    private adAdvertisementObj adObj;
    /**
     * Position of the chosen ad in the parallel M4 arrays, set by showM4Ad; -1 when no entry is
     * usable.
     */
    private int index;
    private String m4Url;
    private ExhibitorDBHelper mExhibitorDBHelper;
    private String oDeviceType;
    /**
     * Pixel size of the loaded map bitmap. A width of 1600 or more makes every booth coordinate
     * from the CSV be multiplied by 2.
     */
    float mapFileSizeX, mapFileSizeY;
    /**
     * Booth rectangles of the current hall in CSV units, refilled by getFloorPlanCSV each time
     * showMap runs.
     */
    ArrayList<Floor> eachHallFloorData;
    // Ad pin coordinates
    int adPinCoordinateX = -1000;
    /**
     * The -1000 start values put the star pin far outside the bitmap, so setMapPin draws it
     * off-image until setADPinCoordinate finds the advertised booth. For example, with a
     * 40-pixel-wide pin it is drawn at x = -1020.
     */
    int adPinCoordinateY = -1000;
    boolean initialized = false;
    // My Exhibitor Pin
    private boolean isInterestedExhibitor = false, isMyExhibitor = false;
    // New Map Related
    PhotoViewAttacher mAttacher;
    /**
     * mapSizeWidth is the on-screen map width, and mapSizeHeight is the height that keeps the
     * image's aspect ratio. The pin sizes come from flag_blue and are used to put a pin's tip on
     * its target point.
     */
    int mapSizeWidth, mapSizeHeight, pinSizeHeight, pinSizeWidth;
    @ViewInject(R.id.mapImage)
    private ImageView iv;
    @ViewInject(R.id.adM4)
    private ImageView iv_adM4;
    @ViewInject(R.id.iv_info)
    private ImageView iv_info;

    // Redraws the map image
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "刷新界面：" + String.valueOf(bitmap));
            iv.setImageBitmap(bitmap);
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.f_mapfloor_detail, null);
        ViewUtils.inject(this, view);
        mContext = getActivity();
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (!oDeviceType.equals("Phone")) {
            rl.setLayoutParams(rl_params);
        }
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Get Language
        mLanguage = SystemMethod.getCurLanguage(mContext);
        imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        imgloader = ImageLoader.getInstance();
        iv_adM4.setOnClickListener(this);
        initLists();
        getIntentData();
        SystemMethod.trackViewLog(mContext,197,"FPage",intent_floorID,null,null);
        databaseQuery();
        setScreenSize();
        processMap();
    }

    /**
     * Reuses the lists when the fragment is initialised again, so entries from an earlier run are
     * not counted twice.
     */
    private void initLists() {
        if (floors == null) {
            floors = new ArrayList<clsMapFloor>();
        } else {
            floors.clear();
        }
        if (resultList == null) {
            resultList = new ArrayList<clsExhibitor>();
        } else {
            resultList.clear();
        }

    }

    // 得到傳過來的Intent Data
    private void getIntentData() {
        // 接收傳過來的intent資料
        Intent intent = ((Activity) mContext).getIntent();
        // Any of these extras may be null. clsType is later compared with equals, so the Type
        // extra must be present.
        title = intent.getStringExtra("title");
        xLocation = intent.getStringExtra("x");
        yLocation = intent.getStringExtra("y");
        boothNO = intent.getStringExtra("boothNO");
        intent_floorName = intent.getStringExtra("FloorName");
        intent_floorID = intent.getStringExtra("FloorID");
        clsType = intent.getStringExtra("Type");

        // The database opened here is kept in db for the query methods. queryInterestedDB reopens
        // it, and setADPinCoordinate or onDestroy closes it.
        dbHelper = new DatabaseHelper(mContext);
        db = dbHelper.getWritableDatabase();
        columnName_Company = clsExhibitor.columnName_Company(mLanguage);
    }

    // 查詢DB得到展館名字
    private void databaseQuery() {
        // 查詢DB得到展館名字
        MapFloorDBHelper mMapDBHelper = new MapFloorDBHelper(mContext);
        String mapFloorPath = App.rootDir + "MapFloor/";

        // Get My Exhibitor Data From Mapfloor
        if (clsType.equals(App.MyExhibitor)) {
            // Fills resultList with this floor's favourite exhibitors; getResultList later draws a
            // red flag on each of their booths.
            queryMyExhibitor();
        }// Get Interested Exhibitor Data From Mapfloor
        else if (clsType.equals(App.InterestedExhibitor)) {
            // Fills resultList with exhibitors whose industries match the selected interests, each
            // with a match percentage; the info button is made visible in this mode.
            queryInterestedDB();
            iv_info.setVisibility(View.VISIBLE);
            iv_info.setOnClickListener(this);
        }// Get Exhibitor Detail Data From Mapfloor
        else if (clsType.equals(App.ExhibitorDetail)) { }
        // Without a FloorName extra, the image name comes from the map floor table by FloorID,
        // using the Chinese name of the first row. An empty result makes get(0) throw.
        if (TextUtils.isEmpty(intent_floorName)) {
            floors = mMapDBHelper.queryMapFloor(db, intent_floorID, floors);
            LogUtil.i(TAG,"floors="+floors.size()+"..."+floors.toString());
            mapFloorName = floors.get(0).getNameCN();
        } else {
            mapFloorName = intent_floorName;
    }
        LogUtil.i(TAG,"mapFloorName="+mapFloorName);
        imgPath = mapFloorPath + mapFloorName;
        LogUtil.i(TAG,"imgPath="+imgPath);
        long startTime2 = System.currentTimeMillis();
        mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
        // Loads the exhibitors of the floor once; popUpDialog searches this list on each tap
        // rather than querying the database again.
        exhibitors = mExhibitorDBHelper.getExhibitorsByFloor(mLanguage, intent_floorID);
        SystemMethod.getDuringTime("MapFloorDetailFragment", "getExhibitorList", startTime2);
    }

    private void setScreenSize() {
        // Phones use the full display width; other devices use the stored header width, which
        // matches the layout width set in initView.
        if (oDeviceType.equals("Phone")) {
            mapSizeWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        } else {
            mapSizeWidth = Integer.valueOf(headerWidth);
        }
        // 取得螢幕高度
        mScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 頭部的高度是164dp，取得螢幕高度減去頭部的高度，即可用的高度
        headHeight = DensityUtil.dip2px(mContext, 164);
        // For example, at density 3 the 164 dp header is 492 px, so a 2000 px screen leaves 1508
        // px. Half of this value is the vertical drag target in attach.
        usedHeight = mScreenHeight - headHeight;
        LogUtil.i(TAG,"usedHeight=" + usedHeight + "dp");
    }

    /**
     * Chooses where the map bitmap comes from. A FloorPlanVersion of "1", or a missing or empty
     * local file, forces a fresh load: from bundled assets when offline, otherwise by a download
     * that writes the local file. In every other case the local file is decoded. Each path reaches
     * showMap only when a bitmap was obtained, and the download path reaches it later from the
     * Volley callback.
     */
    private void processMap() {
        if (imgPath != null) {
            LogUtil.i(TAG,"mapFloorName=" + mapFloorName);
            iv.setVisibility(View.VISIBLE);

            SharedPreferences sp = mContext.getSharedPreferences("UpdateInfo", 0);
            floorVersion = sp.getString("FloorPlanVersion", "");
            LogUtil.i(TAG,"(new File(imgPath).length()>0)=" + new File(imgPath).length());
            if (floorVersion.equals("1") || !(new File(imgPath).exists()) || (new File(imgPath).length() == 0)) {
                pb.setVisibility(ProgressBar.VISIBLE);
                // Takes the extension after the last dot; for example "hall1.png" gives "png",
                // which downMap uses to pick the compression format. A name without a dot yields
                // -1 from lastIndexOf, so the whole name is kept.
                String type = mapFloorName.substring(mapFloorName.lastIndexOf(".") + 1);
                // 從assets 裏面讀取圖片資源
                if (!App.isNetworkAvail) {
                    // Offline, the first floorplan asset whose lower-cased name contains the
                    // lower-cased result of subStringFront(mapFloorName, '_') is used. Locale.US
                    // keeps the lower-casing independent of the device language.
                    List<String> maps = SystemMethod.getFileNames("floorplan");
                    for (int i = 0; i < maps.size(); i++) {
                        if (maps.get(i).toLowerCase(Locale.US)
                                .contains(SystemMethod.subStringFront(mapFloorName, '_').toLowerCase(Locale.US))) {
                            LogUtil.i(TAG,"從asset讀取图片资源+" + maps.get(i));
                            // copy(..., true) returns a mutable bitmap, which Canvas needs before
                            // pins can be drawn into it.
                            bitmap = imgloader.loadImageSync("assets://floorplan/" + maps.get(i), imgOptions).copy(Bitmap.Config.ARGB_8888,
                                    true);
                            iv.setImageBitmap(bitmap);
                            pb.setVisibility(ProgressBar.GONE);
                            break;
                        }
                    }
                    // If no asset matched, bitmap stays null, the progress bar stays visible and
                    // no pins or zoom handler are set up.
                    if (bitmap != null) {
                        showMap();
                    }
                }
                // 從網絡獲取圖片資源
                else {
                    // Online, the image is requested by its file name; downMap saves it to imgPath
                    // and then shows it.
                    String url = "http://maps.vendor.example/AppCPSServices/MapFloor/" + mapFloorName;
                    downMap(url, type);
                }
                LogUtil.i(TAG,"type=" + type);
            } else {
                LogUtil.i(TAG,"从SD卡讀取图片资源：" + imgPath);
                // The cached file is loaded through the image loader and copied to a mutable
                // bitmap so showMap can draw on it.
                bitmap = imgloader.loadImageSync("file://" + imgPath, imgOptions).copy(Bitmap.Config.ARGB_8888, true);
                iv.setImageBitmap(bitmap);
                if (bitmap != null) {
                    showMap();
                }
            }
        } else {
            iv.setVisibility(ImageView.INVISIBLE);
            Toast.makeText(mContext, "暂无图片", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Derives the map sizes, loads the booth rectangles and draws overlays in a fixed order. First
     * comes the requested booth's blue pin, which replaces bitmap through setMapPin. Then result
     * flags go onto that new bitmap, then the ad star, and finally the zoom and tap handler.
     * pinSizeWidth and pinSizeHeight are set first because setMapPin and setADPinCoordinate anchor
     * pins with them.
     */
    private void showMap() {
        mapFileSizeX = bitmap.getWidth();
        mapFileSizeY = bitmap.getHeight();
        LogUtil.i(TAG,"mapFileSizeX=" + mapFileSizeX + ",mapFileSizeY=" + mapFileSizeY);
        // Height that keeps the aspect ratio at the display width. For example, a 2000 x 1500
        // image at width 1080 gives 1500 * 1080 / 2000 = 810.
        mapSizeHeight = (int) (mapFileSizeY * mapSizeWidth / mapFileSizeX);
        LogUtil.i(TAG,"mapSizeWidth=" + mapSizeWidth + ",mapSizeHeight=" + mapSizeHeight);
        blueBit = BitmapFactory.decodeResource(getResources(), R.drawable.flag_blue);
        pinSizeWidth = blueBit.getWidth();
        pinSizeHeight = blueBit.getHeight();
        Log.e(TAG, "pinSizeWidth = " + pinSizeWidth + ", pinSizeHeight = " + pinSizeHeight);

        if (eachHallFloorData == null) {
            eachHallFloorData = new ArrayList<Floor>();
        } else {
            eachHallFloorData.clear();
        }
        getFloorPlanCSV();
        Log.i(TAG,"eachHallFloorData>>>" + eachHallFloorData.size());

        if (boothNO != null) {
            int size = eachHallFloorData.size();
            for (int i = 0; i < size; i++) {
                if (boothNO.equals(eachHallFloorData.get(i).boothNum)) {
                    LogUtil.i(TAG,"eachHallFloorData.get(i).boothNum=" + eachHallFloorData.get(i).boothNum + ",boothNO=" + boothNO);
                    int x1 = eachHallFloorData.get(i).x1;
                    int x2 = eachHallFloorData.get(i).x2;
                    int y1 = eachHallFloorData.get(i).y1;
                    int y2 = eachHallFloorData.get(i).y2;

                    // The booth centre is the midpoint of the rectangle using integer division.
                    // For example, x1 = 500 and x2 = 561 gives 500 + 30 = 530, which is drawn at
                    // 1060 on a map 2000 pixels wide.
                    int x = x1 + ((x2 - x1) / 2);
                    int y = y1 + ((y2 - y1) / 2);
                    LogUtil.i(TAG,"boothNO:X=" + x + ",y=" + y);
                    LogUtil.i(TAG,"boothNO:x1=" + x1 + ",y1=" + y1);
                    LogUtil.i(TAG,"boothNO:x2=" + x2 + ",y2=" + y2);
                    // The booth centre is doubled on maps 1600 pixels wide or more, as for taps.
                    setMapPin(x * (mapFileSizeX < 1600 ? 1 : 2), y * (mapFileSizeX < 1600 ? 1 : 2));
                    break;
                }
            }
        }
        // The canvas wraps whichever bitmap is current after setMapPin, so the flags land in the
        // image being displayed.
        if (clsType.equals(App.InterestedExhibitor) || clsType.equals(App.MyExhibitor)) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            getResultList(canvas);
            LogUtil.i(TAG,"getResultList()");
        }

        // The star ad and its banner appear only when the isAdOpen flag in the Config preferences
        // is true; it defaults to false.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
        boolean isAdOpen = sharedPreferences.getBoolean("isAdOpen", false);
        LogUtil.i(TAG,"isAdOpen=" + isAdOpen);
        if (isAdOpen) {
            showM4Ad();
        }
        attach();
    }

    /**
     * Binds a PhotoViewAttacher to the image view with a tap callback and caps zoom at 4x. A tap
     * is converted back to map pixels, the view zooms to 2x and is dragged by the offsets computed
     * below. The booth dialog then opens for the first rectangle that contains the point.
     */
    private void attach() {
        mAttacher = new PhotoViewAttacher(iv, new PhotoViewCoordinateCallBack() {
            private float dx;
            private float dy;
            private int ivWidth;
            private int ivHeight;


            @Override
            public void onClickListener(float touchX, float touchY, float rectX, float rectY) {
                float scale = mAttacher.getScale();
                Log.e("", "scale = " + mAttacher.getScale());
                Log.e("", "touchX_scaled = " + touchX + ", touchY_scaled = " + touchY);
                Log.e(TAG, "rectX = " + rectX);
                Log.e(TAG, "rectY = " + rectY);
                Log.e(TAG, "top " + mAttacher.topOffset);
                // Removes the image's current offset and zoom; for example, rectX = -100 and
                // touchX = 300 at scale 2 give (100 + 300) / 2 = 200. The y value is multiplied by
                // 1.2 here and divided by ivHeight * 1.2 below, so the factor cancels out in newY.
                float touchX_notscaled = (-rectX + touchX) / mAttacher.getScale();
                float touchY_notscaled = (-rectY + touchY) * 1.2f / mAttacher.getScale();
                // Touches at or above the top edge of the displayed image give a y that is not
                // positive and are only logged.
                if (touchY_notscaled > 0) {
                    Log.e("", "iv布局板上的触摸点坐标：touchX_notscaled = " + touchX_notscaled + ", touchY_notscaled = " + touchY_notscaled);
                    // Phones fill the width, so the drawn height is mapSizeHeight. Other devices
                    // fill the height, so the width follows the aspect ratio; for example, height
                    // 1200 for a 2000 x 1500 image gives 1600.
                    if (oDeviceType.equals("Phone")) {
                        ivWidth = iv.getWidth();
                        ivHeight = mapSizeHeight;
                    } else {
                        ivHeight = iv.getHeight();
                        int mapRealWidth = (int) ((mapFileSizeX * ivHeight) / mapFileSizeY);
                        ivWidth = mapRealWidth;
                        LogUtil.i(TAG,"mapRealWidth=" + mapRealWidth);
                    }
                    LogUtil.i(TAG,"ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
                    Log.e(TAG, "mapSizeWidth|mapFileSizeX = " + mapSizeWidth + " | " + mapFileSizeX);
                    Log.e(TAG, "mapSizeHeight| mapFileSizeY= " + mapSizeHeight + " | " + mapFileSizeY);
                    LogUtil.i(TAG,"mScreenHeight=" + mScreenHeight);
                    // Scales view coordinates to bitmap pixels; for example, 540 across a
                    // 1080-wide view on a 2160-pixel map gives 1080.
                    int newX = (int) ((touchX_notscaled / ivWidth) * mapFileSizeX);
                    int newY = (int) ((touchY_notscaled / (ivHeight * 1.2)) * mapFileSizeY);
                    LogUtil.i(TAG,"地图上的触摸点坐标：newX=" + newX + ",newY=" + newY);
                    mAttacher.zoomTo(2, newX, newY);
                    // At scale 1 the horizontal drag is mapSizeWidth - touchX / 2, so width 1080
                    // and touchX 400 give 880. When already zoomed it is 540 - 400 = 140. In both
                    // cases dy moves the touched point toward the middle of usedHeight.
                    if (scale == 1.0) {
                        dx = (mapSizeWidth - (touchX / 2));
                        dy = (usedHeight / 2 - touchY);
                    } else {
                        dx = (mapSizeWidth / 2 - touchX);
                        dy = (usedHeight / 2 - touchY);
                    }

                    mAttacher.onDrag(dx, dy);
                    LogUtil.i(TAG,"dx=" + dx + ",dy=" + dy);
                    // Rectangles are compared in the same doubled units as the pins. With a
                    // 2160-pixel map, x1 = 500 and x2 = 560 cover 1000 to 1120 and contain 1080,
                    // and the dialog pin goes to (500 + 30) * 2 = 1060. Only the first matching
                    // rectangle is used.
                    for (int i = 0; i < eachHallFloorData.size(); i++) {
                        Floor eachFloorData = eachHallFloorData.get(i);
                        if (newX >= eachFloorData.x1 * (mapFileSizeX < 1600 ? 1 : 2) && newX <= eachFloorData.x2 * (mapFileSizeX < 1600 ? 1 : 2) && newY >= eachFloorData.y1 * (mapFileSizeX < 1600 ? 1 : 2) && newY <= eachFloorData.y2 * (mapFileSizeX < 1600 ? 1 : 2)) {
                            int FX = (eachFloorData.x1 + (eachFloorData.x2 - eachFloorData.x1) / 2) * (mapFileSizeX < 1600 ? 1 : 2);
                            int FY = (eachFloorData.y1 + (eachFloorData.y2 - eachFloorData.y1) / 2) * (mapFileSizeX < 1600 ? 1 : 2);

                            LogUtil.e(TAG,"****在坐標範圍內****");
                            Log.i(TAG,"eachFloorData.x1=" + eachFloorData.x1 + ",eachFloorData.x2=" + eachFloorData.x2);
                            Log.i(TAG,"eachFloorData.y1=" + eachFloorData.y1 + ",eachFloorData.y2=" + eachFloorData.y2);

                            popUpDialog(eachFloorData, FX, FY);
                            break;
                        }
                    }
                } else {
                    LogUtil.i(TAG,"iv_ad获取焦点");
                }
            }
        });
        mAttacher.mMaxScale = 4.0f;

    }

    /**
     * The ad banner dispatches on the M4 function code: "1" opens the exhibitor, "2" an event, "3"
     * a seminar and "4" a news item, each with CLEAR_TOP and a fade transition on Pad devices. Any
     * other code leaves the switch without logging the click; the four known codes log it
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 廣告圖圖片
            case R.id.adM4:
                // index comes from showM4Ad, the same call that makes this banner visible and
                // loads its image.
                LogUtil.i(TAG,"companyID=" + adObj.M4.action_companyID[index]);
                String function = adObj.M4.function;
                LogUtil.i(TAG,"index=" + index);
                String companyID = adObj.M4.action_companyID[index];
                LogUtil.i(TAG,"function=" + function + ",companyID=" + companyID);
                // 參展商廣告
                if (function.equals("1")) {
                    intent = new Intent(mContext, ExhibitorDetailActivity.class);
                    intent.putExtra("CompanyID", companyID);
                    intent.putExtra("title", getString(R.string.title_exhibitor_deti));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    // 活動廣告
                } else if (function.equals("2")) {
                    // Walks htmlUrlLists and eventLists in parallel by position. The URL at the
                    // index whose event ID equals the ad's event ID is passed on, so both lists
                    // must share the same order and eventLists must be at least as long. Nothing
                    // opens when no event matches.
                    int size = MainActivity.htmlUrlLists.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (MainActivity.eventLists.get(i).getEventID().equals(adObj.M4.action_eventID)) {
                                intent = new Intent(mContext, EventDetailAty.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EventID", adObj.M4.action_eventID);
                                intent.putExtra("title", getString(R.string.title_activity_event));
                                intent.putExtra("htmlUrl", MainActivity.htmlUrlLists.get(i));
                                startActivity(intent);
                                if (oDeviceType.equals("Pad")) {
                                    ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                break;
                            }
                        }
                    }
                    // 會議廣告
                } else if (function.equals("3")) {
                    intent = new Intent(mContext, SeminarDetailsAty.class);
                    intent.putExtra("SeminarID", adObj.M4.action_seminarID);
                    intent.putExtra("adCompanyID", companyID);
                    intent.putExtra("title", getString(R.string.title_technical_seminar));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else if (function.equals("4")) {
                    intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("NewsID", adObj.M4.action_newsID);
                    intent.putExtra("title", getString(R.string.title_news));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                } else {
                    break;
                }
                SystemMethod.trackViewLog(mContext,415,"CA","M4",this.intent_floorID,null);
                break;
            // Opens ScanResultActivity with the favinfo_url string resource as its "result" extra.
            case R.id.iv_info:
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("result", getString(R.string.favinfo_url));
                startActivity(intent);
                if (oDeviceType.equals("Pad")) {
                    ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }


    // Reads the booth rectangles of the current hall from FloorPlan.csv (local file first, else assets)
    private void getFloorPlanCSV() {
        InputStream is = null;
        try {
            // A FloorPlan.csv under the app's file root takes precedence over the bundled copy
            // returned by SystemMethod.getInputStream.
            File file = new File(FileUtils.getFileRootDir(mContext) + "MapFloor/FloorPlan.csv");

            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = SystemMethod.getInputStream("FloorPlan.csv");
            }

            InputStreamReader inReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bReader = new BufferedReader(inReader);
            CSVReader csvReader = new CSVReader(bReader);
            String[] next;
            // Each row supplies seven columns to Floor. Only rows whose hall equals the current
            // FloorID are kept, so eachHallFloorData holds this hall alone. On an I/O error, the
            // rows read so far stay in the list.
            while ((next = csvReader.readNext()) != null) {
                Floor floor = new Floor(next[0], next[1], next[2], next[3], next[4], next[5], next[6]);
                if (this.intent_floorID.equals(floor.hall)) {
                    eachHallFloorData.add(floor);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the underlying stream releases the file or asset; the reader wrappers around
            // it hold no other resource.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Redraws the map from a clean image so that only the newest blue pin shows. It reloads a
     * fresh copy from the assets or the local file, using the same version and file test as
     * processMap. It then draws the ad star at its stored point, redraws result flags when a mode
     * has set them, draws the blue pin at (x, y) and displays the result. x and y are bitmap
     * pixels already scaled for large maps, and the pin's bottom centre lands on them.
     */
    public void setMapPin(int x, int y) {

        LogUtil.i(TAG,"setMapPin");
        // Dropping the old references lets the reloaded image replace the one with earlier pins;
        // getResultList decodes the flag images again when flags are redrawn.
        bitmap = null;
        blueBit = null;
        adBitmap = null;
        flagBit100 = null;
        flagBit50 = null;
        flagBit99 = null;
        if (floorVersion.equals("1") || !(new File(imgPath).exists()) || (new File(imgPath).length() == 0)) {
            List<String> maps = SystemMethod.getFileNames("floorplan");
            for (int i = 0; i < maps.size(); i++) {
                if (maps.get(i).toLowerCase(Locale.US)
                        .contains(SystemMethod.subStringFront(mapFloorName, '_').toLowerCase(Locale.US))) {
                    LogUtil.i(TAG,"從asset讀取图片资源+" + maps.get(i));
                    bitmap = imgloader.loadImageSync("assets://floorplan/" + maps.get(i), imgOptions).copy(
                            Bitmap.Config.ARGB_8888, true);
                    break;
                }
            }
        } else {
            LogUtil.i(TAG,"讀取网络图片资源：" + imgPath);
            bitmap = imgloader.loadImageSync("file://" + imgPath, imgOptions).copy(Bitmap.Config.ARGB_8888, true);
        }

        adBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_star);

        // pin
        blueBit = BitmapFactory.decodeResource(getResources(), R.drawable.flag_blue);
        int screenx = bitmap.getWidth();
        int screeny = bitmap.getHeight();
        LogUtil.i(TAG,"screenx=" + screenx + ",screeny=" + screeny);
        int newadPinCoordinateX = adPinCoordinateX - pinSizeWidth / 2;
        int newadPinCoordinateY = adPinCoordinateY - pinSizeHeight;
        LogUtil.i(TAG,"adPinCoordinateX=" + adPinCoordinateX + ",adPinCoordinateY=" + adPinCoordinateY);
        LogUtil.i(TAG,"newadPinCoordinateX=" + newadPinCoordinateX + ",newadPinCoordinateY=" + newadPinCoordinateY);

        // Anchors the pin by its tip; a 40 x 60 pin aimed at (1060, 500) is drawn with its
        // top-left corner at (1040, 440).
        int blueX = x - (pinSizeWidth / 2);
        int blueY = y - pinSizeHeight;
        Log.i(TAG, "blueX,blueY=" + blueX + "," + blueY);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(adBitmap, newadPinCoordinateX, newadPinCoordinateY, null);
        // These flags are set inside getResultList, so the first pin drawn from showMap has no
        // flags here; showMap draws them straight afterwards.
        if (isInterestedExhibitor || isMyExhibitor) {
            getResultList(canvas);
        }
        // Drawn last so the blue pin sits above the star and the flags.
        canvas.drawBitmap(blueBit, blueX, blueY, null);
        LogUtil.i(TAG,"blueBit1=" + blueBit);
        iv.setImageBitmap(bitmap);
        LogUtil.i(TAG,"blueBit2=" + blueBit);
        LogUtil.i(TAG,"blueBit3=" + blueBit);
    }

    /**
     * Picks the ad for this floor from App.mAdObj, whose M4 arrays are parallel by position.
     * Language 1 maps to "en", 2 to "sc" and anything else to "tc". The first entry whose version
     * is not "0" and whose floor equals FloorID is chosen, and each rejected entry before it sets
     * index to -1.
     */
    private void showM4Ad() {
        adObj = App.mAdObj;
        String languageType;
        switch (SystemMethod.getCurLanguage(mContext)) {
    case 1:
        languageType = "en";
        break;
    case 2:
        languageType = "sc";
        break;
    default:
        languageType = "tc";
        break;
}
        // 尋找符合條件的廣告
        int length = adObj.M4.version.length;
        for (int i = 0; i < length; i++) {
            String verson = adObj.M4.version[i];
            LogUtil.i(TAG,"verson=" + verson);
            if (!verson.equals("0")) {
                String floor = adObj.M4.floor[i];
                LogUtil.i(TAG,"floor=" + floor + ",hall=" + intent_floorID);
                if (floor.equals(intent_floorID)) {
                    index = i;
                    break;
                } else {
                    index = -1;
                }
            } else {
                index = -1;
            }
        }
        LogUtil.e(TAG,"index=" + index);

        // 廣告存在且沒有過期
        if (index != -1 && !adObj.M4.version[index].equals("0")) {
            iv_adM4.setVisibility(View.VISIBLE);
            String floor = adObj.M4.floor[index];
            setADPinCoordinate();
            if (oDeviceType.equals("Pad")) {
                m4Url = adObj.Common.baseUrl + adObj.M4.filepath + floor + "/" + adObj.Common.tablet + languageType + "_"
                        + adObj.M4.version[index] + adObj.M4.format;
            } else {
                m4Url = adObj.Common.baseUrl + adObj.M4.filepath + floor + "/" + adObj.Common.phone + languageType + "_"
                        + adObj.M4.version[index] + adObj.M4.format;
            }
           imgloader.displayImage(m4Url, iv_adM4, imgOptions);
            LogUtil.i(TAG,"m4Url=" + m4Url);
            SystemMethod.trackViewLog(mContext, 204, "Ad", "M4", null, adObj.M4.action_companyID[index]);
        }

    }

    /**
     * Looks up the advertised company's exhibitor number in the Exhibitor table, taking the last
     * row when several match, then closes both the cursor and db. The first booth whose number
     * contains that value gets a star drawn at its centre directly into bitmap. The point is kept
     * in adPinCoordinateX and adPinCoordinateY so setMapPin can redraw it; without a match they
     * keep their previous values.
     */
    public void setADPinCoordinate() {
        Log.i(TAG, "setADPinCoordinate");
        Floor result = null;
        LogUtil.i(TAG,"adObj.M4.action_companyID[index]=" + adObj.M4.action_companyID[index]);
        Cursor cursor = db.query("Exhibitor", new String[]{"ExhibitorNO"}, "CompanyID=?",
                new String[]{adObj.M4.action_companyID[index]}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                exhibitorNO = cursor.getString(cursor.getColumnIndex("ExhibitorNO"));
                LogUtil.i(TAG,"exhibitorNO=" + exhibitorNO);
            }
        } else {
            LogUtil.i(TAG,"exhibitorNO:cursor==null");
        }
        cursor.close();
        db.close();
        if (exhibitorNO != null) {
            for (int i = 0; i < eachHallFloorData.size(); i++) {
                if (eachHallFloorData.get(i).boothNum.contains(exhibitorNO)) {
                    result = eachHallFloorData.get(i);
                    break;
                }
            }
            adBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_star).copy(Bitmap.Config.ARGB_8888,
                    true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            if (result != null) {
                // Uses the same centre and scaling rule as the blue pin; for example, x1 = 500 and
                // x2 = 560 on a 2000-pixel map give 1060.
                float pinX = result.x1 + (result.x2 - result.x1) / 2;
                float pinY = result.y1 + (result.y2 - result.y1) / 2;
                adPinCoordinateX = (int) (pinX * (mapFileSizeX < 1600 ? 1 : 2));
                adPinCoordinateY = (int) (pinY * (mapFileSizeX < 1600 ? 1 : 2));
                int newadPinCoordinateX = adPinCoordinateX - pinSizeWidth / 2;
                int newadPinCoordinateY = adPinCoordinateY - pinSizeHeight;
                LogUtil.i(TAG,"adPinCoordinateX=" + adPinCoordinateX + ",adPinCoordinateY=" + adPinCoordinateY);
                canvas.drawBitmap(adBitmap, newadPinCoordinateX, newadPinCoordinateY, null);
            }
        }
    }

    /**
     * Receives a tapped booth and its pin point. Exhibitors of the floor whose number contains the
     * booth number are collected by a substring test. If any are found, the blue pin moves there
     * and a single-choice list of company names opens; otherwise no pin moves and no dialog
     * appears. Picking a name opens the exhibitor detail with the exhibitor serialised as JSON.
     */
    public void popUpDialog(final Floor eachFloorData, int FX, int FY) {

        Log.i(TAG,"popUpDialog");
        SystemMethod.trackViewLog(mContext,413,"CB",this.intent_floorID,null,null);
        final ArrayList<clsExhibitor> resultList = new ArrayList<clsExhibitor>();
        if (exhibitors != null) {
            for (int i = 0; i < exhibitors.size(); i++) {
                if (exhibitors.get(i).mExhibitorNO.contains(eachFloorData.boothNum)) {
                    resultList.add(exhibitors.get(i));
                }
            }
        }
        // Closes the helper's database after each search; the exhibitors list was loaded in
        // databaseQuery, so the search itself needs no query.
        mExhibitorDBHelper.close();
        if (resultList != null && resultList.size() > 0) {
            setMapPin(FX, FY);
            CharSequence[] nameArray = new CharSequence[resultList.size()];
            for (int i = 0; i < nameArray.length; i++) {
                nameArray[i] = resultList.get(i).mCompanyName;
                LogUtil.i(TAG,"nameArray[" + i + "]=" + nameArray[i]);
            }

            // The first name starts checked, but the listener runs only when a row is actually
            // tapped, which then opens that exhibitor's details.
            new AlertDialog.Builder(mContext).setSingleChoiceItems(nameArray, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clsExhibitor data = resultList.get(which);
                            Intent intent = new Intent(mContext, ExhibitorDetailActivity.class);
                            intent.putExtra("exhibitorData", new Gson().toJson(data, clsExhibitor.class));
                            intent.putExtra("CompanyID", data.mCompanyID);
                            intent.putExtra("title", getString(R.string.title_exhibitor_deti));
                            startActivity(intent);
                            if (oDeviceType.equals("Pad")) {
                                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void downMap(final String url, final String imgType) {
        final RequestQueue mQueue = Volley.newRequestQueue(mContext);
        // Zero maximum width and height ask Volley not to scale the decoded image. The queue is
        // created for this single request and stopped in either callback. On success the image is
        // saved to imgPath and decoded back from that file, so later visits can use the local
        // copy. On failure the bundled asset is used as in the offline path.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                mQueue.stop();
                Log.i(TAG,"图片下载" + url);

                File file = new File(imgPath);
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 80 applies to JPEG; PNG is lossless and ignores it. A type
                    // containing neither leaves the file empty, so the decode below returns null
                    // and showMap is skipped.
                    if (imgType.contains("jpg")) {
                        response.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    } else if (imgType.contains("png")) {
                        response.compress(Bitmap.CompressFormat.PNG, 80, bos);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG,"图片下载完成" + url);
                pb.setVisibility(ProgressBar.GONE);
                Bitmap decoded = BitmapFactory.decodeFile(imgPath);
                bitmap = decoded != null ? decoded.copy(Bitmap.Config.ARGB_8888, true) : null;
                iv.setImageBitmap(bitmap);
                if (bitmap != null) {
                    showMap();
                }
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mQueue.stop();
                Log.i(TAG,"图片下载失败" + url);
                List<String> maps = SystemMethod.getFileNames("floorplan");
                for (int i = 0; i < maps.size(); i++) {
                    if (maps.get(i).toLowerCase(Locale.US)
                            .contains(SystemMethod.subStringFront(mapFloorName, '_').toLowerCase(Locale.US))) {
                        LogUtil.i(TAG,"從asset讀取图片资源");
                        bitmap = SystemMethod.getAssetBitmap("floorplan/" + maps.get(i)).copy(Bitmap.Config.ARGB_8888, true);
                        iv.setImageBitmap(bitmap);
                        pb.setVisibility(ProgressBar.GONE);
                        break;
                    }
                }
                if (bitmap != null) {
                    showMap();
                }
            }
        });
        mQueue.add(imageRequest);
    }

    /**
     * Reopens db, then selects exhibitors on this floor whose company is linked to at least one
     * industry marked IsSelected = 1. For each one, the percentage is matched industries over all
     * of the company's industries, times 100, with no fraction digits. For example, 3 of 4 gives
     * 75, and 2 of 3 gives 66.67, formatted as "67".
     */
    private void queryInterestedDB() {
        long startTime = System.currentTimeMillis();
        if (db != null && db.isOpen()) {
            db.close();
        }
        dbHelper = new DatabaseHelper(mContext);
        db = dbHelper.getWritableDatabase();
        ExhibitorIndustryDtlDBHelper mDtlDBHelper = new ExhibitorIndustryDtlDBHelper(mContext);
        // 先在Exhibitor表中查詢出參展商名稱
        String sql = "select " + columnName_Company + ",CompanyID,ExhibitorNO from Exhibitor where Floor=?"
                + " and CompanyID in (select CompanyID from ExhibitorIndustryDtl where IndustryID in " + "(select i."
                + "IndustryID" + " from " + "Industry" + " i where " + "IsSelected" + "=?))";
        Cursor cursor = db.rawQuery(sql, new String[]{intent_floorID, "1"});
        int columnIndex_CompanyName = cursor.getColumnIndex(columnName_Company);
        int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
        int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String companyName = cursor.getString(columnIndex_CompanyName);
                String companyID = cursor.getString(columnIndex_CompanyID);
                String exhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
                clsExhibitor exhibitor = new clsExhibitor();
                exhibitor.mCompanyID = companyID;
                exhibitor.mCompanyName = companyName;
                exhibitor.mExhibitorNO = exhibitorNO;

                int totalCount = mDtlDBHelper.getIndustryCountOfCompany(mLanguage, companyID);

                int count = mDtlDBHelper.getInterestedCountOfCompany(mLanguage, companyID);

                // NumberFormat uses the default locale; values up to 100 need no grouping
                // separator, so the text parses back with Integer.valueOf.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                String percent = numberFormat.format((float) count / (float) totalCount * 100);
                LogUtil.i(TAG,"totalCount="+totalCount+",count="+count+",percent="+percent);
                exhibitor.percent = Integer.valueOf(percent);
                resultList.add(exhibitor);
            }
        }
        cursor.close();
        LogUtil.i(TAG,"resultList="+resultList.size()+",");
        SystemMethod.getDuringTime("MapFloorDetailFragment", "查询数据库总花费的时间：", startTime);
    }

    /**
     * Adds this floor's favourites (IsFavourite = 1) to resultList without a percentage;
     * getResultList marks their booths in red.
     */
    private void queryMyExhibitor() {
        String sql = "select " + columnName_Company + ",CompanyID,ExhibitorNO from Exhibitor where IsFavourite=?"
                + " and Floor=?";
        Cursor cursor = db.rawQuery(sql, new String[]{"1", intent_floorID});
        int columnIndex_CompanyName = cursor.getColumnIndex(columnName_Company);
        int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
        int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String companyName = cursor.getString(columnIndex_CompanyName);
                String companyID = cursor.getString(columnIndex_CompanyID);
                String exhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
                clsExhibitor exhibitor = new clsExhibitor();
                exhibitor.mCompanyName = companyName;
                exhibitor.mCompanyID = companyID;
                exhibitor.mExhibitorNO = exhibitorNO;
                resultList.add(exhibitor);
            }
        }
        cursor.close();
    }

    /**
     * Decodes the flag images for the current mode and sets the mode flag that setMapPin checks
     * later. It then marks each booth of the hall that an entry of resultList occupies. Matching
     * here is exact on the exhibitor number, unlike the substring test in popUpDialog, and each
     * booth gets one flag, for the first matching entry.
     */
    private void getResultList(Canvas canvas) {
        // 查看感興趣
        if (clsType.equals(App.InterestedExhibitor)) {
            isInterestedExhibitor = true;
            flagBit50 = BitmapFactory.decodeResource(getResources(), R.drawable.flag50);
            flagBit100 = BitmapFactory.decodeResource(getResources(), R.drawable.flag100);
            flagBit99 = BitmapFactory.decodeResource(getResources(), R.drawable.flag99);
            flagSizeWidth = flagBit50.getWidth();
            flagSizeHeight = flagBit50.getHeight();
        }
        // 查看我的參展商
        else if (clsType.equals(App.MyExhibitor)) {
            isMyExhibitor = true;
            redBit = BitmapFactory.decodeResource(getResources(), R.drawable.flag_red);
            flagSizeWidth = redBit.getWidth();
            flagSizeHeight = redBit.getHeight();
        }
        Paint paint = new Paint();
        LogUtil.i(TAG,"flagSizeWidth=" + flagSizeWidth + ",flagSizeHeight=" + flagSizeHeight);
        for (Floor floor : eachHallFloorData) {
            String boothNum = floor.boothNum;
            for (int i = 0; i < resultList.size(); i++) {
                clsExhibitor exhibitor = resultList.get(i);
                if (exhibitor.mExhibitorNO.equals(boothNum)) {
                    int x1 = floor.x1;
                    int x2 = floor.x2;
                    int x = x1 + (x2 - x1) / 2;
                    int newX = x * (mapFileSizeX < 1600 ? 1 : 2);
                    int y1 = floor.y1;
                    int y2 = floor.y2;
                    int y = y1 + (y2 - y1) / 2;
                    int newY = y * (mapFileSizeX < 1600 ? 1 : 2);

                    LogUtil.i(TAG,"boothNum=" + boothNum);
                    starCenterX = newX - flagSizeWidth / 2;
                    starCenterY = newY - flagSizeHeight;
                    LogUtil.i(TAG,"centerX=" + starCenterX + ",centerY=" + starCenterY);
                    if (isInterestedExhibitor) {
                        // Percent bands: 0 to 50 uses flag50, 51 to 99 uses flag99 and 100 uses
                        // flag100, so 75 draws flag99. The label is centred on the booth's x, with
                        // its baseline half a flag height above the booth centre.
                        if (exhibitor.percent <= 50) {
                            canvas.drawBitmap(flagBit50, starCenterX, starCenterY, null);
                        } else if (exhibitor.percent <= 99) {
                            canvas.drawBitmap(flagBit99, starCenterX, starCenterY, null);
                        } else if (exhibitor.percent == 100) {
                            canvas.drawBitmap(flagBit100, starCenterX, starCenterY, null);
                        }
                        paint.setColor(Color.BLACK);
                        paint.setTextSize(12);
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(exhibitor.percent + "%", newX, newY - flagSizeHeight / 2,
                                paint);
                        break;
                    } else if (isMyExhibitor) {
                        canvas.drawBitmap(redBit, starCenterX, starCenterY, null);
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Width of the text in pixels as measured by the given paint.
     */
    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * ascent is negative in FontMetrics, so this is the full height from the top of the glyphs to
     * their bottom.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * The leading plus the distance from the baseline up to the ascent line, since ascent is
     * negative.
     */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }

    private void clsFromIProduct() {
    }

    /**
     * Frees the map, flag and pin bitmaps, closes db when it is still open and requests a garbage
     * collection before the base class tears down.
     */
    @Override
    public void onDestroy() {
        SystemMethod.recycleBitmap(bitmap);
        SystemMethod.recycleBitmap(flagBit100);
        SystemMethod.recycleBitmap(flagBit50);
        SystemMethod.recycleBitmap(flagBit99);
        SystemMethod.recycleBitmap(redBit);
        SystemMethod.recycleBitmap(blueBit);
        SystemMethod.recycleBitmap(adBitmap);
        if (db != null && db.isOpen()) {
            db.close();
        }
        System.gc();
        super.onDestroy();
    }

}
