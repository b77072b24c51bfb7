/*
 * Shows one exhibitor's detail page: the company ID comes from the host activity's intent, the
 * exhibitor row is read from two local databases, and four views (details, schedule, notes, about)
 * are switched by tab buttons. When ads are on and the company has a live M5 entry, a logo, three
 * product images cached on disk and a localized description are also shown. The favourite toggle
 * updates both databases, a per-floor flag and four "###"-joined strings in the "MyExhibitor"
 * preferences. initView must run before initData, because it sets mContext and injects the views.
 * syncMyExhibitor must run before either sync method, because it loads the lists and the editor
 * they use.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.CompanyProductImgAty;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.database.model.Description;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.ShareSDKDialog;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.network.Constant;
import com.garmenex.ChinaPlas.view.AboutView;
import com.garmenex.ChinaPlas.view.ExhibitorDtlView;
import com.garmenex.ChinaPlas.view.NoteView;
import com.garmenex.ChinaPlas.view.ScheduleInfoView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Handles clicks on the favourite row, the share row and the three product images; the tab buttons
 * use mTabClickListener instead.
 */
public class ExhibitorDetailFragment extends MyBaseFragment implements View.OnClickListener {
	protected static final int ADD = 1;
	protected static final int CANCEL = 0;
	public static final String TAG = "ExhibitorDetailFragment";

	/**
	 * Language code from SystemMethod.getCurLanguage; here 1 is English, 2 is Simplified Chinese,
	 * and any other value is treated as Traditional Chinese (0 also maps to "trad" in the share
	 * URL).
	 */
	private int mCurLanguage;
	/**
	 * Local file paths of the three M5 product images. They are set only in the advertiser branch
	 * of showM5Ad and are passed to CompanyProductImgAty under the "imgUrl" key.
	 */
	private String leftPath, centerPath, rightPath;

	@ViewInject(value = R.id.ll_product)
	private LinearLayout ll_product;

	@ViewInject(value = R.id.aboutView1)
	private AboutView mAboutView;
	@ViewInject(value = R.id.noteView1)
	private NoteView mNoteView;
	@ViewInject(value = R.id.exhibitorDtlView1)
	private ExhibitorDtlView mExhibitorDtlView;
	@ViewInject(value = R.id.scheduleInfoView1)
	private ScheduleInfoView mScheduleInfoView;

	@ViewInject(R.id.btnTab0)
	private Button btnTab0;
	@ViewInject(R.id.btnTab1)
	private Button btnTab1;
	@ViewInject(R.id.btnTab2)
	private Button btnTab2;
	@ViewInject(R.id.btnTab3)
	private Button btnTab3;
	
	@ViewInject(R.id.rl_share)
	private RelativeLayout rl_share;

	@ViewInject(value = R.id.m5Logo)
	private ImageView iv_logo;
	@ViewInject(value = R.id.m5Left)
	private ImageView iv_left;
	@ViewInject(value = R.id.m5Center)
	private ImageView iv_center;
	@ViewInject(value = R.id.m5Right)
	private ImageView iv_right;
	@ViewInject(value = R.id.txtCompanyName)
	private TextView txtCompanyName;

	/**
	 * These two fields are static, so they hold the views of whichever instance was injected last.
	 */
	@ViewInject(value = R.id.txtAddCollection)
	public static TextView txtAddCollection;
	@ViewInject(value = R.id.imgAddCollection)
	public static ImageView imgAddCollection;

	@ViewInject(value = R.id.lyAddCollection)
	private RelativeLayout lyAddCollection;
	private DisplayImageOptions imgOptions;
	private ImageLoader imgloader;
	private adAdvertisementObj adObj;
	/**
	 * verson holds the version of the M5 entry last examined in the loop; the image URLs are built
	 * from m5RootUri.
	 */
	private String m5RootUri, imgLeft, imgCenter, imgRight, description,verson;
	/**
	 * companyID, mBoothNo and floorID are filled by queryDB from the Exhibitor row. They stay null
	 * if no row matches mCompanyID.
	 */
	private String companyID, mBoothNo, companyName, date, langType,oDeviceType,floorID;
	/**
	 * isFavourite is the 0/1 IsFavourite column. index is the matched M5 position, or -1. index2
	 * is scratch space for the list removals in the sync methods.
	 */
	private int isFavourite,index,index2;
	private Context mContext;
	private Intent intent;

	private SharedPreferences sp,sp_MyExhibitor,sp_count;
	private ExhibitorUserUpdateDB mUserUpdateDBHelper;
	private ExhibitorDBHelper mExhiDBHelper;
	private RequestQueue mQueue;
	
	private clsExhibitor mclsExhibitor;
	private clsExhibitor mclsExhibitorUpdate;
	private String mCompanyID;
	private DatabaseHelper mHelper;
	private SQLiteDatabase db;
	
	private SharedPreferences.Editor myExhibitorEditor;
	/**
	 * Parallel "###"-joined strings and lists: the i-th ID pairs with the i-th time, so every add
	 * or remove must touch both at the same position.
	 */
	private String addedExhibitorID,removedExhibitorID,addedExhibitorTime,removedExhibitorTime,resultAddID;
	private String[] tokenAddIds,tokenRemoveIds,tokenAddTimes,tokenRemoveTimes;
	private String resultRemoveID,resultAddTime,resultRemoveTime;
	private ArrayList<String> listsAddedId,listsAddedTime;
	private ArrayList<String> listsRemovedId,listsRemovedTime;
	/**
	 * Set to "ADer" only when the company matches an M5 entry whose version is not "0"; showM5Ad
	 * branches on this value, not on index.
	 */
	private String exhibitorType = "";
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_exhibitor_detal, null);
		// Fills every @ViewInject field from the inflated view; no injected field can be used
		// before this call.
		ViewUtils.inject(this,view);
		mContext = getActivity();
		oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth=SystemMethod.getSharedPreferences(mContext, "headerWidth");
		LogUtil.i("ExhibitorDetailFragment", "headerWidth=" + headerWidth);
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth must be a stored integer string, because Integer.valueOf runs on every
		// device type before the check below.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// On any device type other than "Phone", the content area is narrowed to headerWidth
		// pixels and centred.
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
		sp_count = mContext.getSharedPreferences("My_Exhibitor_Count", Context.MODE_PRIVATE);
		mCurLanguage = SystemMethod.getCurLanguage(mContext);
		// The exhibitor to show is passed by the host activity as the "CompanyID" extra, not as a
		// fragment argument.
		Intent intent=((Activity)mContext).getIntent();
    	System.out.println("intent.getStringExtra="+intent.getStringExtra("CompanyID"));
    	mCompanyID=intent.getStringExtra("CompanyID");
    	SystemMethod.trackViewLog(mContext, 198, "EPage", mCompanyID, null, null);
		LogUtil.i(TAG, "mCompanyID=" + mCompanyID);
		mclsExhibitor = new clsExhibitor();
		mclsExhibitor = new ExhibitorDBHelper(getActivity()).getExhibitor(mCompanyID, mCurLanguage);
		// Favourite state is mirrored into this user-update copy below; the main record drives the
		// detail views.
		mclsExhibitorUpdate=new ExhibitorUserUpdateDB(mContext).getExhibitor(mCompanyID, mCurLanguage);
		companyName = mclsExhibitor.mCompanyName;
		// A null name becomes "" so the title and the share text never contain "null".
		if (companyName == null) {
			companyName = "";
		}
		txtCompanyName.setText(companyName);

		mUserUpdateDBHelper = new ExhibitorUserUpdateDB(mContext);
		mExhiDBHelper=new ExhibitorDBHelper(mContext);
		// Must run before the favourite UI below, because it sets isFavourite along with the booth
		// number and floor used by share and refCollection.
		queryDB();
		if (isFavourite==0) {
			mclsExhibitorUpdate.mIsFavourite=0;
			imgAddCollection.setImageResource(R.drawable.favourite_normal);
			txtAddCollection.setText(R.string.txtAddCollection);
		} else {
			mclsExhibitorUpdate.mIsFavourite=1;
			imgAddCollection.setImageResource(R.drawable.favourite_pressed);
			txtAddCollection.setText(R.string.txtAddCollection2);
		}
		System.out.println("IsFavourite1="+mclsExhibitorUpdate.mIsFavourite+"companyID="+mclsExhibitor.mCompanyID);
		
		// 根据Config请求广告的结果进行M5广告条的显示
		showM5Ad();

		// Both schedule listeners start ScheduleEditActivity with request code 1001, and
		// onActivityResult answers that code by refreshing the schedule list.
		mScheduleInfoView.setBtnAddClickListener(btnAddScheduleClickListener);
		mScheduleInfoView.setListItemClickListener(mScheduleItemClickListener);
		mExhibitorDtlView.setFragment(this);
		mExhibitorDtlView.setData(mclsExhibitor);
		mScheduleInfoView.setData(mclsExhibitor);
		mNoteView.setData(mclsExhibitor, mCompanyID);
		
		btnTab1.performClick();
		// Each tab button shares one listener that disables the tapped button to mark it as
		// selected.
		btnTab1.setOnClickListener(mTabClickListener);
		btnTab2.setOnClickListener(mTabClickListener);
		btnTab3.setOnClickListener(mTabClickListener);
		btnTab0.setOnClickListener(mTabClickListener);
		lyAddCollection.setOnClickListener(this);
		rl_share.setOnClickListener(this);
	}

	/**
	 * 若广告已开启且该展商为M5广告商，显示其Logo、三张产品图片及简介；否则只显示展商资料Tab
	 */
	private void showM5Ad() {
		// isAdOpen defaults to false, so with no stored config only the details tab is offered.
		SharedPreferences sp_config=mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
		boolean isAdOpen=sp_config.getBoolean("isAdOpen", false);
		if (isAdOpen) {
			// ARGB_4444 uses half the memory of ARGB_8888 per pixel; the logo is cached both in
			// memory and on disk.
			imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.ARGB_4444).build();
			imgloader = ImageLoader.getInstance();
			adObj = App.mAdObj;
			// 遍历M5中的companyID
			for (int i=0;i<adObj.M5.companyID.length;i++) {
				verson=adObj.M5.version[i];
				// Entries with version "0" are skipped and leave index unchanged. With companyID
				// ["A","B"] and version ["1","0"], company "B" never becomes "ADer".
				if(!verson.equals("0")){
				String adCompanyID=adObj.M5.companyID[i];
				LogUtil.i("ExhibitorDetailFragment", "adCompanyID=" + adCompanyID);
				// A match records the position and stops the loop. A live entry that does not
				// match sets index to -1, so a later match overwrites it.
				if (mCompanyID.equals(adCompanyID)) {
					exhibitorType = "ADer";
					index=i;
					break;
				} else {
					index=-1;
				}
			}
			}
			LogUtil.e("ExhibitorDetailFragment", "exhibitorType=" + exhibitorType+",index="+index);
			if (exhibitorType.equals("ADer")) {
				ll_product.setVisibility(View.VISIBLE);
			
				iv_logo.setVisibility(View.VISIBLE);
			
				mAboutView.setVisibility(View.VISIBLE);
				btnTab0.setVisibility(View.VISIBLE);
				// The about tab starts disabled, which is how the tab listener marks the selected
				// tab.
				btnTab0.setEnabled(false);
				SystemMethod.trackViewLog(mContext, 205, "Ad", null, null, mCompanyID);
				
				// M5 图片下载
				// 广告文件夹
				if(oDeviceType.equals("Phone")){
				// The root is baseUrl + filepath + companyID + "/" + the phone or tablet folder,
				// chosen by the stored device type.
				m5RootUri = adObj.Common.baseUrl+adObj.M5.filepath+adObj.M5.companyID[index]+"/"
						+adObj.Common.phone;
	    	}else{
				m5RootUri = adObj.Common.baseUrl+adObj.M5.filepath+adObj.M5.companyID[index]+"/"
						+adObj.Common.tablet;
	    	}
				// For example, logo "logo", version "3" and format ".jpg" give root +
				// "logo_3.jpg". A new version changes every file name, which forces a fresh
				// download below.
				String logo = m5RootUri + adObj.M5.logo+"_"+adObj.M5.version[index]+adObj.M5.format;
				
				// Product names come from positions 0 to 2 of the shared product array; only the
				// version differs per company.
				String leftName = adObj.M5.product[0]+"_"+adObj.M5.version[index]+adObj.M5.format;
				String centerName = adObj.M5.product[1]+"_"+adObj.M5.version[index]+adObj.M5.format;
				String rightName = adObj.M5.product[2]+"_"+adObj.M5.version[index]+adObj.M5.format;
				
				imgLeft=m5RootUri+leftName;
				imgCenter=m5RootUri+centerName;
				imgRight=m5RootUri+rightName;
				LogUtil.i("ExhibitorDetailFragment", "m5Uri=" + m5RootUri);
				LogUtil.i("ExhibitorDetailFragment", "logo=" + logo);
				LogUtil.i("ExhibitorDetailFragment", "imgCenter=" + imgCenter);
				imgloader.displayImage(logo, iv_logo , imgOptions);

				// Downloaded product images are cached per company under App.rootDir, so later
				// visits decode them from disk instead of the network.
				String path = App.rootDir+ "Advertisement/Product/"+adObj.M5.companyID[index]+"/";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				leftPath = path+leftName;
				centerPath = path+centerName;
				rightPath = path+rightName;
				if(!new File(leftPath).exists()){
					// The type passed is the text from the first "." onward, e.g. "p1_3.png" gives
					// ".png", which selects PNG compression when the file is saved.
					downloadImage(imgLeft,leftName,leftName.substring(leftName.indexOf(".")),iv_left,leftPath);
				}else{
					Bitmap bitmap=BitmapFactory.decodeFile(leftPath);
					iv_left.setImageBitmap(bitmap);
				}
				if(!new File(centerPath).exists()){
				    downloadImage(imgCenter,centerName,centerName.substring(centerName.indexOf(".")),iv_center,centerPath);
				 }else{
					Bitmap bitmap=BitmapFactory.decodeFile(centerPath);
					iv_center.setImageBitmap(bitmap);
			    }
				if(!new File(rightPath).exists()){
					downloadImage(imgRight,rightName,rightName.substring(rightName.indexOf(".")),iv_right,rightPath);
				}else{
					Bitmap bitmap=BitmapFactory.decodeFile(rightPath);
					iv_right.setImageBitmap(bitmap);
				}
				// The product images respond to taps only on advertiser pages.
				iv_left.setOnClickListener(this);
				iv_center.setOnClickListener(this);
				iv_right.setOnClickListener(this);
				// M5 图片下载完毕
				List<Description> descriptions=adObj.M5.description;
				LogUtil.i("ExhibitorDetailFragment", "descriptions.size()="+descriptions.size());
				if (mCurLanguage == 1) {
					description =descriptions.get(index).getDescriptionEng();
				} else if (mCurLanguage ==2 ) {
					description =descriptions.get(index).getDescriptionSC();
				} else {
					description =descriptions.get(index).getDescriptionTC();
				}
				
				mAboutView.setData(description, adObj.M5.website[index]);
			    }else{
				    btnTab1.setVisibility(View.VISIBLE);
				    btnTab1.setEnabled(false);
			    }
			}else{
				btnTab1.setVisibility(View.VISIBLE);
				btnTab1.setEnabled(false);
			}
		}
	/**
	 * 重置排期资料，显示在已有排期里面添加了新的排期
	 */
	public void ResetScheduleData() {
		// The check skips the refresh if the view was never injected.
		if (mScheduleInfoView != null) {
			mScheduleInfoView.ResetData();
		}
	}

	// 从排期编辑页返回后刷新排期
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both schedule launchers use 1001. resultCode is not checked, so returning from the
		// editor by any path refreshes the list.
		if (requestCode == 1001) {
			ResetScheduleData();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyAddCollection:
			refCollection();
			break;
		case R.id.rl_share:
			// The language maps to the site's URL segment: 0 to "trad", 1 to "eng", anything else
			// to "simp".
			langType="";
			if(mCurLanguage==0){
				langType="trad";
			}else if(mCurLanguage==1){
				langType="eng";
			}else{
				langType="simp";
			}
			StringBuffer url = new StringBuffer();
			url.append("http://www.expo.example/Mobile/Home/lang-");
			url.append(langType);
			url.append("/searchType-5/company-");
			// companyID comes from queryDB, not from the intent extra.
			url.append(companyID);
			url.append("/SearchExhibitor.aspx");
			ShareSDKDialog shareSdkDialog = new ShareSDKDialog();
			// The share text is the company name, a newline, then the booth number.
			shareSdkDialog.showDialog(mContext, companyName+"\n"+mBoothNo,"http://www.expo.example/apps/2016/images/icon.png",url.toString(),Constant.SHARE_IMAGE_PATH);
			break;
		case R.id.m5Left:
			// The viewer receives the local file path, not the remote URL.
			intent=new Intent(mContext,CompanyProductImgAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", getString(R.string.title_exhibitor_deti));
			intent.putExtra("imgUrl",leftPath);
			startActivity(intent);
			if(oDeviceType.equals("Pad")){
				((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			// Of the three images, only the left one logs a tap.
			SystemMethod.trackViewLog(mContext, 415, "CA", "M5", "Date" + DateUtil.date0(),
					null);
			break;
		case R.id.m5Center:
			intent=new Intent(mContext,CompanyProductImgAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", getString(R.string.title_exhibitor_deti));
			intent.putExtra("imgUrl",centerPath);
			startActivity(intent);
			if(oDeviceType.equals("Pad")){
				((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.m5Right:
			intent=new Intent(mContext,CompanyProductImgAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", getString(R.string.title_exhibitor_deti));
			intent.putExtra("imgUrl",rightPath);
			startActivity(intent);
			if(oDeviceType.equals("Pad")){
				((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		default:
			break;
		}
	}
	public void refCollection(){
		// Loads the saved add and remove lists and the editor before the toggle; the two sync
		// calls below depend on both.
		syncMyExhibitor();
		// The icon and label change is posted to mHandler, so it runs on the handler's looper
		// after this method returns.
		Message msg=mHandler.obtainMessage();
		if (isFavourite==1) {
			isFavourite=0;
			mclsExhibitor.mIsFavourite=0;
			msg.what=0;
			mHandler.sendMessage(msg);
			
			ContentValues cv=new ContentValues();
			cv.put("IsFavourite", 0);
			// Unfavouriting deletes the user-update row by the database companyID, clears the flag
			// in the main table and sets the floor's count flag to 0.
			mUserUpdateDBHelper.deleteData(companyID);
			mExhiDBHelper.Update2(mclsExhibitor, cv);
			// sp_count keeps one flag per floor key, so the last toggle on any exhibitor on that
			// floor decides its value.
			sp_count.edit().putInt(floorID, 0).commit();
			syncRemoveMyExhibitor();
		} else {
			isFavourite=1;
			mclsExhibitor.mIsFavourite=1;
			msg.what=1;
			mHandler.sendMessage(msg);
			
			ContentValues cv=new ContentValues();
			cv.put("IsFavourite", 1);
			
			// Favouriting inserts the full record into the user-update table and sets the same
			// flags to 1.
			mUserUpdateDBHelper.insertData(mclsExhibitor);
			mExhiDBHelper.Update2(mclsExhibitor, cv);
			sp_count.edit().putInt(floorID, 1).commit();
			syncAddMyExhibitor();
			SystemMethod.trackViewLog(mContext, 414, "BE", mCompanyID, null, null);
		}
	}
	private void syncMyExhibitor(){
		if(listsAddedId==null){
			listsAddedId = new ArrayList<String>();// 临时変量保存id字符串的集吅
			listsAddedTime=new ArrayList<String>();
		}else{
			listsAddedId.clear();
			listsAddedTime.clear();
		}
		if(listsRemovedId==null){
			listsRemovedId = new ArrayList<String>();// 临时変量保存id字符串的集吅
			listsRemovedTime=new ArrayList<String>();
		}else{
			listsRemovedId.clear();
			listsRemovedTime.clear();
		}
		
		// All four strings default to "", which split turns into a single empty element, so the
		// lists are never empty after this method.
		sp_MyExhibitor = mContext.getSharedPreferences("MyExhibitor", Context.MODE_APPEND);
		myExhibitorEditor=sp_MyExhibitor.edit();
		addedExhibitorID = sp_MyExhibitor.getString("MyExhibitorAddID", "");//id
		addedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorAddTime", "");//日期串
		removedExhibitorID = sp_MyExhibitor.getString("MyExhibitorRemovedID", "");
		removedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorRemovedTime", "");
		tokenAddIds = addedExhibitorID.split("###");
		tokenAddTimes = addedExhibitorTime.split("###");
		tokenRemoveIds = removedExhibitorID.split("###");
		tokenRemoveTimes = removedExhibitorTime.split("###");
	
		// These lists are ArrayList copies, because the fixed-size list from Arrays.asList cannot
		// have items removed.
		listsAddedId=new ArrayList<String>(Arrays.asList(tokenAddIds));//被增加的id数组
		listsAddedTime=new ArrayList<String>(Arrays.asList(tokenAddTimes));
		listsRemovedId=new ArrayList<String>(Arrays.asList(tokenRemoveIds));//移除的id数组
		listsRemovedTime=new ArrayList<String>(Arrays.asList(tokenRemoveTimes));
		LogUtil.i(TAG, "listsAddedId="+listsAddedId.toString());
		// One timestamp is taken per toggle and paired with the ID that the sync method appends.
		date=DateUtil.date6();
	}
	private void syncAddMyExhibitor(){
		
		LogUtil.i("syncAddMyExhibitor", "listsRemovedId.size()="+listsRemovedId.size());
		// Removes the first occurrence of this ID, and its time at the same position, from the
		// removed lists.
		if(listsRemovedId.contains(mCompanyID)){
			for (int i = 0; i < listsRemovedId.size(); i++) {
				if(listsRemovedId.get(i).equals(mCompanyID)){
					index2=i;
					break;
				}
			}
			listsRemovedId.remove(index2);
			listsRemovedTime.remove(index2);
			LogUtil.i(TAG, "index="+index2);
		}
		LogUtil.i("syncAddMyExhibitor", "resultRemoveID="+resultRemoveID);
		LogUtil.i("syncAddMyExhibitor", "listsRemovedId="+listsRemovedId.toString());
		resultRemoveID="";
		resultRemoveTime="";
		// Rejoins what is left with "###". For example, ["A","B"] minus "A" gives "B", and [""]
		// gives "".
		if(listsRemovedId.size()!=0){
			for (int i = 0; i < listsRemovedId.size(); i++) {
				if(i==0){
					resultRemoveID=resultRemoveID+listsRemovedId.get(i);
					resultRemoveTime=resultRemoveTime+listsRemovedTime.get(i);
				}else{
					resultRemoveID=resultRemoveID+"###"+listsRemovedId.get(i);
					resultRemoveTime=resultRemoveTime+"###"+listsRemovedTime.get(i);
				}
			}
		}
		// tokenAddIds is never null after split, so the empty-string test decides whether to start
		// a new string or append "###" plus the ID. An ID already present is appended again.
		if(tokenAddIds==null||addedExhibitorID.equals("")){
			resultAddID=mCompanyID;
			resultAddTime=date;
		}else{
			resultAddID=addedExhibitorID+"###"+mCompanyID;
			resultAddTime=addedExhibitorTime+"###"+date;
		}
		saveMyExhibitor();
		LogUtil.i("syncAddMyExhibitor", "listsAddedId="+listsAddedId.toString());
	}
	private void syncRemoveMyExhibitor(){
		// Mirrors syncAddMyExhibitor: the first occurrence is dropped from the added lists and the
		// ID is appended to the removed string.
		if(listsAddedId.contains(mCompanyID)){
			for (int i = 0; i < listsAddedId.size(); i++) {
				if(listsAddedId.get(i).equals(mCompanyID)){
					index2=i;
					break;
				}
			}
			listsAddedId.remove(index2);
			listsAddedTime.remove(index2);
		}
		LogUtil.i("syncRemoveMyExhibitor", "listsAddedId="+listsAddedId.toString());
		resultAddID="";
		resultAddTime="";
		// For example, the added IDs "A###B###C" with "B" removed become "A###C", and their times
		// shrink the same way.
		if(listsAddedId.size()!=0){
			for (int i = 0; i < listsAddedId.size(); i++) {
				if(i==0){
					resultAddID+=listsAddedId.get(i);
					resultAddTime+=listsAddedTime.get(i);
				}else{
					resultAddID=resultAddID+"###"+listsAddedId.get(i);
					resultAddTime=resultAddTime+"###"+listsAddedTime.get(i);
				}
			}
		}
		LogUtil.i("syncRemoveMyExhibitor", "resultAddID="+resultAddID);
		if(tokenRemoveIds==null||removedExhibitorID.equals("")){
			resultRemoveID=mCompanyID;
			resultRemoveTime=date;
		}else{
			resultRemoveID=removedExhibitorID+"###"+mCompanyID;
			resultRemoveTime=removedExhibitorTime+"###"+date;
		}
		saveMyExhibitor();
		LogUtil.i("syncRemoveMyExhibitor", "resultRemoveID="+resultRemoveID);
	}
	private void saveMyExhibitor(){
		// All four keys are written together, so each caller must set all four result strings
		// first; commit writes them synchronously.
		myExhibitorEditor.putString("MyExhibitorAddID", resultAddID);
		myExhibitorEditor.putString("MyExhibitorAddTime", resultAddTime);
		myExhibitorEditor.putString("MyExhibitorRemovedID", resultRemoveID);
		myExhibitorEditor.putString("MyExhibitorRemovedTime", resultRemoveTime);
		myExhibitorEditor.commit();
	}
	 /**
	  * Message what 0 shows the "add" state and 1 shows the "added" state; any other value is
	  * ignored.
	  */
	 private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					txtAddCollection.setText(R.string.txtAddCollection);
					imgAddCollection.setImageResource(R.drawable.favourite_normal);
					break;
				case 1:
					txtAddCollection.setText(R.string.txtAddCollection2);
					imgAddCollection.setImageResource(R.drawable.favourite_pressed);
					break;
				default:
					break;
				}
			};
		};
	/** 选择排期项后点击监听器 */
	AdapterView.OnItemClickListener mScheduleItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The adapter's items are clsScheduleInfo, and a null item opens nothing.
			clsScheduleInfo oClsScheduleInfo = (clsScheduleInfo)parent.getAdapter().getItem(position);
			SystemMethod.trackViewLog(mContext, 104, "Page", mclsExhibitor.mCompanyName, null, null);
			if(oClsScheduleInfo != null){
				Intent intent = new Intent(mContext,
						ScheduleEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("ExhibitorName", mclsExhibitor.mCompanyName);
				// The whole schedule object goes to the editor as an extra. Request code 1001
				// makes onActivityResult refresh the list on return.
				intent.putExtra("ScheduleInfo", oClsScheduleInfo); 
				startActivityForResult(intent, 1001);
				if(oDeviceType.equals("Pad")){
					((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}

		}
	};
	/** 添加排期按钮点击监听器 */
	View.OnClickListener btnAddScheduleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					ScheduleEditActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A new schedule gets only the company ID and name; no ScheduleInfo extra is passed.
			intent.putExtra("CompanyID", mclsExhibitor.mCompanyID);
			intent.putExtra("ExhibitorName", mclsExhibitor.mCompanyName); 
			String title = getString(R.string.title_agenda);
			LogUtil.i(TAG, "title=" + title);
			intent.putExtra("title", title);
			startActivityForResult(intent, 1001);
			if(oDeviceType.equals("Pad")){
				((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	};
	/**
	 * Joins listsID and listsTime with "###" in matching order and logs both strings; listsTime
	 * must be at least as long as listsID. Nothing is returned or stored.
	 */
	public void add(ArrayList<String> listsID,ArrayList<String> listsTime,String id,String time){
		String s="";
		String ss="";
		for (int i = 0; i < listsID.size(); i++) {
			if(i==0){
				s=s+listsID.get(i);
				ss=ss+listsTime.get(i);
			}else{
				s=s+"###"+listsID.get(i);
				ss=ss+"###"+listsTime.get(i);	
			}
		}
		LogUtil.i("add", "id="+s+",time="+ss);
		LogUtil.i("add", "listsID="+listsID.toString());
	}
	private void queryDB() {
		db = mExhiDBHelper.getReadableDatabase();// 获取数据库对象（读）
		// Reads only the four columns needed here, keyed by mCompanyID from the intent.
		Cursor cursor = db.query("Exhibitor", new String[] { "CompanyID", "ExhibitorNO", "IsFavourite","Floor" },
     "CompanyID=?", new String[] { mCompanyID }, null, null, null);
		// Only the first row is used. With no row, isFavourite stays 0 and the text fields stay
		// null.
		if (cursor != null && cursor.moveToNext()) {
			companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
			mBoothNo = cursor.getString(cursor.getColumnIndex("ExhibitorNO"));
			isFavourite = cursor.getInt(cursor.getColumnIndex("IsFavourite"));
			floorID = cursor.getString(cursor.getColumnIndex("Floor"));
		}
		db.close();
		cursor.close();
	}
	//实现图片下载，设置图片显示
	private void downloadImage(final String url,final String imageName,final String imgType,final ImageView iv,final String path){
		//1.创建一个请求队列
		if(mQueue==null){
			// The queue is created on first use and reused by later downloads.
			mQueue=Volley.newRequestQueue(mContext);
		}
		//2.创建一个ImageRequest对象，实现图片文件下载并显示
		ImageRequest imageRequest=new ImageRequest(url,
				//创建响应监听器，用于接收服务器响应的图片
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						Log.i(TAG, "图片下载"+url);
						 // The bitmap is re-encoded into the cache file at path. For PNG the
						 // quality argument of 80 has no effect, because PNG is lossless.
						 File file = new File(path);
						 //将下载图片保存进path文件中
							BufferedOutputStream bos = null;
							try {
								bos = new BufferedOutputStream(new FileOutputStream(file));
								if(imgType.contains("jpg")){
									response.compress(Bitmap.CompressFormat.JPEG, 80, bos);
								}else if(imgType.contains("png")){
									response.compress(Bitmap.CompressFormat.PNG, 80, bos);
								}
								bos.flush();
								bos.close();
							} catch (Exception e) {
								e.printStackTrace();
								if(bos!=null){
									try {
										bos.close();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
								// A failed write deletes the file, so the next showM5Ad sees no
								// cache and downloads again.
								file.delete();
							}
							Log.i(TAG, "图片下载完成"+url);
							// The view shows the decoded saved file rather than the response
							// bitmap; if the file was deleted, decodeFile returns null and the
							// view is cleared.
							Bitmap bitmap=BitmapFactory.decodeFile(path);
							iv.setImageBitmap(bitmap);
					}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			// A failed request leaves both the ImageView and the cache untouched, so the next
			// visit retries.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		// All calls share one RequestQueue, which is stopped when the page is destroyed. The
		// max width and height of 0 mean the bitmap is not scaled down.
		mQueue.add(imageRequest);
	}

	@Override
	public void onDestroy() {
		//页面关闭，结束分享登录注册
		ShareSDK.stopSDK(mContext);
		if(mQueue!=null){
			// Stopping the queue means pending image responses are not delivered after the page is
			// gone.
			mQueue.stop();
		}
		super.onDestroy();
	}
	// Tab按钮点击事件监听
	private View.OnClickListener mTabClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			// Each branch logs a view, disables the tapped button as the selected tab, enables the
			// other three, and shows only its own view.
			int intID = v.getId();
			if( intID == R.id.btnTab1 )
			{
				SystemMethod.trackViewLog(mContext, 101, "Page", "ExhibitorDtlView", null, null);					
				btnTab1.setEnabled(false);
				btnTab2.setEnabled(true);
				btnTab3.setEnabled(true);
				btnTab0.setEnabled(true);

				mExhibitorDtlView.setVisibility(View.VISIBLE);
				mScheduleInfoView.setVisibility(View.GONE);
				mNoteView.setVisibility(View.GONE);
				mAboutView.setVisibility(View.GONE);
			}else if( intID == R.id.btnTab2 ){
				SystemMethod.trackViewLog(mContext, 102, "Page", "ScheduleInfoView", null, null);					
				btnTab1.setEnabled(true);
				btnTab2.setEnabled(false);
				btnTab3.setEnabled(true);
				btnTab0.setEnabled(true);

				mExhibitorDtlView.setVisibility(View.GONE);
				mScheduleInfoView.setVisibility(View.VISIBLE);
				mNoteView.setVisibility(View.GONE);
				mAboutView.setVisibility(View.GONE);
			}else if (intID == R.id.btnTab3) {
				SystemMethod.trackViewLog(mContext, 103, "Page", "NoteView", null, null);				
				btnTab1.setEnabled(true);
				btnTab2.setEnabled(true);
				btnTab3.setEnabled(false);
				btnTab0.setEnabled(true);

				mExhibitorDtlView.setVisibility(View.GONE);
				mScheduleInfoView.setVisibility(View.GONE);
				mNoteView.setVisibility(View.VISIBLE);
				mAboutView.setVisibility(View.GONE);	
			}else if (intID == R.id.btnTab0) {
				SystemMethod.trackViewLog(mContext, 104, "Page", "AboutView", null, null);				
				btnTab1.setEnabled(true);
				btnTab2.setEnabled(true);
				btnTab3.setEnabled(true);
				btnTab0.setEnabled(false);

				mExhibitorDtlView.setVisibility(View.GONE);
				mScheduleInfoView.setVisibility(View.GONE);
				mNoteView.setVisibility(View.GONE);
				mAboutView.setVisibility(View.VISIBLE);	
			}
		}

	};
}
