/*
 * Shows a travel-info list and opens a detail screen for the tapped row. initData reads two
 * pipe-delimited CSV files. For each one it prefers a copy under the app's file root and falls
 * back to a bundled one, then parses it into 36-field records. Agent records are sorted into
 * shared static category lists and bound to the ListView, while hotel records are kept for the
 * recommended-hotel rows. A tap is mapped back to a category list or a hotel record using the
 * category sizes, and that record's fields in the current language go to TravelDetailActivity.
 * initView must run before initData, because parsing uses mContext and the injected ListView.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.TravelDetailActivity;
import com.garmenex.ChinaPlas.adapter.TravelInfoADT;
import com.garmenex.ChinaPlas.database.model.AgentInfo;
import com.garmenex.ChinaPlas.database.model.HotelInfo;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import sanvio.libs.util.FileUtils;

/**
 * Acts as its own item-click and scroll listener. Both are registered only near the end of getCSV,
 * so taps do nothing unless the agent CSV parses that far.
 */
public class TravelInfoFragment extends MyBaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.iv_travelInfo_office_agency)
	private ImageView iv_travelInfo_office_agency;
	@ViewInject(R.id.progressBar_travelInfo)
	private ProgressBar progressBar;
	@ViewInject(R.id.tv_travelInfo_office_agency)
	private TextView tv_travelInfo_office_agency;
	@ViewInject(R.id.tv_travelInfo_official_travel_agency)
	private TextView tv_travelInfo_official_travel_agency;
	private String time;
	private String filePath;
	/**
	 * Kept as a field so the finally block in getCSV can close it, whichever source opened it.
	 */
	private BufferedReader agentBR;
	/**
	 * Every parsed agent record in file order. After classification one entry is removed, and the
	 * rest become the adapter's data.
	 */
	private ArrayList<AgentInfo> mAgentInfos;
	private ArrayList<AgentInfo> mAgentInfosSC;
	private ArrayList<AgentInfo> mAgentInfosTC;
	private ArrayList<AgentInfo> mAgentInfosEN;
	private AgentInfo mAgentInfo;
	/**
	 * Flat token buffer for the agent CSV. Tokens from every line are appended with no reset per
	 * line, so each record's fields sit at fixed absolute indices.
	 */
	private ArrayList<String> listsAgent;
	/**
	 * Category lists filled by getCSV and read by onItemClick to map rows. Being static, they
	 * outlast this fragment and are cleared in place on each load.
	 */
	public static ArrayList<AgentInfo> sponsorLists;
	public static ArrayList<AgentInfo> cooperations;
	public static ArrayList<AgentInfo> recomLists;
	public static ArrayList<AgentInfo> officals;
	public static ArrayList<AgentInfo> endorseds;
	/**
	 * Middle section used by the non-2 layout in onItemClick: endorseds when currLang is 1,
	 * cooperations when it is 0.
	 */
	public static ArrayList<AgentInfo> mlists;
	/**
	 * Holds the Simplified Chinese title of the most recently classified record, so after getCSV
	 * it holds the last record's.
	 */
	public static String title;
	/**
	 * Hotel records from the hotel CSV. The recommended-hotel rows in onItemClick index them
	 * directly, and showImg reads index 0.
	 */
	private ArrayList<HotelInfo> mHotelInfos;
	private ArrayList<HotelInfo> mHotelInfosSC;
	private ArrayList<HotelInfo> mHotelInfosTC;
	private ArrayList<HotelInfo> mHotelInfosEN;
	private HotelInfo mHotelInfo;
	/**
	 * Flat token buffer for the hotel CSV, filled the same way as listsAgent.
	 */
	private ArrayList<String> listsRecHotels;
	private HotelInfo hotelInfo;
	/**
	 * Language index from SystemMethod.getCurLanguage. It picks the field variant every getter
	 * returns, which entry is removed after parsing, and the section layout in onItemClick.
	 */
	private int currLang;
	/**
	 * Scratch values written by agentIntent and getData just before they are put into the detail
	 * intent.
	 */
	private String address, contactor, detailTitle, remarkMore, remark, tel, email, fax, website, logo;
	private Intent intent;
	private View view;
	/**
	 * msg.what value that mHandler treats as an agent list carried in msg.obj.
	 */
	protected static final int AGENT = 1;
	private Context mContext;
	private BufferedReader hotelBR;
	private static final int RECHOTEL = 0;
	protected static final String TAG = TravelInfoFragment.class.getSimpleName();
	/**
	 * Set in initData, not in initView, whose local of the same name shadows it. agentIntent and
	 * getData read it, so initData must run before any click.
	 */
	private String oDeviceType;
	private SharedPreferences sp;

	@Override
	public View initView(LayoutInflater inflater) {
		// With a null root, the layout's own root layout_* attributes are not applied.
		view = inflater.inflate(R.layout.f_travel_info, null);
		mContext = getActivity();
		// Fills the @ViewInject fields from this view; they stay null until this runs.
		ViewUtils.inject(this, view);

		String oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth must parse as an integer even on phones, because these params are built
		// before the device check; a non-numeric value makes Integer.valueOf throw.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// On non-phone devices the content column is narrowed to headerWidth and centred; phones
		// keep the XML layout.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		currLang = SystemMethod.getCurLanguage(mContext);
		// Directory checked first for both CSVs; each parser falls back to the bundled TravelInfo
		// copy when its file is absent here.
		filePath = FileUtils.getFileRootDir(mContext) + "TravelInfo/";
		// Last-modified stamp for the travel info, read only to print it.
		sp = mContext.getSharedPreferences("LastModified",0);
		String time2 = sp.getString("travelInfo", "");
		System.out.println("time2="+time2);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

		// initList resets the buffers, getCSV repeats that reset, and getHotelCSV clears its own
		// buffer, so a reload never appends to old data.
		initList();
		getCSV();
		getHotelCSV();
		System.out.println("time222=" + time);
	}

	/**
	 * The static lists are created only when all five are null; otherwise all five are cleared in
	 * place, so anything holding the old references sees them emptied.
	 */
	private void initList() {
		mAgentInfos = new ArrayList<AgentInfo>();
		if (listsAgent != null) {
			listsAgent.clear();
		} else {
			listsAgent = new ArrayList<String>();
		}
		if (sponsorLists == null && cooperations == null && recomLists == null && officals == null && endorseds == null) {
			sponsorLists = new ArrayList<AgentInfo>();
			recomLists = new ArrayList<AgentInfo>();
			cooperations = new ArrayList<AgentInfo>();
			officals = new ArrayList<AgentInfo>();
			endorseds = new ArrayList<AgentInfo>();
		} else {
			sponsorLists.clear();
			cooperations.clear();
			recomLists.clear();
			officals.clear();
			endorseds.clear();
		}
		if (listsRecHotels != null) {
			listsRecHotels.clear();
		} else {
			listsRecHotels = new ArrayList<String>();
		}

	}

	/**
	 * 获取推荐酒店数据
	 */
	private void getCSV() {
		String agentInfoPath = filePath + "HotelDetail.csv";
		File csvFile = new File(agentInfoPath);
		// Rebuilt on each call; the adapter created at the end receives this new list.
		mAgentInfos = new ArrayList<AgentInfo>();
		if (listsAgent != null) {
			listsAgent.clear();
		} else {
			listsAgent = new ArrayList<String>();
		}
		// Same all-or-nothing reset as initList, which keeps the five lists either all null or all
		// set within this class.
		if (sponsorLists == null && cooperations == null && recomLists == null && officals == null && endorseds == null) {
			sponsorLists = new ArrayList<AgentInfo>();
			recomLists = new ArrayList<AgentInfo>();
			cooperations = new ArrayList<AgentInfo>();
			officals = new ArrayList<AgentInfo>();
			endorseds = new ArrayList<AgentInfo>();
		} else {
			sponsorLists.clear();
			cooperations.clear();
			recomLists.clear();
			officals.clear();
			endorseds.clear();
		}
		try {
			/* 文件不存在时从assets读取数据 */
			if (!csvFile.exists()) {
				// No local file, so the bundled asset is read through the application context
				// instead.
				LogUtil.i(TAG, "TravelInfo:Asset");
				AssetManager am = App.mContext.getAssets();
				agentBR = new BufferedReader(new InputStreamReader(am
						.open("TravelInfo/HotelDetail.csv")));
			} else {

				// A local file takes priority over the bundled asset.
				agentBR = new BufferedReader(new FileReader(csvFile));
			}

			// i + 35 is the absolute token index of the current record's first field. Starting at
			// 1 makes the first record begin at index 36, so the first 36 tokens are skipped.
			int i = 1;
			while (true) {
				String line = agentBR.readLine();
				if (line == null)
					break;

				// A fresh object is made for every line, even when no record is read from it.
				mAgentInfo = new AgentInfo();
				// StringTokenizer drops empty fields, so two adjacent '|' give no token and shift
				// every later index. Each record needs 36 non-empty fields to stay aligned.
				StringTokenizer st = new StringTokenizer(line, "|");
				while (st.hasMoreTokens()) {
					String str = st.nextToken();
					listsAgent.add(str);
				}
				// Example: after a 36-token first line the buffer holds 36, not over 37, so no
				// record is read. After the second line it holds 72, and tokens 36 to 71 form the
				// first record. If the buffer does not reach index i + 70, get throws and the
				// catch ends the whole load with no adapter set.
				if (listsAgent.size() > 37) {
					mAgentInfo.setTitleENG(listsAgent.get(i + 35));
					mAgentInfo.setTitleTC(listsAgent.get(i + 36));
					mAgentInfo.setTitleSC(listsAgent.get(i + 37));
					mAgentInfo.setAgentNameENG(listsAgent.get(i + 38));
					mAgentInfo.setAgentNameTC(listsAgent.get(i + 39));
					mAgentInfo.setAgentNameSC(listsAgent.get(i + 40));
					mAgentInfo.setContactNameENG(listsAgent.get(i + 41));
					mAgentInfo.setContactNameTC(listsAgent.get(i + 42));
					mAgentInfo.setContactNameSC(listsAgent.get(i + 43));
					mAgentInfo.setHotelID(listsAgent.get(i + 44));
					mAgentInfo.setAddressENG(listsAgent.get(i + 45));
					mAgentInfo.setAddressTC(listsAgent.get(i + 46));
					mAgentInfo.setAddressSC(listsAgent.get(i + 47));
					mAgentInfo.setTelENG(listsAgent.get(i + 48));
					mAgentInfo.setTelTC(listsAgent.get(i + 49));
					mAgentInfo.setTelSC(listsAgent.get(i + 50));
					mAgentInfo.setFaxENG(listsAgent.get(i + 51));
					mAgentInfo.setFaxTC(listsAgent.get(i + 52));
					mAgentInfo.setFaxSC(listsAgent.get(i + 53));
					mAgentInfo.setEmailENG(listsAgent.get(i + 54));
					mAgentInfo.setEmailTC(listsAgent.get(i + 55));
					mAgentInfo.setEmailSC(listsAgent.get(i + 56));
					mAgentInfo.setWebsiteENG(listsAgent.get(i + 57));
					mAgentInfo.setWebsiteTC(listsAgent.get(i + 58));
					mAgentInfo.setWebsiteSC(listsAgent.get(i + 59));
					mAgentInfo.setLogo(listsAgent.get(i + 60));
					mAgentInfo.setLogoMobile(listsAgent.get(i + 61));
					mAgentInfo.setWithrecommend(listsAgent.get(i + 62));
					mAgentInfo.setHotelCartgoryID(listsAgent.get(i + 63));
					mAgentInfo.setRemarksENG(listsAgent.get(i + 64));
					mAgentInfo.setRemarksTC(listsAgent.get(i + 65));
					mAgentInfo.setRemarksSC(listsAgent.get(i + 66));
					mAgentInfo.setRemarksMoreENG(listsAgent.get(i + 67));
					mAgentInfo.setRemarksMoreTC(listsAgent.get(i + 68));
					mAgentInfo.setRemarksMoreSC(listsAgent.get(i + 69));
					mAgentInfo.setOrders(listsAgent.get(i + 70));
					mAgentInfos.add(mAgentInfo);

					// Moves to the next 36-token block, e.g. i goes from 1 to 37, so the next
					// record starts at index 72.
					i += 36;
				}
			}

			// Each record goes to the first category whose title marker matches, checked in this
			// order, so it lands in at most one list. A record matching none stays only in
			// mAgentInfos.
			for (AgentInfo mInfo : mAgentInfos) {
				title = mInfo.getTitleSC();
				if (title.contains("赞助酒店")) {
					sponsorLists.add(mInfo);
				} else if (mInfo.getTitleTC().contains("大會合作旅行社")) {
					cooperations.add(mInfo);
				} else if (title.contains("推介酒店")) {
					recomLists.add(mInfo);
				} else if (title.contains("大会指定接待服务单位")) {
					officals.add(mInfo);
				} else if (mInfo.getTitleENG().contains("Endorsed")) {
					endorseds.add(mInfo);
				}
			}
			LogUtil.i(TAG, "mAgentInfos=" + mAgentInfos.size());
			LogUtil.i(TAG, "sponsorLists=" + sponsorLists.size());
			LogUtil.i(TAG, "cooperations=" + cooperations.size());
			LogUtil.i(TAG, "recomLists=" + recomLists.size());
			LogUtil.i(TAG, "endorseds=" + endorseds.size());
			// Drops index 1 for any language but 1, and index 2 for language 1. With too few
			// records remove throws and the catch skips binding. The category lists were filled
			// first, so they still hold the removed record.
			if (currLang != 1) {
				mAgentInfos.remove(1);
			} else {
				mAgentInfos.remove(2);
			}
			TravelInfoADT adapter = new TravelInfoADT(mContext, mAgentInfos);
			// onItemClick interprets row positions by the category list sizes, not by indexes into
			// this list.
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			lv.setOnScrollListener(this);
			LogUtil.i(TAG, "mAgentInfos" + mAgentInfos.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes whichever reader was opened, including after a parse failure.
			try {
				if (agentBR != null) {
					agentBR.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public interface ListsCallBack {
		void getData(ArrayList<AgentInfo> lists);
	}

	/**
	 * 获取酒店的data;
	 */
	private void getHotelCSV() {
		// Rebuilt on each call; showImg and onItemClick read it.
		mHotelInfos = new ArrayList<HotelInfo>();
		String hotelDetailPath = filePath + "hrHotelDetail.csv";
		if (listsRecHotels != null) {
			listsRecHotels.clear();
		} else {
			listsRecHotels = new ArrayList<String>();
		}
		File hotelDetailFile = new File(hotelDetailPath);
		try {
			/* 文件存在就本地读取 */
			if (hotelDetailFile.exists()) {
				hotelBR = new BufferedReader(new FileReader(hotelDetailFile));
			} else {
				// No local file, so the bundled copy is opened through
				// SystemMethod.getInputStream.
				hotelBR = new BufferedReader(
						new InputStreamReader(SystemMethod.getInputStream("TravelInfo/hrHotelDetail.csv")));
			}
			// Same 36-field block layout as getCSV: the first record reads tokens 36 to 71, and i
			// moves by 36 per record.
			int i = 1;
			while (true) {
				String line = hotelBR.readLine();
				if (line == null)
					break;
				mHotelInfo = new HotelInfo();
				StringTokenizer st = new StringTokenizer(line, "|");
				while (st.hasMoreTokens()) {
					String str = st.nextToken();
					listsRecHotels.add(str);
				}
				// Same threshold and overrun behaviour as in getCSV.
				if (listsRecHotels.size() > 37) {
					mHotelInfo.setTitleENG(listsRecHotels.get(i + 35));
					mHotelInfo.setTitleTC(listsRecHotels.get(i + 36));
					mHotelInfo.setTitleSC(listsRecHotels.get(i + 37));
					mHotelInfo.setAgentNameENG(listsRecHotels.get(i + 38));
					mHotelInfo.setAgentNameTC(listsRecHotels.get(i + 39));
					mHotelInfo.setAgentNameSC(listsRecHotels.get(i + 40));
					mHotelInfo.setContactNameENG(listsRecHotels.get(i + 41));
					mHotelInfo.setContactNameTC(listsRecHotels.get(i + 42));
					mHotelInfo.setContactNameSC(listsRecHotels.get(i + 43));
					mHotelInfo.setHotelID(listsRecHotels.get(i + 44));
					mHotelInfo.setAddressENG(listsRecHotels.get(i + 45));
					mHotelInfo.setAddressTC(listsRecHotels.get(i + 46));
					mHotelInfo.setAddressSC(listsRecHotels.get(i + 47));
					mHotelInfo.setTelENG(listsRecHotels.get(i + 48));
					mHotelInfo.setTelTC(listsRecHotels.get(i + 49));
					mHotelInfo.setTelSC(listsRecHotels.get(i + 50));
					mHotelInfo.setFaxENG(listsRecHotels.get(i + 51));
					mHotelInfo.setFaxTC(listsRecHotels.get(i + 52));
					mHotelInfo.setFaxSC(listsRecHotels.get(i + 53));
					mHotelInfo.setEmailENG(listsRecHotels.get(i + 54));
					mHotelInfo.setEmailTC(listsRecHotels.get(i + 55));
					mHotelInfo.setEmailSC(listsRecHotels.get(i + 56));
					mHotelInfo.setWebsiteENG(listsRecHotels.get(i + 57));
					mHotelInfo.setWebsiteTC(listsRecHotels.get(i + 58));
					mHotelInfo.setWebsiteSC(listsRecHotels.get(i + 59));
					mHotelInfo.setLogo(listsRecHotels.get(i + 60));
					mHotelInfo.setLogoMobile(listsRecHotels.get(i + 61));
					mHotelInfo.setWithrecommend(listsRecHotels.get(i + 62));
					mHotelInfo.setHotelCartgoryID(listsRecHotels.get(i + 63));
					mHotelInfo.setRemarksENG(listsRecHotels.get(i + 64));
					mHotelInfo.setRemarksTC(listsRecHotels.get(i + 65));
					mHotelInfo.setRemarksSC(listsRecHotels.get(i + 66));
					mHotelInfo.setRemarksMoreENG(listsRecHotels.get(i + 67));
					mHotelInfo.setRemarksMoreTC(listsRecHotels.get(i + 68));
					mHotelInfo.setRemarksMoreSC(listsRecHotels.get(i + 69));
					mHotelInfo.setOrders(listsRecHotels.get(i + 70));
					mHotelInfos.add(mHotelInfo);

					i += 36;
				}
			}
			// With no parsed record, get(0) throws here and the catch below absorbs it.
			// showImg also reads index 0.
			mHotelInfos.get(0).getTitle(currLang);
			// Both results are discarded; the calls only touch the first record.
			mHotelInfos.get(0).getAgentName(currLang);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (hotelBR != null) {
					hotelBR.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handler built with no Looper argument, so it is bound to the thread that constructs the
	 * fragment, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			TravelInfoADT adapter;
			switch (msg.what) {
			case AGENT:
				@SuppressWarnings("unchecked")
				ArrayList<AgentInfo> agentLists = (ArrayList<AgentInfo>) msg.obj;
				// Same index removal as getCSV, applied to the list in msg.obj itself, so the
				// sender's list loses that element too.
				if (currLang != 1) {
					agentLists.remove(1);
				} else {
					agentLists.remove(2);
				}
				// Replaces the adapter but keeps the click listener registered in getCSV.
				adapter = new TravelInfoADT(mContext, agentLists);
				lv.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 显示表头图片
	 */
	private void showImg() {
		// Needs at least one hotel record; with an empty mHotelInfos, get(0) throws and nothing
		// here catches it.
		String imgUrl = mHotelInfos.get(0).getLogoMobile();
		// Shows a placeholder while loading, caches in memory and on disc, and decodes as RGB_565
		// at 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loadingimg).cacheInMemory(true)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, iv_travelInfo_office_agency, options);
	}

	/**
	 * 酒店列表点击事件
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every branch that uses ainfo replaces this value; header rows leave it untouched.
		AgentInfo ainfo = new AgentInfo();
		// For example, with 3 officials and 4 recommended hotels, headers sit at 0, 4 and 9. Rows
		// 1 to 3 open officals[0] to officals[2]. Rows 5 to 8 open hotel records 0 to 3. Row
		// 10 opens sponsorLists[0] (10 - 3 - 4 - 3).
		if (currLang == 2) {
			// positions 0, officals.size() + 1 and officals.size() + recomLists.size() + 2 are section headers
			if (position == 0 || position == officals.size() + 1
					|| position == officals.size() + recomLists.size() + 2) {

			} else if (position <= officals.size()) {
				position = position - 1;
				ainfo = officals.get(position);
				agentIntent(ainfo);
			} else if (position <= officals.size() + recomLists.size() + 1) {
				// Example: with 3 officials, row 5 gives 5 - 3 - 2 = 0, the first hotel record.
				position = (position - officals.size()) - 2;
				LogUtil.i(TAG, "position=" + position);
				// The section length comes from recomLists but the record comes from mHotelInfos,
				// so mHotelInfos must hold at least recomLists.size() records or get throws.
				hotelInfo = mHotelInfos.get(position);
				getData(hotelInfo);
			} else if (position <= officals.size() + recomLists.size() + sponsorLists.size() + 2) {
				// Subtracts the three header rows that come before the sponsor section.
				position = position - officals.size() - recomLists.size() - 3;
				ainfo = sponsorLists.get(position);
				agentIntent(ainfo);
			}

		} else {

			// Any other language value leaves mlists as it was from an earlier assignment.
			if (currLang == 1) {
				mlists = endorseds;
			} else if (currLang == 0) {
				mlists = cooperations;
			}

			// This layout has four headers. For example, with 2 officials, 3 in mlists and 4
			// recommended hotels, headers sit at 0, 3, 7 and 12. Row 5 opens mlists[1] (5 - 2 -
			// 2), rows 8 to 11 open hotel records 0 to 3, and row 13 opens sponsorLists[0] (13 -
			// 2 - 3 - 4 - 4).
			if (position == 0 || position == officals.size() + 1
					|| position == officals.size() + mlists.size() + 2
					|| position == officals.size() + mlists.size() + recomLists.size() + 3){

			} else if (position <= officals.size()) {
				position = position - 1;
				ainfo = officals.get(position);
				agentIntent(ainfo);
			} else if (position <= officals.size() + mlists.size() + 1) {

				// Skips the officials, their header and this section's own header: row
				// officals.size() + 2 maps to index 0.
				position = position - officals.size() - 2;
				ainfo = mlists.get(position);
				agentIntent(ainfo);
			} else if (position <= officals.size() + mlists.size() + recomLists.size() + 2) {
				// Three headers come before this section, hence the - 3; with the example's
				// counts, row 8 gives 8 - 2 - 3 - 3 = 0.
				int hotelPosition = position - officals.size() - mlists.size() - 3;
				hotelInfo = mHotelInfos.get(hotelPosition);
				getData(hotelInfo);
			} else if (position <= officals.size() + mlists.size() + recomLists.size() + sponsorLists.size() + 3) {
				// Four headers come before the sponsors; rows past the sponsor section match no
				// branch and do nothing.
				position = position - officals.size() - mlists.size() - recomLists.size() - 4;
				ainfo = sponsorLists.get(position);
				agentIntent(ainfo);
			}
		}
	}

	/**
	 * Copies the agent record's fields for currLang into the scratch fields and opens
	 * TravelDetailActivity with them as string extras; getData does the same for hotel records.
	 */
	private void agentIntent(AgentInfo info) {

		address = info.getAddress(currLang);
		contactor = info.getContactName(currLang);
		detailTitle = info.getTitle(currLang);
		remarkMore = info.getRemarksMore(currLang);
		remark = info.getRemarks(currLang);
		tel = info.getTel(currLang);
		email = info.getEmail(currLang);
		fax = info.getFax(currLang);
		website = info.getWebsite(currLang);
		logo = info.getLogoMobile();
		Intent intent = new Intent(mContext, TravelDetailActivity.class);
		// With CLEAR_TOP, if TravelDetailActivity is already in the task, the activities above it
		// are finished; getData's intent sets no flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("address", address);
		intent.putExtra("tel", tel);
		intent.putExtra("fax", fax);
		intent.putExtra("email", email);
		intent.putExtra("contactor", contactor);
		intent.putExtra("title", detailTitle);
		intent.putExtra("logo", logo);
		intent.putExtra("website", website);
		intent.putExtra("remark", remark);
		intent.putExtra("remarkMore", remarkMore);
		mContext.startActivity(intent);
		// The fade transition applies only on "Pad". The cast holds because mContext is the host
		// activity taken in initView.
		if(oDeviceType.equals("Pad")){
			((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * No-op, as is onScroll; the scroll listener registered in getCSV has no visible effect.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Hotel counterpart of agentIntent, reading the same localized fields from a HotelInfo.
	 */
	private void getData(HotelInfo info) {

		address = info.getAddress(currLang);
		contactor = info.getContactName(currLang);
		detailTitle = info.getTitle(currLang);
		remark = info.getRemarks(currLang);
		remarkMore = info.getRemarksMore(currLang);
		tel = info.getTel(currLang);
		email = info.getEmail(currLang);
		fax = info.getFax(currLang);
		website = info.getWebsite(currLang);
		logo = info.getLogoMobile();

		// Stored in the intent field, unlike agentIntent's local, and launched without CLEAR_TOP.
		intent = new Intent(mContext, TravelDetailActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("tel", tel);
		intent.putExtra("fax", fax);
		intent.putExtra("email", email);
		intent.putExtra("contactor", contactor);
		intent.putExtra("title", detailTitle);
		intent.putExtra("logo", logo);
		intent.putExtra("website", website);
		intent.putExtra("remark", remark);
		intent.putExtra("remarkMore", remarkMore);
		mContext.startActivity(intent);
		if(oDeviceType.equals("Pad")){
			((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

}
