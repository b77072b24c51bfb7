/*
 * Shows a scrollable list of countries with an alphabetical side index bar, and an optional
 * advertisement banner. initView inflates the layout, injects the annotated views, and widens the
 * centred container and the ad on tablets. initData then loads the countries for the current
 * language and attaches the adapter and the index bar. It also loads the ad image through
 * showM3Ad. A tap on a country opens the exhibitor list filtered by that country. A tap on the ad
 * opens the target chosen by the ad object's function code. That ad object, and the company ID
 * picked by language, are stored by showM3Ad, so onClick depends on showM3Ad having run first.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.adapter.CountryListAdapter;
import com.garmenex.ChinaPlas.database.CountryDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.model.adAdvertisementObj;
import com.garmenex.ChinaPlas.database.model.clsCountry;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CountryListFragment extends MyBaseFragment implements  AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final String TAG = "ExhibitorCountryFragment";
    private Context mContext;
    private String mCountryNameCN;
    private String mCountryNameEN;
    private String mCountryNameTW;
    private String sortTW, sortCN, sortEN;
    private Cursor cursor;
    private Cursor cursor2;
    private SQLiteDatabase db;
    private SQLiteDatabase db2;
    private String mCountryID;
    /**
     * Section headers from the country table, in the order given by SystemMethod.ChangeIndexSEQ;
     * the adapter and the side bar both use this list.
     */
    private List<clsSection> mIndexArray;
    @ViewInject(R.id.sideBar)
    private SideBar indexBar;
    @ViewInject(R.id.DialogText)
    private TextView mDialogText;
    @ViewInject(R.id.lv_exhibitor)
    private ListView lv;
    private ExhibitorDBHelper mExhibitorDBHelper;
    /**
     * Rows shown by the list view; onItemClick reads from it by position, so it must stay the same
     * list, in the same order, that the adapter was built with.
     */
    private List<clsCountry> mCountries;
    private clsCountry mCountry;
    private CountryDBHelper mCountryDBHelper;
    private Intent intent;
    // 广告
    @ViewInject(R.id.adM3)
    private ImageView iv_adM3;
    private adAdvertisementObj adObj;
    /**
     * Company ID for the current language, picked in showM3Ad; onClick uses it for the exhibitor
     * lookup and for the seminar extra.
     */
    private String adCompanyId;
    /**
     * Language index from SystemMethod.getCurLanguage; showM3Ad maps 0 to "tc", 1 to "en", 2 to
     * "sc", and any other value to "tc".
     */
    private int curLang;
    private String oDeviceType;

    private ExhibitorIndustryDtlDBHelper mDtlDBHelper;
    private String mCompanyID;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.f_country_list, null);
        ViewUtils.inject(this, view);
        mContext = getActivity();
        // Device type string from shared preferences; only "Pad" and "Phone" are compared against
        // it.
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        // The header width preference is parsed to an integer on every device, even though the
        // result is applied only on a Pad, so the stored value must always be numeric.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                Integer.valueOf(SystemMethod.getSharedPreferences(mContext, "headerWidth")),
                RelativeLayout.LayoutParams.FILL_PARENT);

        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // On a Pad, the container is given the stored header width and centred horizontally; the
        // ad image width comes from the "Config" preference file instead of the default
        // preferences.
        if (oDeviceType.equals("Pad")) {
            rl.setLayoutParams(rl_params);
            ViewGroup.LayoutParams adParams = iv_adM3.getLayoutParams();
            adParams.width = Integer
                    .valueOf(SystemMethod.getSharedPreferencesSelf(mContext, "Config", "adWidth"));
            iv_adM3.setLayoutParams(adParams);
        }

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = getActivity();
        // The letter overlay stays hidden until the side bar, which owns it after setTextView,
        // shows it while the user drags.
        mDialogText.setVisibility(View.INVISIBLE);
        indexBar.setTextView(mDialogText);
        getActivity().getIntent();
        curLang = SystemMethod.getCurLanguage(mContext);

        // 判断广告是否显示
        boolean isAdOpen = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean(
                "isAdOpen", false);
        // The ad is loaded, and its click handler registered, only when the isAdOpen flag is true;
        // otherwise adObj stays unset and onClick is never wired.
        if (isAdOpen) {
            showM3Ad();
            iv_adM3.setOnClickListener(this);
        }
        // mCountries must exist and be empty before queryExhibitorDB, because that method appends
        // to it without creating it.
        if (mCountries == null)
            mCountries = new ArrayList<clsCountry>();
        else
            mCountries.clear();
        mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
        mCountryDBHelper = new CountryDBHelper(mContext);
        queryExhibitorDB();

        mIndexArray = mCountryDBHelper.getIndexArray(curLang);
        mIndexArray = SystemMethod.ChangeIndexSEQ(mIndexArray);
        mCountries = mCountryDBHelper.getCountryList(curLang);
        // An empty or null result skips the reordering, and the adapter is built with it as it is.
        if (mCountries == null || mCountries.size() <= 0) {
        } else {
            // move the leading "#" entries to the end of the list
            List<clsCountry> oTempList = new ArrayList<clsCountry>();
            // Only the run of "#" entries at the head of the list is collected, because the loop
            // stops at the first other sort key. For example, sort keys "#","#","A","B" become
            // "A","B","#","#".
            for (clsCountry oClsCountry : mCountries) {
                String sSORT = oClsCountry.getSort(curLang);
                if (sSORT.equals("#")) {
                    oTempList.add(oClsCountry);
                } else {
                    break;
                }
            }
            if (oTempList.size() > 0) {
                mCountries.removeAll(oTempList);
                // Inserting at index size() appends the collected entries after all the remaining
                // countries.
                mCountries.addAll(mCountries.size(), oTempList);
            }
        }
        CountryListAdapter adapter = new CountryListAdapter(mContext, mCountries, curLang);
        adapter.setSectionList(mIndexArray);
        // The side bar gets the same section list as the adapter, so a touched index letter can be
        // mapped to a list position.
        indexBar.setListView(lv, adapter, mIndexArray);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /*
     * 查询Exhibitor表
     */
    private void queryExhibitorDB() {
        // Two databases are read: Exhibitor supplies the set of country IDs in use, and Country
        // supplies the names and sort keys for each of those IDs.
        db = mExhibitorDBHelper.getReadableDatabase();
        db2 = mCountryDBHelper.getReadableDatabase();
        String exhibitorDBNameSQL = "select distinct CountryID from Exhibitor;";
        cursor = db.rawQuery(exhibitorDBNameSQL, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mCountryID = cursor.getString(cursor.getColumnIndex("CountryID"));
                LogUtil.i(TAG, "mCountryID=" + mCountryID);
                // A separate Country query runs for each distinct ID, and every row that matches
                // adds one clsCountry, so an ID with no Country row adds nothing.
                cursor2 = db2.query("Country", null, "CountryID=?", new String[] {
                    mCountryID
                }, null, null, null);
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {

                        sortTW = cursor2.getString(cursor2.getColumnIndex("SortTW"));
                        sortCN = cursor2.getString(cursor2.getColumnIndex("SortCN"));
                        sortEN = cursor2.getString(cursor2.getColumnIndex("SortEN"));

                        mCountryNameTW = cursor2.getString(cursor2.getColumnIndex("CountryNameTW"));
                        mCountryNameEN = cursor2.getString(cursor2.getColumnIndex("CountryNameEN"));
                        mCountryNameCN = cursor2.getString(cursor2.getColumnIndex("CountryNameCN"));
                        // Each country keeps its names and sort keys in all three languages;
                        // getSort and getCountryName later pick one by curLang.
                        mCountry = new clsCountry();
                        mCountry.setCountryID(mCountryID);
                        mCountry.setCountryNameCN(mCountryNameCN);
                        mCountry.setCountryNameEN(mCountryNameEN);
                        mCountry.setCountryNameTW(mCountryNameTW);
                        mCountry.setSortCN(sortCN);
                        mCountry.setSortTW(sortTW);
                        mCountry.setSortEN(sortEN);
                        mCountries.add(mCountry);
                    }
                    cursor2.close();
                }

            }
        }
        LogUtil.i(TAG, "mCountries.size()=" + mCountries.size());
        // Both databases and both cursors are closed before returning; cursor2 was already closed
        // inside the loop after each query.
        db2.close();
        if (cursor2 != null) {
            cursor2.close();
        }
        db.close();
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight onto mCountries because the adapter was created over that
		// same list.
		String countryID = mCountries.get(position).getCountryID();
        Intent intent = new Intent(mContext, ExhibitorPartListActivity.class);
		intent.putExtra("CountryID", countryID);
		// Type 3 is passed with the country ID and the localised country name, which the exhibitor
		// list receives as its title.
		intent.putExtra("Type", 3);
		intent.putExtra("title", mCountries.get(position).getCountryName(SystemMethod.getCurLanguage(mContext)));
		mContext.startActivity(intent);
		// The fade transition is applied only on a Pad, and right after startActivity so it
		// affects that launch.
		if (SystemMethod.getSharedPreferences(mContext, "DeviceType").equals("Pad")) {
			getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
    }

    private void showM3Ad() {
        // ARGB_4444 uses two bytes per pixel, and EXACTLY_STRETCHED scales the image to the view
        // size; the image is cached both in memory and on disk.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_4444)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        ImageLoader imgloader = ImageLoader.getInstance();
        // adObj is stored here so that onClick can read the same M3 settings later.
        adObj = App.mAdObj;
        final String languageType;
        switch (curLang) {
            case 0:
                languageType = "tc";
                adCompanyId = adObj.M3.action_companyID_tc;
                break;
            case 1:
                languageType = "en";
                adCompanyId = adObj.M3.action_companyID_en;
                break;
            case 2:
                languageType = "sc";
                adCompanyId = adObj.M3.action_companyID_sc;
                break;

            default:
                languageType = "tc";
                adCompanyId = adObj.M3.action_companyID_tc;
                break;
        }

        // Version "0" means there is no M3 image, so nothing is loaded and no ad view is logged.
        if (!adObj.M3.version.equals("0")) {
            StringBuffer m3Url = new StringBuffer();
            // The URL is built as base URL + file path + phone or tablet segment + language + "_"
            // + version + format; for example, language "en" with version "3" ends in "en_3"
            // followed by the format.
            m3Url.append(adObj.Common.baseUrl).append(adObj.M3.filepath);
            if (oDeviceType.equals("Phone"))
                m3Url.append(adObj.Common.phone);
            else
                m3Url.append(adObj.Common.tablet);
            m3Url.append(languageType).append("_").append(adObj.M3.version).append(adObj.M3.format);
            imgloader.displayImage(m3Url.toString(), iv_adM3, imgOptions);
            LogUtil.i(TAG, "m3Url=" + m3Url);
            // Logs an ad view with code 203, using the company ID chosen for the current language.
            SystemMethod.trackViewLog(mContext, 203, "Ad", "M3", "0", adCompanyId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adM3:
                // The function code picks the target: "1" exhibitor, "2" event, "3" seminar, "4"
                // news. Any other value opens nothing, but the click is still logged below.
                String function = adObj.M3.function;
                String companyID = adObj.M3.action_companyID;
                LogUtil.i(TAG, "function=" + function + ",companyID=" + companyID);
                if (function.equals("1")) {
                    ExhibitorDBHelper mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
                    // The lookup uses the language-specific adCompanyId rather than the companyID
                    // read above. If no exhibitor matches, a toast is shown and nothing is opened.
                    clsExhibitor mclsExhibitor = mExhibitorDBHelper.getExhibitor(adCompanyId,
                            curLang);
                    if (mclsExhibitor == null) {
                        Toast.makeText(mContext, "找不到对应参展商", Toast.LENGTH_SHORT).show();
                    } else {
                        LogUtil.i(TAG, "function=" + function + ",companyID=" + adCompanyId);
                        intent = new Intent(mContext, ExhibitorDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CompanyID", adCompanyId);
                        intent.putExtra("title", getString(R.string.title_exhibitor_deti));
                        startActivity(intent);
                        if (oDeviceType.equals("Pad")) {
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } else if (function.equals("2")) {
                    // The loop runs over htmlUrlLists but reads eventLists at the same index, so
                    // the two lists must be the same length and index-aligned. The first event
                    // whose ID matches supplies the HTML URL at that index.
                    int size = MainActivity.htmlUrlLists.size();
                    if (size > 0)
                        for (int i = 0; i < size; i++) {
                            if (MainActivity.eventLists.get(i).getEventID()
                                    .equals(adObj.M3.action_eventID)) {
                                intent = new Intent(mContext, EventDetailAty.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EventID", adObj.M3.action_eventID);
                                intent.putExtra("title", getString(R.string.title_event));
                                intent.putExtra("htmlUrl", MainActivity.htmlUrlLists.get(i));
                                startActivity(intent);
                                if (oDeviceType.equals("Pad")) {
                                    getActivity().overridePendingTransition(R.anim.fade_in,
                                            R.anim.fade_out);
                                    // On a Pad, opening an event also forces this activity into
                                    // landscape orientation.
                                    getActivity()
                                            .setRequestedOrientation(
                                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                break;
                            }
                        }
                } else if (function.equals("3")) {
                    intent = new Intent(mContext, SeminarDetailsAty.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SeminarID", adObj.M3.action_seminariD);
                    intent.putExtra("title", getString(R.string.title_technical_seminar));
                    intent.putExtra("adCompanyID", adCompanyId);
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else if (function.equals("4")) {
                    intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("NewsID", adObj.M3.action_newsID);
                    intent.putExtra("title", getString(R.string.title_news));
                    startActivity(intent);
                    if (oDeviceType.equals("Pad")) {
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                // Logs the click with code 415 whatever the function value was and whether or not
                // a screen was opened.
                SystemMethod.trackViewLog(mContext, 415, "CA", "M3", "0", null);
                break;

        }
    }
}
