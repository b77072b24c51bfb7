/*
 * Shows a four-day schedule as a ViewPager with four date buttons kept in step: tapping a button
 * or swiping to a page disables that page's button and enables the other three. initView inflates
 * the layout, stores the views in fields and, on devices whose stored type is not "Phone", centres
 * the content at a stored width. initData relies on those fields to attach the click listeners and
 * build the pager adapter. The adapter is given the add-button and item-click listeners, which
 * open the exhibitor list or the edit screen, passing along the current page index. onResume
 * reapplies the saved language and rebuilds the adapter through ResetData.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.ExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.adapter.SchedulePagerADT;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.ScheduleInfoView;

/*
 * 我的會議接口Fragment
 */
public class ScheduleFragment extends MyBaseFragment {

    public static final String TAG = "ScheduleFragment";
    /**
     * Passed to the host activity's startActivityForResult, so the edit result is delivered to the
     * activity rather than to this fragment.
     */
    public static final int REQUEST_CODE_Edit = 1001;
    public static final int REQUEST_CODE_SELEXHIBITOR = 1002;
    private Context mContext;
    private Button btnDate1, btnDate2, btnDate3, btnDate4;
    /**
     * Language index read once in initView; 0, 1 and 2 pick the edit-screen title, and it is
     * reapplied before strings are loaded.
     */
    private int currLang;
    /**
     * Page index stored by ResetData and by the add button; the item click sends the last stored
     * value without reading the pager again.
     */
    private int currentItem;

    private ScheduleInfoView mScheduleInfoView;

    private String oDeviceType;// Phone or Pad

    private ViewPager schedulePager;
    private SchedulePagerADT mSchedulePagerADT;


    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params are not applied here.
        View view = inflater.inflate(R.layout.f_schedule, null);

        mContext = getActivity();
        currLang = SystemMethod.getCurLanguage(mContext);

        btnDate1 = (Button) view.findViewById(R.id.btnDate25);
        btnDate2 = (Button) view.findViewById(R.id.btnDate26);
        btnDate3 = (Button) view.findViewById(R.id.btnDate27);
        btnDate4 = (Button) view.findViewById(R.id.btnDate28);
        schedulePager = (ViewPager) view.findViewById(R.id.schedulePager);

        // The "DeviceType" preference must be set, because equals is called on it in this method
        // and in both click listeners.
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        //Pad版會以畫面中央區域放置版塊
        String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        // headerWidth is parsed with Integer.valueOf, so a missing or non-numeric preference
        // throws even on a phone, where the params are built but never applied.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (!oDeviceType.equals("Phone"))
            rl.setLayoutParams(rl_params);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        btnDate1.setOnClickListener(dateClickListener);
        btnDate2.setOnClickListener(dateClickListener);
        btnDate3.setOnClickListener(dateClickListener);
        btnDate4.setOnClickListener(dateClickListener);

        // The adapter receives both listeners, so the add buttons and list rows on every page
        // report back to this fragment.
        mSchedulePagerADT = new SchedulePagerADT(mContext, btnAddClickListener, mItemClickListener);
        schedulePager.setAdapter(mSchedulePagerADT);
        schedulePager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * setAdapter puts the pager back on page 0, so the index is saved first and restored
     * afterwards; for example, a user on page 2 stays on page 2 after the reload.
     */
    public void ResetData() {
        currentItem = schedulePager.getCurrentItem();
        mSchedulePagerADT = new SchedulePagerADT(mContext, btnAddClickListener, mItemClickListener);
        schedulePager.setAdapter(mSchedulePagerADT);
        schedulePager.setCurrentItem(currentItem);
    }

    /**
     * Maps buttons to pages in order, so btnDate25 opens page 0 and btnDate28 opens page 3, and
     * logs a view event with that day's own code and label.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnDate25:
                    SystemMethod.trackViewLog(mContext, 108, "Page", "4/25schedulePager", null, null);
                    btnDate1.setEnabled(false);
                    btnDate2.setEnabled(true);
                    btnDate3.setEnabled(true);
                    btnDate4.setEnabled(true);
                    schedulePager.setCurrentItem(0, true);
                    break;
                case R.id.btnDate26:
                    SystemMethod.trackViewLog(mContext, 109, "Page", "4/26schedulePager", null, null);
                    btnDate1.setEnabled(true);
                    btnDate2.setEnabled(false);
                    btnDate3.setEnabled(true);
                    btnDate4.setEnabled(true);
                    schedulePager.setCurrentItem(1, true);
                    break;
                case R.id.btnDate27:
                    SystemMethod.trackViewLog(mContext, 110, "Page", "4/27schedulePager", null, null);
                    btnDate1.setEnabled(true);
                    btnDate2.setEnabled(true);
                    btnDate3.setEnabled(false);
                    btnDate4.setEnabled(true);
                    schedulePager.setCurrentItem(2, true);
                    break;
                case R.id.btnDate28:
                    SystemMethod.trackViewLog(mContext, 111, "Page", "4/28schedulePager", null, null);
                    btnDate1.setEnabled(true);
                    btnDate2.setEnabled(true);
                    btnDate3.setEnabled(true);
                    btnDate4.setEnabled(false);
                    schedulePager.setCurrentItem(3, true);
                    break;

            }
        }
    };


    /**
     * Mirrors the button logic for swipes so the disabled button always matches the visible page.
     * Positions outside 0–3 leave the buttons unchanged.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                btnDate1.setEnabled(false);
                btnDate2.setEnabled(true);
                btnDate3.setEnabled(true);
                btnDate4.setEnabled(true);
            } else if (position == 1) {
                btnDate1.setEnabled(true);
                btnDate2.setEnabled(false);
                btnDate3.setEnabled(true);
                btnDate4.setEnabled(true);
            } else if (position == 2) {
                btnDate1.setEnabled(true);
                btnDate2.setEnabled(true);
                btnDate3.setEnabled(false);
                btnDate4.setEnabled(true);
            } else if (position == 3) {
                btnDate1.setEnabled(true);
                btnDate2.setEnabled(true);
                btnDate3.setEnabled(true);
                btnDate4.setEnabled(false);
            }
            // Re-selects the page that was just selected, which leaves the pager where it already
            // is.
            schedulePager.setCurrentItem(position, true);
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    View.OnClickListener btnAddClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //Go to ExhibitorListActivity
            Intent intent = new Intent(mContext, ExhibitorListActivity.class);
            // Flags the exhibitor list to open in add-schedule mode and passes the current page,
            // so the list knows which day the entry is for.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AddSchedule", true);
            currentItem = schedulePager.getCurrentItem();
            intent.putExtra("currentItem",currentItem);
            LogUtil.i(TAG, "currentItem="+currentItem);
            // The language is switched before getString so the title resolves in the user's chosen
            // language rather than the device default.
            SystemMethod.switchLanguage(mContext, currLang);
            String title = getString(R.string.title_exhibitor);
            LogUtil.i(TAG, "title="+title);
            intent.putExtra("title", title);
            startActivity(intent);
            // The fade transition is used only for "Pad"; any other non-Phone type gets the
            // default animation.
            if (oDeviceType.equals("Pad")) {
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    };

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        private String title;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter of the page's own list, so the position is local to
            // that page; a null item does nothing.
            clsScheduleInfo oClsScheduleInfo = (clsScheduleInfo) ((Adapter) parent.getAdapter()).getItem(position);
            if (oClsScheduleInfo != null) {
                Intent intent = new Intent(mContext, ScheduleEditActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ScheduleInfo", oClsScheduleInfo);
                intent.putExtra("currentItem",currentItem);
                LogUtil.i(TAG, "currentItem="+currentItem);
                // 1 gives English, 2 Simplified Chinese and 0 Traditional Chinese. Any other value
                // keeps the title from the previous click, or null on the first click, because
                // title is a field of this listener.
                if (currLang == 1) title = "Edit Schedule";
                else if (currLang == 2) title = "编辑议程";
                if (currLang == 0) title = "編輯議程";
                intent.putExtra("title", title);
                // Started from the activity with REQUEST_CODE_Edit, so onActivityResult runs in
                // the host activity.
                getActivity().startActivityForResult(intent, REQUEST_CODE_Edit);
                if (oDeviceType.equals("Pad")) {
                    ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }
    };

    /**
     * Runs again when returning from the edit or exhibitor screens. It restores the language and
     * reloads every page so that added or edited entries appear on the page the user left.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        SystemMethod.switchLanguage(mContext, currLang);
        ResetData();
    }
}
