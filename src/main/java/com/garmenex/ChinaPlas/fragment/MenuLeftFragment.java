/*
 * Builds the side menu of settings actions and runs the favourite-exhibitor sync. init() reads the
 * "Login" preferences to choose one of two label and icon lists, which differ in length. The click
 * listener maps positions using the same login flag, so the lists and the switch must change
 * together. Reset, logout and language change call init() again to rebuild the menu. Syncing posts
 * locally queued favourite additions and removals from the "MyExhibitor" preferences, then
 * rewrites the Exhibitor and ExhibitorUserUpdate tables and those preferences from the server's
 * reply.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.activity.LoginActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.adapter.NavListADT;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.database.InterestedProductLangDBHelper;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.ExhibitorUserUpdate;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.ShareSDKDialog;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.network.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import sanvio.libs.util.DialogUtils;

public class MenuLeftFragment extends BaseFragment {
	public static final String TAG = "MenuLeftFragment";
	private Context mContext;

	/**
	 * Labels shown in the menu, replaced by each getNavList call; privaryPolicy and userTerms read
	 * the clicked label from here by position, so it must match the list currently in the adapter.
	 */
	private String[] mNavList;
	private ListView mListView;
	/**
	 * Icons paired by index with mNavList; init keeps both arrays the same length, nine when
	 * logged in and eight otherwise.
	 */
	private int[] mIconList;
	/**
	 * Language code from SystemMethod, read in onCreate and again after a language switch, and
	 * passed with the label into clsMainIcon titles.
	 */
	private int mCurLanguage;

	private View mView;

	public static final int CHANGE = 0;
	private Intent intent;

	private String title;
	private String oDeviceType;
	private clsMainIcon moclsMainIcon;
	clsMainIcon oclsMainIcon;

	private SharedPreferences sp_login;
	/**
	 * Value of "login" in the "Login" preferences as last read by init(); the click listener and
	 * onResume compare it with "success".
	 */
	private String login;
	private List<ExhibitorUserUpdate> userUpdates;
	/**
	 * The helpers and their database handles are created together once in onCreateView, reused by
	 * reset and sync for update, delete and insert, and closed in onDestroy.
	 */
	private ExhibitorDBHelper mExhibitorDBHelper;
	private SQLiteDatabase dbExhibitor;
	private ExhibitorUserUpdateDB mUserUpdateDB;
	private SQLiteDatabase dbUpdate;

	private SharedPreferences sp_MyExhibitor;
	/**
	 * Created in syncExhibitor; the post callback in syncMyExhibitor writes through this editor,
	 * so syncExhibitor must have run first.
	 */
	private SharedPreferences.Editor myExhibitorEditor;

	private ArrayList<String> listsAddedId;
	private ArrayList<String> listsAddedTime;
	private ArrayList<String> listsRemovedId;
	private ArrayList<String> listsRemovedTime;

	private String addedExhibitorID;
	private String addedExhibitorTime;
	private String removedExhibitorID;
	private String removedExhibitorTime;
	/**
	 * Split results of the four "###"-joined preference strings; index i of an id array pairs with
	 * index i of the matching time array.
	 */
	private String[] tokenAddIds;
	private String[] tokenAddTimes;
	private String[] tokenRemoveIds;
	private String[] tokenRemoveTimes;
	
	private String date;
	/**
	 * Trimmed text of the label elements in the last sync response, in the form "id,time|id,time".
	 */
	private String responseSyncData;
	private String[] tokens;
	private ArrayList<String> datas;
	private ArrayList<String> datas2;
	private String[] tokens2;
	private ArrayList<String> datasId;
	private ArrayList<String> datasTime;
	private String[] tokenTime;
	private NavListADT adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		mContext = getActivity();

		mCurLanguage = SystemMethod.getCurLanguage(mContext);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		mView = inflater.inflate(R.layout.f_leftmenu, container, false);

		mListView = (ListView) mView.findViewById(R.id.leftListView);
		
		// Read on each view creation; every activity-opening method compares it with "Pad" to
		// choose fade transitions.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		
		// The null check creates the helpers once per fragment instance, even if the view is
		// recreated; mUserUpdateDB is created only here, so this one check covers both.
		if (mExhibitorDBHelper == null) {
			mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
			dbExhibitor = mExhibitorDBHelper.getReadableDatabase();

			mUserUpdateDB = new ExhibitorUserUpdateDB(mContext);
			dbUpdate = mUserUpdateDB.getReadableDatabase();// 准备好读取数据库
		}

		return mView;
	}

	/**
	 * The logged-in list has nine labels with sync and logout at 3 and 4. The logged-out list has
	 * eight, with login at 3, so reset, privacy, terms and share sit one position lower. Any
	 * change here must be mirrored in init's icon arrays and in the click switch.
	 */
	public String[] getNavList(String login) {
		if (login!=null&&login.equals("success")) {
			mNavList = new String[] {
					getString(R.string.setting_language),
					getString(R.string.setting_website),
					getString(R.string.setting_add_to_calendar),
					getString(R.string.setting_sync),
					getString(R.string.setting_logout),
					getString(R.string.setting_reset_all),
					getString(R.string.setting_privacy_policy),
					getString(R.string.setting_use_terms),
					getString(R.string.share_app)
					};
		} else {
			mNavList = new String[] {
					getString(R.string.setting_language),
					getString(R.string.setting_website),
					getString(R.string.setting_add_to_calendar),
					getString(R.string.setting_preregistered_login),
					getString(R.string.setting_reset_all),
					getString(R.string.setting_privacy_policy),
					getString(R.string.setting_use_terms),
					getString(R.string.share_app)
					};
		}
		return mNavList;
	}

	/**
	 * Rebuilds the adapter from the stored login state, so the menu reflects it after onResume, a
	 * language change, a reset or a logout. It needs mContext from onCreate and mListView from
	 * onCreateView.
	 */
	public void init() {
		
		sp_login = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
		// A missing key gives "", which takes the logged-out branch, as does the "logout" value
		// written by reset and logout.
		login = sp_login.getString("login", "");
		
		if (login!=null && login.equals("success")) {
			LogUtil.i(TAG, "登录成功");
			getNavList(login);
			mIconList = new int[] {
					R.drawable.language,
					R.drawable.set_01, // website
					R.drawable.set_02, // add_to_calendar
					R.drawable.sync,
					R.drawable.logout, 
					R.drawable.set_03, // reset
					R.drawable.set_04, 
					R.drawable.set_05, // terms of use
					R.drawable.share_app
					};
			// set the list of navigation
			mListView.setAdapter(new NavListADT(mContext, mIconList, mNavList, "MenuLeftFragment"));
		} else {
			LogUtil.i(TAG, "还未登录");
			getNavList(login);
			mIconList = new int[] {
					R.drawable.language,
					R.drawable.set_01, // website
					R.drawable.set_02, // add_to_calendar
					R.drawable.login,
					R.drawable.set_03, // reset
					R.drawable.set_04, 
					R.drawable.set_05, // terms of use
					R.drawable.share_app
					};
			// set the list of navigation
			mListView.setAdapter(new NavListADT(mContext, mIconList, mNavList, "MenuLeftFragment"));
		}
		// The listener reads the login field at click time, which this method has just refreshed,
		// so positions map onto the list now shown.
		mListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		// init() must come first, because it refreshes this.login, which the check below reads.
		init();
		// This is the activity's intent extra, checked together with the stored state read by init().
		// While both say "success", both sync steps run on every resume, not only on the first one.
		String login = ((Activity)mContext).getIntent().getStringExtra("login");
		if (login!=null && login.equals("success") && "success".equals(this.login)) {
			syncMyExhibitor();
			sync();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mUserUpdateDB is created in the same block as mExhibitorDBHelper, so this one null check
		// covers closing both.
		if (mExhibitorDBHelper != null) {
			mExhibitorDBHelper.close();
			mUserUpdateDB.close();
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Two switches are chosen by the login field because the logged-in menu inserts sync and
	 * logout at positions 3 and 4; for example, position 4 is logout when logged in and reset when
	 * logged out.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		private int pos;

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (login!=null&&login.equals("success")){
				switch (position) {
				case 0:
					selectLanguage();
					break;
				case 1:
					homeWebsite();
					break;
				case 2:
					addCalendar();
					break;
				case 3:
					
					// Only OK starts the upload; the null listener makes Cancel just close the
					// dialog.
					DialogUtils.showAlertDialog(mContext, R.string.syncMessage,R.string.ok, R.string.cancel,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									syncMyExhibitor();
								}
							}, null);
					
					// This runs as soon as the dialog is shown, not after the choice, so the local
					// list is reloaded whether or not the user confirms.
					sync();
					break;
				case 4:
					logout();
					break;
				case 5:
					resetAllData();
					break;
				case 6:
					// The clicked position is passed on so the method can read the label at the
					// same index of mNavList.
					privaryPolicy(position);
					break;
				case 7:
					userTerms(position);
					break;
				case 8:
					showShare();
					break;
				case 9:
					businessCardLists();
					break;
				case 10:
					qrcodeScanner();
					break;
					
				case 11:
					showShare();
					break;
					
				default:
					break;
				}
				}else{
					switch (position) {
					case 0:
						selectLanguage();
						break;
					case 1:
						homeWebsite();
						break;
					case 2:
						addCalendar();
						break;
					case 3:
						login();
						break;
					case 4:
						resetAllData();
						break;
					case 5:
						privaryPolicy(position);
						break;
					case 6:
						userTerms(position);
						break;
					case 7:
						showShare();
						break;
						
					case 8:
						businessCardLists();
						break;
					case 9:
						qrcodeScanner();
						break;
						
					case 10:
						showShare();
						break;
						
					default:
						break;
					}
				}
				
		}
	};

	private void selectLanguage() {
		// The dialog order is EN, TC, SC, and the switch below maps these item indices to language
		// codes.
		final String[] languages = { getString(R.string.Language_EN),
				getString(R.string.Language_TC),
				getString(R.string.Language_SC) };
		AlertDialog.Builder builderLanguage = new AlertDialog.Builder(mContext);
		builderLanguage.setTitle(R.string.select_Language);
		builderLanguage.setItems(languages, new DialogInterface.OnClickListener() {
			private int cHANGE;

			public void onClick(DialogInterface dialog, int item) {
				int Language = 0;
				// Item 0 gives code 1 and item 2 gives code 2; item 1 has no case and keeps 0.
				switch (item) {
				case 0:
					Language = 1;// en
					break;
				case 2:
					Language = 2;// sc
					break;
				}
				SystemMethod.switchLanguage(mContext, Language);
				mCurLanguage = SystemMethod.getCurLanguage(mContext);
				// init() rebuilds the labels in the new language, and the cast requires the
				// fragment to be hosted by MainActivity.
				init();
				((MainActivity) mContext).sendMessageToHandler();
			}
		});
		builderLanguage.create().show();
	}

	private void homeWebsite() {
		// Labels and urls come from two resource arrays matched by index; the chosen label's index
		// picks its url, so both arrays must keep the same order and length.
		final String[] items = mContext.getResources().getStringArray(
				R.array.url_ver);
		final String[] urls = mContext.getResources().getStringArray(
				R.array.urls);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.select_url);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(urls[item]);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		builder.create().show();
	}

	private void addCalendar() {
		DialogUtils.showAlertDialog(mContext, R.string.ask_addToCalendar, R.string.ok, R.string.cancel,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SystemMethod.addToCalendar(mContext);
					}
				}, null);
	}

	private void resetAllData() {
		// All the clearing below runs only when Yes is chosen.
		DialogUtils.showAlertDialog(mContext, R.string.ask_clear, R.string.yes, R.string.no,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// clear MyFavorite
						ExhibitorDBHelper dbHelper = new ExhibitorDBHelper(mContext);
						dbHelper.clearFavourite();
						ScheduleInfoDBHelper db = new ScheduleInfoDBHelper(mContext);
						db.chearAll();
						// Empties the local favourite queue and resets IsFavourite on every
						// Exhibitor row, so both tables agree after favourites are cleared.
						dbUpdate.delete("ExhibitorUserUpdate", null, null);
						ContentValues cv = new ContentValues();
						cv.put("IsFavourite", 0);
						dbExhibitor.update("Exhibitor", cv, null, null);
						
						// clear login status.
						sp_login.edit().putString("login", "logout").commit();
						init();

						// clear product favorite list
						InterestedProductLangDBHelper mLangDBHelper = new InterestedProductLangDBHelper(mContext);
						mLangDBHelper.clearData();

						SharedPreferences sp = mContext.getSharedPreferences("My_NameCard",Context.MODE_PRIVATE);
						
						// The name card flag is reset together with deleting every NameCard row;
						// the helper is closed right away because it is used only here.
						sp.edit().putBoolean("IsCreatedNameCard", false)
								.commit();
						NameCardHelper3 mCardHelper3 = new NameCardHelper3(mContext);
						SQLiteDatabase db_nameCard = mCardHelper3.getWritableDatabase();
						db_nameCard.delete("NameCard", null, null);
						mCardHelper3.close();
						SystemMethod.setBooleanSharedPreferences(mContext,
								"IsRegister", false);
						
					}
				}, null);
	}

	private void privaryPolicy(int position) {
		intent = new Intent(mContext, WebContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		oclsMainIcon = new clsMainIcon();
		oclsMainIcon.setIconID("99");
		// Position must index the current mNavList; the click handler passes 6 when logged in and
		// 5 otherwise, both of which point at the privacy label.
		oclsMainIcon.setTitle(mCurLanguage, mNavList[position]);
		intent.putExtra("clsMainIcon", oclsMainIcon);
		
		// title
		switch (SystemMethod.getCurLanguage(mContext)) {
		case 1:
			title = "Privacy Policy Statement";
			break;
		case 2:
			title = "私隐政策声明";
			break;
		default:
			title = "私隱政策聲明";
			break;
		}
		intent.putExtra("title", title);
		startActivity(intent);
		// The fade transition is applied only when the stored device type is "Pad"; other devices
		// get the default animation.
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}

	private void userTerms(int position) {
		intent = new Intent(mContext, WebContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		oclsMainIcon = new clsMainIcon();
		oclsMainIcon.setIconID("100");
		oclsMainIcon.setTitle(mCurLanguage, mNavList[position]);
		intent.putExtra("clsMainIcon", oclsMainIcon);
		
		// Preset to "" before the switch, though every branch, including default, assigns a title.
		title = "";
		switch (SystemMethod.getCurLanguage(mContext)) {
		case 1:
			title = "Terms of User";
			break;
		case 2:
			title = "使用条款";
			break;
		default:
			title = "使用條款";
			break;
		}
		intent.putExtra("title", title);
		startActivity(intent);

		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}
	
	/**
	 * Opens LoginActivity like login() does, but without the "from" extra.
	 */
	private void myQRCode() {
		intent = new Intent(mContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", mContext.getResources().getString(R.string.login_title));
		startActivity(intent);
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}
	
	private void businessCardLists() {
		intent = new Intent(mContext, AllNameCardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", mContext.getResources().getString(R.string.qrcode_all));
		startActivity(intent);
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}
	
	private void qrcodeScanner() {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", mContext.getResources().getString(R.string.qrcode_scanner));
		startActivity(intent);
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}
	
	private void login() {
		intent = new Intent(mContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", mContext.getResources().getString(R.string.login_title));
		// Marks the launch with "from" set to "LeftMenu"; myQRCode opens the same activity without
		// it.
		intent.putExtra("from", "LeftMenu");
		startActivity(intent);
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}
	}
	
	private void logout() {
		DialogUtils.showAlertDialog(mContext, R.string.logout_message, R.string.ok, R.string.cancel,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Writes "logout" rather than removing the key; init() treats this like
						// any value other than "success".
						sp_login.edit().putString("login", "logout").commit();
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
						sp.edit().putString("DefaultSP", "test").commit();
						init();
					}
				}, null);
	}
	
	
	private void showShare() {
		
		ShareSDKDialog share = new ShareSDKDialog();
		LogUtil.i(TAG,"Constant.SHARE_IMAGE_PATH="+Constant.SHARE_IMAGE_PATH);
		// Passes the share text, an image address, the share link and the local image path from
		// Constant to the share dialog.
		share.showDialog(mContext, getString(R.string.share_setting_text), "http://www.chinaplasonline.com/apps/2016/images/icon.png", getString(R.string.share_setting_url), Constant.SHARE_IMAGE_PATH);
	}
	
	
	/** 
	 * Preparing to synchronize the user favorite data between server and local 
	 */
	private void sync() {
		// One list is reused and cleared each time, so entries do not pile up across calls; after
		// getMyExhibitorLists fills it, the result is only logged here.
		if (userUpdates == null) {
			userUpdates = new ArrayList<ExhibitorUserUpdate>();
		} else {
			userUpdates.clear();
		}
		mUserUpdateDB.getMyExhibitorLists(userUpdates);
		
		LogUtil.i(TAG+"_sync()", "userUpdates.toString()="+userUpdates.toString());
	}
	
	/**
	 * From localDB to server, POST data
	 * synchronize the user favorite data between server and local 
	 */
	private void syncMyExhibitor() {
		
		// The progress dialog is dismissed in both the failure and success callbacks.
		final ProgressDialog pb = ProgressDialog.show(mContext, getString(R.string.loading), getString(R.string.loading));
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String sync_date = formatter.format(curDate);
		// sync_date is stored before the request is sent, so it is kept even when the post fails.
		sp_login.edit().putString("sync_date", sync_date).commit();
		
		// vmid is "" when the "Login" preferences hold no value for it.
		String vmid = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("vmid", "");
		
		LogUtil.i(vmid, "vmid="+vmid);
		// Must run before the loops, because it fills the token arrays and creates
		// myExhibitorEditor.
		syncExhibitor();
		String txtLogUpdate = "";
		String txtLogDelete = "";
		// Builds "id,time" pairs joined by "|"; for example, stored IDs "12###34" with times
		// "t1###t2" give "12,t1|34,t2". An empty stored string splits to one empty token, which is
		// skipped, so the result is "". The separator depends on i rather than on whether anything
		// was written yet.
		for(int i=0; i<tokenAddIds.length; i++) {
			if (!tokenAddIds[i].equals("")) {
				txtLogUpdate += (i==0?"":"|")+tokenAddIds[i]+","+tokenAddTimes[i];
			}
		}
		
		// Same pairing for the removal queue, producing txtLogDelete.
		for(int i=0; i<tokenRemoveIds.length; i++) {
			if (!tokenRemoveIds[i].equals("")) {
				txtLogDelete += (i==0?"":"|")+tokenRemoveIds[i]+","+tokenRemoveTimes[i];
			}
		}
		
		// The callbacks run after this method has returned, so the fields they read must not be
		// replaced in between.
		SystemMethod.postFavouriteData(vmid, txtLogUpdate, txtLogDelete, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Log.e(TAG, "post favourite fail.");
				pb.dismiss();
				Toast.makeText(mContext, getString(R.string.syncFailure), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Log.i(TAG, "success post favourite");
				// The reply is treated as HTML; the favourite list is taken from the combined text
				// of all its label elements.
				String response = new String(responseBody);
				Document doc = Jsoup.parse(response);
				Elements oElement = doc.getElementsByTag("label");
				if(oElement != null) {
					responseSyncData = oElement.text().trim();
					
					Log.i(TAG, "responseSyncData="+responseSyncData);
					// An empty label text leaves the tables and the added-ID preferences
					// untouched, though the removed keys are still cleared below.
					if(!responseSyncData.equals(""))
					{
						// Each "|" piece is split at ","; index 0 is the company ID and index 1
						// the time, so every piece needs a comma.
						tokens = responseSyncData.split("\\|");
						datas = new ArrayList<String>();
						datas2 = new ArrayList<String>();
						datasId = new ArrayList<String>();
						datasTime = new ArrayList<String>();
						datas= new ArrayList<String>(Arrays.asList(tokens));
						for(int i=0;i<datas.size();i++)
						{
							//user favourite company id
							tokens2 = datas.get(i).split(",");
							String id = tokens2[0]; //company id
							String time = tokens2[1]; // favourite time
							datasId.add(id); // add company id to an array
							datasTime.add(time);
						}						
						
						LogUtil.i(TAG, "datas.size()="+datas.size());
						// All rows are deleted before reinserting, so the table holds exactly the
						// server's list rather than a merge with the local queue.
						dbUpdate.delete("ExhibitorUserUpdate", null, null);
						String itemId = "";
						String id;
						for(int p=0;p<datasId.size();p++)
						{
							id = datasId.get(p);
							// Joins the IDs with "###", the same format syncExhibitor splits; for
							// example, IDs 12 and 34 give "12###34".
							if(p == 0)
							{
								itemId = datasId.get(0);
							}
							else
							{
								itemId=itemId+"###"+id;
							}
							
							//Modify the user's favorite mark to local DB
							ContentValues cv=new ContentValues();
							cv.put("IsFavourite", 1);
							// Only rows whose CompanyID appears in the reply are set to 1; other
							// rows keep their current value.
							dbExhibitor.update("Exhibitor", cv, "CompanyID=?", new String[]{id});
							
							ContentValues cv2 = new ContentValues();
							cv2.put("IsFavourite", 1);
							cv2.put("CompanyID", id);
							dbUpdate.insert("ExhibitorUserUpdate", null, cv2);
						}		
						myExhibitorEditor.putString("MyExhibitorAddID", itemId).commit();						
						String itemTime = "";
						for(int p=0;p<datasTime.size();p++)
						{
							if(p == 0)
							{
								itemTime = datasTime.get(0);
							}
							else
							{
								itemTime=itemTime+"###"+datasTime.get(p);
							}
						}
						myExhibitorEditor.putString("MyExhibitorAddTime", itemTime).commit();	
					}				
					
				}
				else
					Log.i(TAG, "oElement=null");
				
				// The removal queue was sent in this post, so both keys are emptied after any
				// successful response.
				myExhibitorEditor.putString("MyExhibitorRemovedID", "");
				myExhibitorEditor.putString("MyExhibitorRemovedTime", "");
				myExhibitorEditor.commit();
				
				pb.dismiss();
				Toast.makeText(mContext, getString(R.string.syncSuccess), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Loads the four "###"-joined queue strings from the "MyExhibitor" preferences, splits them
	 * into the token arrays and lists, and creates the editor the sync callback later uses.
	 */
	private void syncExhibitor() {
		//Clear the array at first stage
		if(listsAddedId == null)
		{
			listsAddedId = new ArrayList<String>();
			listsAddedTime = new ArrayList<String>();
		}
		else
		{
			listsAddedId.clear();
			listsAddedTime.clear();
		}			
		if(listsRemovedId == null)
		{
			listsRemovedId = new ArrayList<String>();
			listsRemovedTime = new ArrayList<String>();
		}
		else
		{
			listsRemovedId.clear();
			listsRemovedTime.clear();
		}		
		
		//Preparing the company id
		sp_MyExhibitor = mContext.getSharedPreferences("MyExhibitor", Context.MODE_APPEND);
		myExhibitorEditor = sp_MyExhibitor.edit();		
		addedExhibitorID = sp_MyExhibitor.getString("MyExhibitorAddID", ""); //Get favorite lists
		addedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorAddTime", ""); //Get favorite time lists
		removedExhibitorID = sp_MyExhibitor.getString("MyExhibitorRemovedID", ""); //Get removed favorite lists
		removedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorRemovedTime", ""); //Get removed favorite time lists
		tokenAddIds = addedExhibitorID.split("###");
		tokenAddTimes = addedExhibitorTime.split("###");
		tokenRemoveIds = removedExhibitorID.split("###");
		tokenRemoveTimes = removedExhibitorTime.split("###");
		
		// The lists are rebuilt from the tokens, replacing the ones cleared above; only the added
		// IDs are logged.
		listsAddedId = new ArrayList<String>(Arrays.asList(tokenAddIds));
		listsAddedTime = new ArrayList<String>(Arrays.asList(tokenAddTimes));
		listsRemovedId = new ArrayList<String>(Arrays.asList(tokenRemoveIds));
		listsRemovedTime = new ArrayList<String>(Arrays.asList(tokenRemoveTimes));
		
		LogUtil.i("MenuLeftFragment", "listsAddedId="+listsAddedId.toString());
		date =DateUtil.date6();
	}
	
}
