/*
 * Shows the details of one technical seminar, picked by the "SeminarID" extra of the host
 * activity's intent. initView inflates the layout, injects the annotated views and, on non-phone
 * devices, narrows the container to a stored header width. initData prepares image options and
 * reads the intent, then processDatas loads speaker rows from a CSV file and seminar rows from the
 * list App shares, matches the seminar and its speaker row, and fills or hides each section.
 * onClick then uses the fields filled by processDatas to open the exhibitor page, dial the speaker
 * or start an email.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.model.SeminarInfo;
import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;
import com.garmenex.ChinaPlas.util.CSVReader;
import com.garmenex.ChinaPlas.util.GetCsvDatas;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The String fields below are set by processDatas and read again in onClick, so the click handlers
 * depend on processDatas having run first.
 */
public class SeminarDetailsFragment extends MyBaseFragment implements
		View.OnClickListener {
	
	private static final String TAG = "SeminarDetailsFragment";
	
	private View view;
	
	// TextView
	@ViewInject(R.id.tv_seminardtl_section)
	private TextView tv_section;
	@ViewInject(R.id.tv_seminardtl_topic)
	private TextView tv_topic;
	@ViewInject(R.id.tv_seminardtl_company)
	private TextView tv_company;
	@ViewInject(R.id.seminar_information)
	private TextView seminar_information;
	@ViewInject(R.id.tv_seminar_information)
	private TextView tv_information;
	@ViewInject(R.id.seminar_speaker)
	private TextView seminar_speaker;
	@ViewInject(R.id.tv_seminar_speaker)
	private TextView tv_speaker;
	@ViewInject(R.id.seminar_query)
	private TextView seminar_query;
	@ViewInject(R.id.tv_seminar_email)
	private TextView tv_email;
	@ViewInject(R.id.tv_seminar_tel)
	private TextView tv_tel;
	@ViewInject(R.id.tv_seminar_contact_person)
	private TextView tv_seminar_contact_person;

	
	@ViewInject(R.id.tv_seminardtl_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_seminardtl_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_seminardtl_roomNO)
	private TextView tv_roomNO;
	@ViewInject(R.id.tv_seminardtl_booth)
	private TextView tv_booth;
	
	/**
	 * tv_ad_des and rl_ad are not injected; they are looked up by id only when the sponsored ad
	 * block is shown.
	 */
	private TextView tv_ad_des;
	// ImageView
	@ViewInject(R.id.iv_colorBar)
	private ImageView iv_colorBar;
	@ViewInject(R.id.iv_seminar_banner)
	private ImageView iv_adBanner;

	private String oDeviceType;
	private Context mContext;
	private BufferedReader bReader;
	private InputStream is;
	/**
	 * These stay null when no seminar or speaker row matches. companyId2 is set only by queryDB
	 * and is then never reset.
	 */
	private String mSeminarID, topic, company, date, time, section, roomNO,
			booth, companyID, companyId2, seminarySummary, speakerName,
			speakerEmail, speakerTel, contactPerson, adCompanyId, langID;
	/**
	 * Holds a color resource id. It stays 0 when the hall has none of the letters W, N or E, and
	 * setBackgroundResource(0) then leaves the bar without a background.
	 */
	private int color;
	private ArrayList<SeminarInfo> mSenimarInfos;
	private ArrayList<SeminarSpeaker> mSpeakerLists;
	private RelativeLayout rl_ad;
	private ImageLoader imgloader;
	private DisplayImageOptions imgOptions;
	private Intent intent;

	@Override
	public View initView(LayoutInflater inflater) {
		// xutils
		this.view = inflater.inflate(R.layout.f_seminar_details, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth is parsed even on phones, so a stored value that is not a number throws
		// NumberFormatException here, before the device check.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
				rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (!oDeviceType.equals("Phone"))
			rl.setLayoutParams(rl_params);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		imgloader = ImageLoader.getInstance();
		// mContext is set in initView, so initView must run before initData.
		intent = ((Activity) mContext).getIntent();
		processDatas();
	}

	private void processDatas() {
		// The speaker list and the seminar list must both be loaded before the search below runs.
		mSeminarID = intent.getStringExtra("SeminarID");
		adCompanyId = intent.getStringExtra("adCompanyID");
		// 获取演讲人信息并生产LISTs
		getSpeakCsvByUtil();
		// 获取研讨会信息
		getSeminarInfoCsv();
		LogUtil.i(TAG, "M:seminarID=" + mSeminarID);
		LogUtil.i(TAG, "M:adCompanyId=" + adCompanyId);

		// This is a linear search that stops at the first seminar whose eventID equals mSeminarID.
		// If none matches, companyID stays null and the toast branch runs.
		int size = mSenimarInfos.size();
		LogUtil.i(TAG, "size=" + size);
		for (int i = 0; i < size; i++) {
			if (mSenimarInfos.get(i).eventID.equals(mSeminarID)) {
				LogUtil.i(TAG, "mSenimarInfos.get(i).eventID="
						+ mSenimarInfos.get(i).eventID);
				topic = mSenimarInfos.get(i).topic;
				company = mSenimarInfos.get(i).presentCompany;
				date = mSenimarInfos.get(i).date;
				time = mSenimarInfos.get(i).time;
				roomNO = mSenimarInfos.get(i).roomNo;
				booth = mSenimarInfos.get(i).booth;
				section = mSenimarInfos.get(i).hall;
				LogUtil.i(TAG, "section=" + section);
				companyID = mSenimarInfos.get(i).companyID;
				langID = mSenimarInfos.get(i).langID;
				LogUtil.i(TAG, "companyID=" + companyID);
				break;
			}
		}

		// A null companyID serves as the "seminar not found" signal. A matched seminar whose
		// companyID is null also ends in the toast.
		if (companyID != null) {
			for (int i = 0, speakSize = mSpeakerLists.size(); i < speakSize; i++) {
				// Only the first speaker row with this eventID in the seminar's language is used.
				if (mSpeakerLists.get(i).eventID.equals(mSeminarID) && mSpeakerLists.get(i).langID.equals(langID)) {
					seminarySummary = mSpeakerLists.get(i).seminarSummary;
					speakerName = mSpeakerLists.get(i).speakerName;
					speakerEmail = mSpeakerLists.get(i).email;
					contactPerson = mSpeakerLists.get(i).contactPerson;
					speakerTel = mSpeakerLists.get(i).tel;
					break;
				}
			}
			if(!TextUtils.isEmpty(section))
		{
			
				// The letters are tested in the order W, N, E, so a hall such as "WN" gets red and
				// "N2" gets green.
				if (section.contains("W")) {
					color = R.color.red;
				} else if (section.contains("N")) {
					color = R.color.green;
				} else if (section.contains("E")) {
					color = R.color.blue;
				
			}
		}	iv_colorBar.setBackgroundResource(color);
			// Double spaces in the CSV text mark line breaks, so "Topic  Subtitle" is shown as two
			// lines. The summary below turns them into blank lines instead.
			tv_topic.setText(topic.replaceAll("  ", "\n"));
			tv_company.setText(company);
			// setFlags replaces the paint's whole flag set with just the underline flag. Together
			// with the opaque blue 0xff0000ff, this makes the company look like a link.
			tv_company.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			tv_company.setTextColor(0xff0000ff);
			tv_date.setText(getResources().getString(R.string.seminar_date)+date);
			tv_time.setText(getResources().getString(R.string.seminar_time)+time);
			tv_roomNO.setText(getResources().getString(R.string.seminar_roomNO)+roomNO);
			tv_booth.setText(getResources().getString(R.string.seminar_booth)+booth);
			tv_section.setText(getResources().getString(R.string.seminar_section)+section);
			tv_company.setOnClickListener(this);
			// Each section is hidden when its data is empty. The speaker section depends only on
			// speakerName.
			if (TextUtils.isEmpty(speakerName)) {
				seminar_speaker.setVisibility(View.GONE);
			} else {
				tv_speaker.setText(speakerName.replaceAll("  ", "\n"));
			}
			// The contact section appears if any one of the three values is present. Empty ones
			// are still set, as blank text.
			if (TextUtils.isEmpty(speakerEmail) && TextUtils.isEmpty(speakerTel)
					&& TextUtils.isEmpty(contactPerson)) {
				seminar_query.setVisibility(View.GONE);
			} else {
				tv_seminar_contact_person.setText(contactPerson);
				tv_email.setText(speakerEmail);
				tv_tel.setText(speakerTel);
				tv_email.setTextColor(0xff0000ff);// 蓝色
				tv_tel.setTextColor(0xff0000ff);
				tv_email.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
				tv_tel.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
				tv_email.setOnClickListener(this);
				tv_tel.setOnClickListener(this);
			}
			if (TextUtils.isEmpty(seminarySummary)) {
				seminar_information.setVisibility(View.GONE);
			} else {
				tv_information.setText(seminarySummary.replaceAll("  ", "\n\n"));
			}
			LogUtil.i(TAG, "companyID=" + companyID + ",adCompanyId="
					+ adCompanyId);
			// 赞助巿场广告
			if (companyID.equals(adCompanyId)) {
				rl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
				tv_ad_des = (TextView) view.findViewById(R.id.tv_seminar_ad_description);
				rl_ad.setVisibility(View.VISIBLE);
				imgloader.displayImage(
						intent.getStringExtra("imgUrl"), iv_adBanner, imgOptions);
				if(TextUtils.isEmpty(TechnicalSeminarFragment.description))
					tv_ad_des.setVisibility(View.GONE);
				else
				tv_ad_des.setText(TechnicalSeminarFragment.description.replaceAll("  ", "\n\n"));
			}
		} else {
			Toast.makeText(mContext,
					getString(R.string.nodata), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		// queryDB runs on every tap. A non-null companyId2 means the company was found in the
		// Exhibitor table, and the exhibitor page is then opened with companyID.
		case R.id.tv_seminardtl_company:// 研讨会单位跳转
			queryDB();
			if (companyId2 == null) {
				Toast.makeText(mContext, "没有找到参展商", Toast.LENGTH_SHORT).show();
			} else {
				i = new Intent(mContext, ExhibitorDetailActivity.class);
				i.putExtra("CompanyID", companyID);
				System.out.println("SeminarDetailsFragment---companyID---tv_company----"
						+companyID+tv_company);
				mContext.startActivity(i);
				// The fade transition is applied only on devices stored as "Pad".
				if(oDeviceType.equals("Pad"))
				((Activity) mContext).overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.tv_seminar_tel:// 演讲人电话
			try {
				// ACTION_CALL dials straight away instead of opening the dialer. If no app handles
				// it, a toast is shown.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + speakerTel));
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(mContext,
						getString(R.string.exception_toast_phone),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_seminar_email:// 演讲人E-mail
			try {
				// ACTION_SENDTO with a mailto: URI is offered only to email apps.
				Uri uri = Uri.parse("mailto:" + speakerEmail);
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(mailIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(mContext, getString(R.string.exception_toast_email),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Converts full-width characters to their half-width forms. The ideographic space (12288)
	 * becomes an ASCII space, and characters from 65281 to 65374 are shifted down by 65248; for
	 * example, full-width 'Ａ' (65313) becomes 'A' (65).
	 */
	public static String ToDBC(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Looks up companyID in the Exhibitor table, keeping the CompanyID of the last row the cursor
	 * returns. With no rows, companyId2 keeps its earlier value. companyID is non-null here
	 * because the company listener is set only inside the companyID != null branch.
	 */
	private void queryDB() {
		ExhibitorDBHelper mDBHelper = new ExhibitorDBHelper(mContext);
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor cursor = db.query("Exhibitor", null, "CompanyID=?",
				new String[] { companyID }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				companyId2 = cursor.getString(cursor.getColumnIndex("CompanyID"));
			}
		}
		db.close();
		cursor.close();
	}

	private void getSeminarInfoCsv() {
		// This shares App's list; an ad can open this screen before the seminar list has loaded
		// it, so it is read from the CSV here when App has none yet.
		if (App.mSenimarInfos == null)
			App.mSenimarInfos = GetCsvDatas.getSeminarInfoCSV(SystemMethod.getCurLanguage(mContext));
		// The field refers to the same list object as App.mSenimarInfos, so whatever language was
		// loaded first is used on every later visit.
		mSenimarInfos = App.mSenimarInfos;
		LogUtil.i(TAG, "mSenimarInfos===" + mSenimarInfos.size() + ",");
	}

	private void getSpeakCsvByUtil() {
		long startTime = System.currentTimeMillis();
		// The list is cleared or created first, so repeated loads do not add duplicate rows.
		if (mSpeakerLists != null) {
			mSpeakerLists.clear();
		} else {
			mSpeakerLists = new ArrayList<SeminarSpeaker>();
		}
		String filePath = App.rootDir + "TechnicalSeminar/";
		// The resolved path is App.rootDir followed by "TechnicalSeminar/SeminarSpeaker.csv".
		File speakerCSVFile = new File(filePath + "SeminarSpeaker.csv");

		try {
			// the copy on the SD card takes precedence over the bundled asset
			if (speakerCSVFile.exists()) {
				bReader = new BufferedReader(new FileReader(speakerCSVFile));
			} else {
				AssetManager am = mContext.getAssets();
				is = am.open("TechnicalSeminar/SeminarSpeaker.csv");
				bReader = new BufferedReader(new InputStreamReader(is));
			}
			CSVReader csvReader = new CSVReader(bReader);
			String[] resultStrings;
			// Each CSV row must have at least 14 fields. Fields 0 to 13 are passed in order to the
			// SeminarSpeaker constructor.
			while ((resultStrings = csvReader.readNext()) != null) {
				SeminarSpeaker speaker = new SeminarSpeaker(resultStrings[0],
						resultStrings[1], resultStrings[2], resultStrings[3],
						resultStrings[4], resultStrings[5], resultStrings[6],
						resultStrings[7], resultStrings[8], resultStrings[9],
						resultStrings[10], resultStrings[11],resultStrings[12], resultStrings[13]);
				mSpeakerLists.add(speaker);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing bReader also closes the file or asset stream it wraps.
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.i(TAG, "speaklists=" + mSpeakerLists.size());
		// Logs the milliseconds that have passed since startTime, which covers opening and parsing
		// the CSV.
		SystemMethod
				.getDuringTime(
						TAG,
						"读取sd卡SeminarSpeaker.csv所花费的时间为：",
						startTime);
	}
}
