/*
 * Shows one exhibition hall's floor-plan image, marks booths with a flag and opens exhibitor
 * details when a booth is tapped. initData reads the floor and mode from the launching Intent,
 * loads every exhibitor on that floor into lists, then takes the map from the local cache or
 * downloads and caches it before calling processDatas. processDatas reads booth rectangles from
 * FloorPlan.csv, keeps those whose hall matches floorID, and draws flags on the mutable bitmap for
 * the interested or favourite exhibitors in resultList. Its tap handler converts touch points to
 * bitmap pixels, zooms in, and hit-tests the booth rectangles; popUpDialog then lists every
 * company at the hit booth.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.PhotoViewCoordinateCallBack;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.model.Floor;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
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
import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.FileUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IntereExhiOnMapFragment extends MyBaseFragment {

	private static final String TAG = "IntereExhiOnMapFragment";

	/**
	 * Mode from the Intent's "Type" extra; processDatas compares it with App.InterestedExhibitor
	 * or App.MyExhibitor to pick which exhibitors get flags, and any other value flags none.
	 */
	private String type;

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private ImageView ivMap, iv_adM4;

	private StringBuffer imgUrl;

	private ProgressBar mPB;

	/**
	 * Every exhibitor on the current floor, filled once by queryExhibitor. popUpDialog searches
	 * it, so its dialog lists all companies at a booth, not just flagged ones.
	 */
	private ArrayList<clsExhibitor> lists;

	private String[] nameArrays;

	int flagSizeWidth;
	int flagSizeHeight;

	private int bitmapHeight;
	private int bitmapWidth;

	/**
	 * floorPlanDatas holds every CSV row; eachHallFloorData holds only the rows whose hall equals
	 * floorID, ignoring case, and is used for drawing flags and hit-testing.
	 */
	private ArrayList<Floor> floorPlanDatas, eachHallFloorData;

	private String floorID;

	private List<clsExhibitor> exhibitors;

	/**
	 * Mutable ARGB_8888 copy of the floor map; flags are painted into it directly and it is
	 * recycled in onDestroy.
	 */
	private Bitmap bitmap;

	private int mScreenWidth;
	private int mScreenHeight;

	private int mCurLanguage;
	private String columnName_Company;

	private String mCompanyName;
	private String mCompanyID;
	private String floorName;
	/**
	 * Exhibitors that receive a flag, filled by queryInterestedDB or queryMyExhibitor depending on
	 * type.
	 */
	private ArrayList<clsExhibitor> resultList;

	private PhotoViewAttacher mAttacher;

	/**
	 * Read from shared preferences; "Phone" and "Pad" change layout width, tap scaling and the
	 * detail-screen transition.
	 */
	private String oDeviceType;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_intere_exhi_on_map, null);
		this.mContext = getActivity();
		this.mCurLanguage = SystemMethod.getCurLanguage(mContext);
		this.ivMap = (ImageView) view.findViewById(R.id.iv_iexhiOnMap);
		this.mPB = (ProgressBar) view.findViewById(R.id.progressBar);
		iv_adM4 = (ImageView) view.findViewById(R.id.adM4);

		oDeviceType = SystemMethod.getSharedPreferences(mContext,
				"DeviceType");
		// Must hold an integer string, because Integer.valueOf below throws NumberFormatException
		// otherwise, even on phones where the result is not applied.
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// On non-phone devices the map container is fixed to the header width and centred, instead
		// of the layout's own width.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = ((Activity) mContext).getIntent();
		floorName = intent.getStringExtra("FloorName");
		floorID = intent.getStringExtra("FloorID");
		type = intent.getStringExtra("Type");
		dbHelper = new DatabaseHelper(mContext);
		// This connection is used by queryExhibitor and queryMyExhibitor; queryInterestedDB
		// replaces it and closes it when done.
		db = dbHelper.getWritableDatabase();

		columnName_Company = clsExhibitor.columnName_Company(mCurLanguage);

		// lists must be ready before queryExhibitor appends to it; clearing it avoids duplicate
		// rows if initData runs again.
		initLists();

		queryExhibitor();

		// The local cache path and the download URL share the relative part "MapFloor/" plus
		// floorName, so a downloaded map is found at path next time.
		String path = App.rootDir + "MapFloor/" + floorName;
		imgUrl = new StringBuffer();
		imgUrl.append("http://files.fairapp.example/AppServices/").append("MapFloor/").append(floorName);

		LogUtil.i(TAG, "path=" + path);
		LogUtil.i(TAG, "floorName=" + floorName + ",floorID=" + floorID
				+ ",type=" + type);
		Log.i(TAG, "imgUrl=" + imgUrl.toString());

		if (new File(path).exists()) {
			// decodeFile returns an immutable bitmap, and Canvas in processDatas needs a mutable
			// one, hence the copy.
			bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
			ivMap.setImageBitmap(bitmap);
			processDatas();
		} else {
			LogUtil.i(TAG, "没有图片，下载");
			mPB.setVisibility(ProgressBar.VISIBLE);
			RequestQueue mQueue = Volley.newRequestQueue(mContext);
			// maxWidth and maxHeight of 0 tell Volley not to scale the image down, so CSV booth
			// coordinates still match its pixels.
			final ImageRequest imageRequest = new ImageRequest(
					imgUrl.toString(), new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							File file = new File(path);
							String imgType = imgUrl
									.substring(imgUrl.toString()
											.lastIndexOf(".") + 1);
							Log.i(TAG, "图片下载" + imgType + "..."
									+ imgUrl.toString());
							BufferedOutputStream bos = null;
							try {
								bos = new BufferedOutputStream(
										new FileOutputStream(file));
								// Any URL extension not containing "png" is written as JPEG at
								// quality 80; PNG is lossless, so 80 has no effect there.
								if (!imgType.contains("png")) {
									response.compress(
											Bitmap.CompressFormat.JPEG, 80, bos);
								} else {
									response.compress(Bitmap.CompressFormat.PNG,
											80, bos);
								}

								bos.flush();
								bos.close();
							} catch (Exception e) {
								e.printStackTrace();
								if (bos != null) {
									try {
										bos.close();
									} catch (IOException ignored) {
									}
								}
								// The partial file is deleted so the next visit downloads again
								// instead of decoding a broken cache file.
								file.delete();
								mPB.setVisibility(ProgressBar.GONE);
								Toast.makeText(mContext, "图片下载失败",
										Toast.LENGTH_SHORT).show();
								return;
							}

							Log.i(TAG, "图片下载完成" + imgUrl);
							mPB.setVisibility(ProgressBar.GONE);
							// Re-decoding from the saved file makes the downloaded case use the
							// same mutable bitmap path as the cached case.
							bitmap = BitmapFactory.decodeFile(path)
									.copy(Bitmap.Config.ARGB_8888, true);
							ivMap.setImageBitmap(bitmap);
							processDatas();

						}
					}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "图片下载失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(imageRequest);
		}
	}

	private void initLists() {
		if (lists == null) {
			lists = new ArrayList<clsExhibitor>();
		} else {
			lists.clear();
		}

	}

	/**
	 * Requires bitmap, floorID, type and the open db to be set, so it runs only after the map is
	 * loaded, either directly or from the download callback.
	 */
	private void processDatas() {
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		mScreenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		Log.e(TAG, "bitmapWidth|mScreenWidth = " + bitmapWidth + " | "
				+ mScreenWidth);
		Log.e(TAG, "bitmapHeight|mScreenHeight = " + bitmapHeight + " | "
				+ mScreenHeight);

		if (floorPlanDatas == null) {
			floorPlanDatas = new ArrayList<Floor>();
		} else {
			floorPlanDatas.clear();
		}

		if (resultList == null) {
			resultList = new ArrayList<clsExhibitor>();
		} else {
			resultList.clear();
		}

		// Reads into floorPlanDatas, which must already exist because getFloorPlanCSV only
		// appends.
		getFloorPlanCSV();

		eachHallFloorData = new ArrayList<Floor>();
		// 区分哪一个floor的展商
		int floorPlanSize = floorPlanDatas.size();
		for (int i = 0; i < floorPlanSize; i++) {
			if (floorID.toLowerCase().equals(
					floorPlanDatas.get(i).hall.toLowerCase())) {
				eachHallFloorData.add(floorPlanDatas.get(i));
			}
		}

		LogUtil.i(TAG, "eachHallFloorData=" + eachHallFloorData.size());

		Canvas canvas = new Canvas(bitmap);

		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.flag1);
		Bitmap bitmapFlag = bd.getBitmap();
		// 小旗帜图片的高宽
		flagSizeWidth = bitmapFlag.getWidth();
		flagSizeHeight = bitmapFlag.getHeight();
		LogUtil.i(TAG, "flagSizeWidth=" + flagSizeWidth + ",flagSizeHeight="
				+ flagSizeHeight);

		ExhibitorDBHelper mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
		exhibitors = mExhibitorDBHelper.getExhibitorList(SystemMethod
				.getCurLanguage(mContext));

		LogUtil.i(TAG, "exhibitors.size=" + exhibitors.size());

		if (type.equals(App.InterestedExhibitor)) {
			LogUtil.i(TAG, "兴趣展商标记在地图上 ");
			queryInterestedDB();
		} else if (type.equals(App.MyExhibitor)) {
			LogUtil.i(TAG, "我的参展商标记在地图上");
			ArrayList<String> list = new ArrayList<String>();
			list = ((Activity) mContext).getIntent().getStringArrayListExtra(
					"ExhibitorNOs");
			queryMyExhibitor();
		}

		// For each booth rectangle, the first exhibitor in resultList whose ExhibitorNO equals the
		// booth number gets one flag; break stops a booth shared by several flagged exhibitors
		// from getting repeat flags.
		LogUtil.i(TAG, "resultList=" + resultList.toString());
		for (Floor floor : eachHallFloorData) {
			String boothNum = floor.boothNum;
			for (int i = 0; i < resultList.size(); i++) {
				if (resultList.get(i).mExhibitorNO.equals(boothNum)) {
					// 找到坐标
					int centerX = floor.x1 + ((floor.x2 - floor.x1) / 2);
					if (bitmapWidth < 1600) {
						centerX = centerX * 1;
					} else {
						centerX = centerX * 2;
					}
					int centerY = floor.y1 + ((floor.y2 - floor.y1) / 2);
					if (bitmapWidth < 1600) {
						centerY = centerY * 1;
					} else {
						centerY = centerY * 2;
					}
					LogUtil.i(TAG, "boothNum=" + boothNum);
					centerX = centerX - flagSizeWidth / 2;
					// Subtracting the full flag height puts the flag's bottom edge on the booth
					// centre: centre y 120 with a 40-px flag draws from y=80.
					centerY = centerY - flagSizeHeight;
					LogUtil.i(TAG, "centerX=" + centerX + ",centerY="
							+ centerY);
					canvas.drawBitmap(bitmapFlag, centerX, centerY, null);
					break;
				}
			}
		}

		// Fixed 80+49+35 = 164 dp of header height converted by DensityUtil.dip2px; usedHeight is
		// the remaining screen height used when re-centring after a tap.
		int headHeight = DensityUtil.dip2px(mContext, 80 + 49 + 35);
		// 可显示屏高度
		final int usedHeight = mScreenHeight - headHeight;

		mAttacher = new PhotoViewAttacher(ivMap, new PhotoViewCoordinateCallBack() {

			private float dx, dy;

			private int ivWidth, ivHeight;

			@Override
			public void onClickListener(float x, float y, float rectX, float rectY) {
				
				float touchX = x, touchY = y;// 记住原点，以方便设置中心点后在移动回图片中心位置
				
				float scale = mAttacher.getScale();
				
				Log.i("", "scale = " + mAttacher.getScale()); 
				
				Log.i(TAG, "x=" + x + ",y=" + y + ".rectX=" + rectX + ",rectY=" + rectY);
				Log.e(TAG, "top " + mAttacher.topOffset);
			
				// Height of the map when scaled to screen width on phones, in integer arithmetic:
				// a 2000×1000 bitmap on a 1080-px screen gives 1000*1080/2000 = 540.
				int mapSizeHeight = (bitmapHeight * mScreenWidth) / bitmapWidth;
				LogUtil.i(TAG,	"mapSizeHeight=" + mapSizeHeight);
				
				if (oDeviceType.equals("Phone")) {
					ivWidth = ivMap.getWidth();
					ivHeight = mapSizeHeight;
				} else {
					// On tablets the map fills the view's height, so its width is derived from the
					// aspect ratio instead.
					ivHeight = ivMap.getHeight();
					int mapRealWidth = (bitmapWidth * ivHeight)
							/ bitmapHeight;
					
					ivWidth = mapRealWidth;
					LogUtil.i(TAG, "mapRealWidth=" + mapRealWidth);
				}
				
				Log.e(TAG, "ivWidth|ivHeight = " + ivWidth + " | " + ivHeight);
				
				Log.i(TAG, "bitmapWidth111=" + bitmapWidth
						+ ",bitmapHeight111=" + bitmapHeight);
				
				// Touch offset from the displayed image's corner, undone for zoom, then scaled to
				// bitmap pixels. Example: x=500, rectX=100, scale=2, ivWidth=1000,
				// bitmapWidth=2000 gives (400/2)/1000*2000 = 400.
				float x1 = ((x - rectX) / scale) / ivWidth * bitmapWidth;
				// The 1.2 factors cancel, so this equals (y - rectY) / scale / ivHeight *
				// bitmapHeight, matching the x formula.
				float y1 = (float) (((y - rectY) * 1.2f) / scale / (ivHeight * 1.2) * bitmapHeight);

				Log.i(TAG, "x1=" + x1 + ",y1=" + y1);
				
				mAttacher.zoomTo(2f, x1, y1);
				
				// At scale 1 the drag shift is screenWidth - touchX/2; otherwise it is half the
				// screen minus touchX. With screenWidth 1080 and touchX 400 that is 880 versus
				// 140. dy always aims at the middle of usedHeight.
				if (scale == 1f) {
					dx = (mScreenWidth - (touchX/2));
					dy = (usedHeight/2 - touchY);
				} else {
					dx = (mScreenWidth/2 - touchX);
					dy = (usedHeight/2 - touchY);
				}
				
				mAttacher.onDrag(dx, dy);
				LogUtil.i(TAG, "dx=" + dx + ",dy=" + dy);
				
				LogUtil.i(TAG, "x=" + x1 + ",y=" + y1);
				for (int i = 0; i < eachHallFloorData.size(); i++) {
					Floor eachFloorData = eachHallFloorData.get(i);
					
					// Uses the same ×1 or ×2 rule as flag drawing, so hit areas line up with the
					// drawn booths.
					int showByTimes = bitmapWidth < 1600 ? 1 : 2;
					
					// Bounds are inclusive, and only the first matching rectangle opens a dialog.
					if (x1 >= showByTimes * eachFloorData.x1 && x1 <= showByTimes * eachFloorData.x2
							&& y1 >= showByTimes * eachFloorData.y1 && y1 <= showByTimes * eachFloorData.y2) {
						LogUtil.i(TAG, "x=" + x1 + ",y=" + y1 + ".eachFloorData.x1="
								+ eachFloorData.x1
								+ "-x2=" + eachFloorData.x2
								+ "|eachFloorData.y1=" + eachFloorData.y1
								+ "-y2:" + eachFloorData.y2);
						
						popUpDialog(eachFloorData);
						
						break;
					}
				}
			}
		});
		// Set after construction, so the attacher's own maximum scale is only replaced once the
		// listener exists; taps always zoom to 2, within this limit.
		mAttacher.mMaxScale = 4f;
	}

	/**
	 * 弹出框 展示 该点所在的展商名字，供用户选择
	 */
	private void popUpDialog(final Floor floor) {

		// Several exhibitors can share one booth number, so every match is collected for a choice
		// list; with no match, no dialog appears.
		final ArrayList<clsExhibitor> nameLists = new ArrayList<clsExhibitor>();
		
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).mExhibitorNO.equals(floor.boothNum)) {
				nameLists.add(lists.get(i));
			}
		}

		LogUtil.i(TAG, "lists=" + nameLists.size() + "||");

		if (nameLists != null && nameLists.size() > 0) {
			
			nameArrays = new String[nameLists.size()];
			
			for (int i = 0; i < nameArrays.length; i++) {
				nameArrays[i] = nameLists.get(i).mCompanyName;
				LogUtil.i(TAG, "nameArray[" + i + "]=" + nameArrays[i]);
			}
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			// Item 0 starts checked, but only tapping an item opens details.
			alertDialog.setSingleChoiceItems(nameArrays, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							clsExhibitor data = nameLists.get(which);
							
							Intent intent = new Intent(mContext,
									ExhibitorDetailActivity.class);
							// The detail screen receives the whole record as Gson JSON plus
							// CompanyID separately; only company name, CompanyID and ExhibitorNO
							// are set on these records.
							intent.putExtra("exhibitorData",
									new Gson().toJson(data, clsExhibitor.class));
							intent.putExtra("CompanyID",
									data.mCompanyID);
							intent.putExtra("title",
									getString(R.string.title_exhibitor_deti));
							startActivity(intent);
							// Tablets get a fade transition and are switched back to landscape
							// after the detail screen is launched.
							if (oDeviceType.equals("Pad")) {
								((Activity) mContext).overridePendingTransition(
										R.anim.fade_in, R.anim.fade_out);
								((Activity) mContext)
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
							dialog.dismiss();
						}
					});
			alertDialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	private void getFloorPlanCSV() {
		InputStream is = null;
		try {
			// A downloaded CSV under the app's file root takes priority over the one from
			// SystemMethod.getInputStream.
			File file = new File(FileUtils.getFileRootDir(mContext)+"MapFloor/FloorPlan.csv");	
			if (file.exists()) {
				is = new FileInputStream(file);
			} else {
				is = SystemMethod.getInputStream("FloorPlan.csv");
			}

			InputStreamReader inReader = new InputStreamReader(is, "UTF-8");
			BufferedReader bReader = new BufferedReader(inReader);
			CSVReader csvReader = new CSVReader(bReader);
			String[] next;
			while ((next = csvReader.readNext()) != null) {
				// Each row needs at least seven columns, else indexing throws
				// ArrayIndexOutOfBoundsException, which these catches do not handle.
				Floor floor = new Floor(next[0], next[1], next[2], next[3],
						next[4], next[5], next[6]);
				floorPlanDatas.add(floor);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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
	 * Selects exhibitors on this floor whose company is linked to an industry whose Chinese name
	 * matches a ProductLang category with IsSelected = 1. It opens a new connection and closes it
	 * afterwards, leaving db closed.
	 */
	private void queryInterestedDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		dbHelper = new DatabaseHelper(mContext);
		db = dbHelper.getWritableDatabase();
		// columnName_Company depends on the current language, so the name column is chosen per
		// language.
		String sql = "select "+ columnName_Company + ",CompanyID,ExhibitorNO "
				+ "from Exhibitor where Floor=? and CompanyID in (select CompanyID from ExhibitorIndustryDtl where "
				+ "IndustryID in (select i.IndustryID from ProductLang p,Industry i where IsSelected=? and p.CatSC=i.IndustryNameCN))";
		Cursor cursor = db.rawQuery(sql,new String[] { floorID, "1" });

		int columnIndex_CompanyName = cursor.getColumnIndex(columnName_Company);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String mCompanyName = cursor.getString(columnIndex_CompanyName);
				String mCompanyID = cursor.getString(columnIndex_CompanyID);
				String mExhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
				clsExhibitor exhibitor = new clsExhibitor();
				exhibitor.mCompanyID = mCompanyID;
				exhibitor.mCompanyName = mCompanyName;
				exhibitor.mExhibitorNO = mExhibitorNO;
				resultList.add(exhibitor);
			}
		}
		cursor.close();
		db.close();
		LogUtil.i(TAG, "resultList=" + resultList.size() + "," + resultList.toString());
	}

	/**
	 * Flags exhibitors marked IsFavourite = 1 on this floor, using the connection opened in
	 * initData.
	 */
	private void queryMyExhibitor() {
		String sql = "select "+ columnName_Company + ",CompanyID,ExhibitorNO "
				+ "from Exhibitor where IsFavourite=? and Floor=?";

		Cursor cursor = db.rawQuery(sql, new String[] { "1", floorID });

		int columnIndex_CompanyName = cursor.getColumnIndex(columnName_Company);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String CompanyName = cursor.getString(columnIndex_CompanyName);
				String CompanyID = cursor.getString(columnIndex_CompanyID);
				String ExhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
				clsExhibitor exhibitor = new clsExhibitor();
				exhibitor.mCompanyID = CompanyID;
				exhibitor.mCompanyName = CompanyName;
				exhibitor.mExhibitorNO = ExhibitorNO;
				resultList.add(exhibitor);
			}
		}
		cursor.close();
	}

	/**
	 * Fills lists with every exhibitor on floorID, whether flagged or not;
	 * SystemMethod.getDuringTime receives the start time taken here.
	 */
	private void queryExhibitor() {

		long startTime = System.currentTimeMillis();
		
		String sql = "select "+ columnName_Company + ",CompanyID,ExhibitorNO "
				+ "from Exhibitor where Floor=?";

		Cursor cursor = db.rawQuery(sql, new String[] { floorID });

		int columnIndex_CompanyName = cursor.getColumnIndex(columnName_Company);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String CompanyName = cursor.getString(columnIndex_CompanyName);
				String CompanyID = cursor.getString(columnIndex_CompanyID);
				String ExhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
				clsExhibitor exhibitor = new clsExhibitor();
				exhibitor.mCompanyName = CompanyName;
				exhibitor.mCompanyID = CompanyID;
				exhibitor.mExhibitorNO = ExhibitorNO;
				lists.add(exhibitor);
			}
		}
		cursor.close();
		SystemMethod.getDuringTime(TAG, "queryExhibitor", startTime);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map bitmap is recycled here, and the connection is closed only if a query did not
		// already close it.
		SystemMethod.recycleBitmap(bitmap);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
