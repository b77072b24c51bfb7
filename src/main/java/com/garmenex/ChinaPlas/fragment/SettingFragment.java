/*
 * Builds a settings screen as a list whose rows depend on a stored login flag, and sends each
 * tapped row to a dialog, a browser, a web page activity or a local data operation. initView sizes
 * the layout and shows the app version. initData opens the exhibitor and user-update databases,
 * builds the menu through init, and runs the favourites synchronisation at once when the host
 * activity was started with a "success" login extra. Synchronisation reads pending additions and
 * removals from the MyExhibitor preferences, posts them with the login's vmid, then rewrites local
 * favourite flags and preferences from the reply. Language changes reach mHandler, which updates
 * the host activity's title bar; onDestroy closes the databases opened in initData.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.activity.CaptureActivity;
import com.garmenex.ChinaPlas.activity.InterestedExhibitorActivity;
import com.garmenex.ChinaPlas.activity.LoginActivity;
import com.garmenex.ChinaPlas.activity.MyQRCodeActivity;
import com.garmenex.ChinaPlas.activity.QRCodeActivity;
import com.garmenex.ChinaPlas.activity.SettingActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.adapter.NavListADT;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.database.InterestedProductLangDBHelper;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.ExhibitorUserUpdate;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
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
import org.jsoup.select.Elements;

import sanvio.libs.util.DialogUtils;

/**
 * Relies on MyBaseFragment for the initView/initData hooks and the mContext field, which initView
 * sets before initData runs.
 */
public class SettingFragment extends MyBaseFragment {
    /**
     * Message code for a language change; the message's obj carries the new language value as a
     * boxed Integer.
     */
    public static final int CHANGE = 0;
    /**
     * Filled anew for each privacy or terms page and passed to WebContentActivity as an extra.
     */
    clsMainIcon oclsMainIcon;
    /**
     * login caches the "login" value from the Login preferences; only "success" selects the
     * logged-in menu. sync_date holds the timestamp of the last synchronisation start.
     */
    private String sync_date, title, login;
    private ExhibitorUserUpdateDB mUserUpdateDB;
    private ExhibitorDBHelper mExhibitorDBHelper;
    /**
     * Both connections are opened in initData and closed in onDestroy, so they are only usable
     * between those two calls.
     */
    private SQLiteDatabase dbExhibitor, dbUpdate;
    /**
     * Message code sent after a successful synchronisation, with the sync timestamp as obj.
     */
    protected static final int SYNC_DATE = 1;
    private Intent intent;
    /**
     * The adapter pairs icons and labels by index and the click listener switches on the same
     * index, so both arrays must keep the same length and order: 9 entries when logged in, 8 when
     * not.
     */
    private int[] mIconList;
    private String[] mNavList;
    /**
     * Created in syncExhibitor and used later by the network callback, so syncExhibitor must run
     * before any reply arrives.
     */
    private SharedPreferences.Editor myExhibitorEditor;
    /**
     * Holds the user's exhibitor list read from the local update table by sync; reused between
     * calls.
     */
    private List<ExhibitorUserUpdate> userUpdates;
    private ListView mListView;
    private SharedPreferences sp_login, sp_MyExhibitor;
    /**
     * Parallel lists built from the server reply: datas holds "id,time" pairs, datasId and
     * datasTime their two halves at matching indexes.
     */
    private ArrayList<String> datas, datasId, datasTime;
    private String[] tokens, tokens2;
    /**
     * Pending favourite changes split from the MyExhibitor preferences; ids and times stay paired
     * by index.
     */
    private ArrayList<String> listsAddedId, listsAddedTime, listsRemovedId,
            listsRemovedTime;
    private String removedExhibitorTime, addedExhibitorTime,
            removedExhibitorID, addedExhibitorID;
    private String[] tokenAddIds, tokenAddTimes, tokenRemoveIds,
            tokenRemoveTimes;
    private String oDeviceType;
    private static final String TAG = "SettingFragment";
    private int mCurLanguage;

    /**
     * Trimmed text of the reply's label elements, in the "id,time|id,time" form parsed in
     * onSuccess.
     */
    private String responseSyncData;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters come from whatever container
        // the fragment is placed in.
        View view = (View) inflater.inflate(R.layout.activity_setting, null);
        mListView = (ListView) view.findViewById(R.id.listView1);
        mContext = getActivity();
        // The language value is narrowed to int; 1 gives English titles and 2 simplified Chinese
        // titles in the page methods below, and any other value gives traditional Chinese.
        mCurLanguage = (int) SystemMethod.getCurLanguage(mContext);// 獲取當前語言

        TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        PackageManager pm = mContext.getPackageManager();
        try {
            // Shows the versionName of the installed package, for example "V 2.1" when versionName
            // is "2.1".
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            txtVersion.setText("V " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // DeviceType must be stored before this screen opens, since equals is called on it here
        // and in every navigation method.
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        // headerWidth must hold an integer string: Integer.valueOf parses it on every device type,
        // even though the width is only applied off phones.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Any value other than "Phone" narrows and centres the content; the fade animations
        // elsewhere apply only to "Pad".
        if (!oDeviceType.equals("Phone")) {
            rl.setLayoutParams(rl_params);
        }
        return view;
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        mExhibitorDBHelper = new ExhibitorDBHelper(mContext);
        // Writable connection used to set IsFavourite on Exhibitor rows during reset and
        // synchronisation.
        dbExhibitor = mExhibitorDBHelper.getWritableDatabase();
        mUserUpdateDB = new ExhibitorUserUpdateDB(mContext);
        // Used for deletes and inserts on ExhibitorUserUpdate even though it is opened through
        // getReadableDatabase.
        dbUpdate = mUserUpdateDB.getReadableDatabase();
        // Must come first: it loads sp_login, which syncMyExhibitor reads and writes.
        init();
        // A login extra on the host activity's intent, separate from the stored preference read in
        // init.
        String login = ((Activity)mContext).getIntent().getStringExtra("login");
        if (login != null && login.equals("success")) {
            // The post is asynchronous, so sync below reads the local table before the server
            // reply is applied.
            syncMyExhibitor();
            sync();
        }
    }

    private void init() {
        sp_login = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Defaults to "" when never set, which counts as logged out.
        login = sp_login.getString("login", "");

        if (login != null && login.equals("success")) {
            LogUtil.i(TAG, "登录成功");
            // Sets mNavList as a side effect; the returned array is not needed here.
            getNavList(login);
            // Nine icons, one per label in the logged-in list, in the same order.
            mIconList = new int[]{R.drawable.language, R.drawable.set_01, R.drawable.set_02, R.drawable.sync, R.drawable.logout, R.drawable.set_03, R.drawable.set_04, R.drawable.set_05, R.drawable.share_app};
            mListView.setAdapter(new NavListADT(mContext,mIconList, mNavList, "SettingFragment"));
        } else {// 未登录
            LogUtil.i(TAG, "还未登录");
            getNavList(login);
            // Eight icons matching the logged-out labels, with the login icon at the index where
            // the logged-in list has sync and logout.
            mIconList = new int[]{R.drawable.language, R.drawable.set_01, R.drawable.set_02, R.drawable.login, R.drawable.set_03, R.drawable.set_04, R.drawable.set_05, R.drawable.share_app};
            mListView.setAdapter(new NavListADT(mContext, mIconList, mNavList, "SettingFragment"));
        }
        // The same listener serves both layouts and chooses its branch from the cached login
        // value.
        mListView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Maps a row index to an action; the branch follows login as last read by init, so init must
     * rerun whenever the flag changes.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        private int pos;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (login != null && login.equals("success")) {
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
                        // Only the confirm button starts the upload and merge in syncMyExhibitor.
                        DialogUtils.showAlertDialog(mContext, R.string.syncMessage, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                syncMyExhibitor();

                            }
                        }, null);
                        // Runs as soon as the dialog is shown, whichever button is later chosen,
                        // and reloads userUpdates from the local table as it stands.
                        sync();
                        break;
                    case 4:
                        logout();
                        break;
                    case 5:
                        resetAllData();
                        break;
                    case 6:
                        // The row index is passed on so the page title is taken from mNavList at
                        // that index.
                        privaryPolicy(position);
                        break;
                    case 7:
                        userTerms(position);
                        break;
                    case 8:
                        showShare();
                        break;
                    default:
                        break;
                }

            } else {//没有登录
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
                        // Logged-out index 3 opens the login screen where the logged-in list has
                        // sync.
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
                    case 9:
                        showShare();
                        break;
                    case 10:
                        businessCardLists();
                        break;

                    default:
                        break;
                }
            }

        }
    };

    /**
     * Labels go through getString, so calling this again after a language switch yields the labels
     * in the new language.
     */
    public String[] getNavList(String login) {
        if (login != null && login.equals("success")) {
            mNavList = new String[]{getString(R.string.setting_language), getString(R.string.setting_website), getString(R.string.setting_add_to_calendar), getString(R.string.setting_sync), getString(R.string.setting_logout), getString(R.string.setting_reset_all), getString(R.string.setting_privacy_policy), getString(R.string.setting_use_terms), getString(R.string.share_app)};
        } else {
            mNavList = new String[]{getString(R.string.setting_language), getString(R.string.setting_website), getString(R.string.setting_add_to_calendar), getString(R.string.setting_preregistered_login), getString(R.string.setting_reset_all), getString(R.string.setting_privacy_policy), getString(R.string.setting_use_terms), getString(R.string.share_app)};
        }
        return mNavList;
    }

    private void showShare() {
        // Passes the share text, an icon image address, the share link and the local image path
        // from Constant to the share dialog.
        ShareSDKDialog share = new ShareSDKDialog();
        LogUtil.i(TAG, "Constant.SHARE_IMAGE_PATH=" + Constant.SHARE_IMAGE_PATH);
        share.showDialog(mContext, getString(R.string.share_setting_text), "http://www.expo-online.example/apps/2016/images/icon.png", getString(R.string.share_setting_url), Constant.SHARE_IMAGE_PATH);
    }

    private void selectLanguage() {
        // Dialog order is English, traditional, simplified; the switch below converts that index
        // into the stored language value.
        final String[] languages = {getString(R.string.Language_EN), getString(R.string.Language_TC), getString(R.string.Language_SC)};

        AlertDialog.Builder builderLanguage = new AlertDialog.Builder(mContext);
        builderLanguage.setTitle(R.string.select_Language);
        builderLanguage.setItems(languages,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Item 0 (English) gives 1, item 2 (simplified) gives 2, and item 1
                        // (traditional) falls to the default 0.
                        int Language = 0;
                        switch (item) {
                            case 0:
                                Language = 1;
                                break;
                            case 2:
                                Language = 2;
                                break;
                            default:
                                Language = 0;
                                break;
                        }
                        SystemMethod.switchLanguage(mContext, Language);
                        LogUtil.i(TAG, "***mNavList="+mNavList.length+",login="+login);
                        // Rebuilds the labels in the new language; mIconList is reused because the
                        // login state, and so the row count, has not changed.
                        getNavList(login);
                        mListView.setAdapter(new NavListADT(mContext, mIconList, mNavList, "SettingFragment"));


                        // Read back from storage so the handler receives the value that was
                        // actually saved.
                        mCurLanguage = (int) SystemMethod.getCurLanguage(mContext);// 獲取當前語言
                        Message msg = new Message();
                        msg.obj = mCurLanguage;
                        msg.what = SettingFragment.CHANGE;
                        // Sent to mHandler to refresh the host activity's title bar and back
                        // button for the new language.
                        SettingFragment.this.mHandler.sendMessage(msg);
                    }
                });
        builderLanguage.create().show();
    }

    /**
     * 選擇網站
     */
    private void homeWebsite() {
        // The two arrays are used in parallel: the chosen label's index selects its URL, so urls
        // must be at least as long as url_ver.
        String[] items = mContext.getResources().getStringArray(R.array.url_ver);
        final String[] urls = mContext.getResources().getStringArray(R.array.urls);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.select_url);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(urls[item]);
                intent.setData(content_url);
                // Fails with ActivityNotFoundException if no app can view the URL.
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * add to calendar
     */
    private void addCalendar() {
        DialogUtils.showAlertDialog(mContext, R.string.ask_addToCalendar,
                R.string.ok, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only after the confirm button; cancel passes no listener.
                        SystemMethod.addToCalendar(mContext);
                    }

                }, null);
    }

    /**
     * 清空所有数据
     */
    private void resetAllData() {
        DialogUtils.showAlertDialog(mContext, R.string.ask_clear, R.string.yes,
                R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // On yes, clears favourites, schedules, the update table, interest data
                        // and saved name cards, then switches the menu to the logged-out state.
                        ExhibitorDBHelper dbHelper = new ExhibitorDBHelper(
                                mContext);
                        dbHelper.clearFavourite();
                        new ScheduleInfoDBHelper(mContext).chearAll();
                        // A null where clause removes every row.
                        dbUpdate.delete("ExhibitorUserUpdate", null, null);
                        ContentValues cv = new ContentValues();
                        cv.put("IsFavourite", 0);
                        // Resets IsFavourite to 0 on every Exhibitor row, not only on those listed
                        // in the update table.
                        dbExhibitor.update("Exhibitor", cv, null, null);
                        // Writing "logout" before init makes the rebuilt menu use the logged-out
                        // layout.
                        sp_login.edit().putString("login", "logout").commit();
                        init();
                        InterestedProductLangDBHelper mLangDBHelper = new InterestedProductLangDBHelper(mContext);
                        mLangDBHelper.clearData();

                        //清空My_NameCard.xml文件
                        SharedPreferences sp = mContext.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE);
                        // With this flag false, myQRCode opens QRCodeActivity instead of
                        // MyQRCodeActivity.
                        sp.edit().putBoolean("IsCreatedNameCard", false).commit();

                        //清空保存的名片数据
                        NameCardHelper3 mCardHelper3 = new NameCardHelper3(mContext);
                        mCardHelper3.getWritableDatabase().delete("NameCard", null, null);
                        mCardHelper3.close();
                        // Also clears IsRegister in the app's shared preferences.
                        SystemMethod.setBooleanSharedPreferences(mContext, "IsRegister", false);
                    }

                }, null);
    }

    /**
     * 私隱政策聲明
     *
     * @param position
     */
    private void privaryPolicy(int position) {
        // CLEAR_TOP reuses an existing WebContentActivity already in the task instead of stacking
        // a new one.
        intent = new Intent(mContext, WebContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        oclsMainIcon = new clsMainIcon();
        // The privacy and terms pages differ only in this icon ID ("99" here, "100" for terms) and
        // their titles.
        oclsMainIcon.setIconID("99");
        // mNavList[position] is the row label, so position must be an index into the list built
        // for the current login state.
        oclsMainIcon.setTitle(mCurLanguage, mNavList[position]);
        intent.putExtra("clsMainIcon", oclsMainIcon);
        // Chooses the title by the current language: 1 English, 2 simplified Chinese, anything
        // else traditional Chinese.
        switch ((int) SystemMethod.getCurLanguage(mContext)) {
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
        // The fade transition applies only on "Pad" devices; other devices keep the default
        // animation.
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    /**
     * 使用條款
     *
     * @param position
     */
    private void userTerms(int position) {
        intent = new Intent(mContext, WebContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        oclsMainIcon = new clsMainIcon();
        // Same flow as the privacy page, with icon ID "100".
        oclsMainIcon.setIconID("100");
        oclsMainIcon.setTitle(mCurLanguage, mNavList[position]);
        intent.putExtra("clsMainIcon", oclsMainIcon);
        // Reset before the switch so no earlier title carries over.
        title = "";
        switch ((int) SystemMethod.getCurLanguage(mContext)) {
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
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void createQRCode() {

        // Opens the QR code screen titled with the login title string.
        intent = new Intent(mContext, QRCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", mContext.getResources().getString(R.string.login_title));
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void myQRCode() {

        String title = getString(R.string.create_qrcode);
        String title1 = getString(R.string.my_qrcode);
        SharedPreferences sp = mContext.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE);
        // IsCreatedNameCard, cleared by resetAllData, chooses between showing an existing card's
        // code and the screen for creating one.
        boolean isCreated = sp.getBoolean("IsCreatedNameCard", false);
        if (isCreated) {
            intent = new Intent(mContext, MyQRCodeActivity.class);
            intent.putExtra("title", title1);
        } else {
            intent = new Intent(mContext, QRCodeActivity.class);
            intent.putExtra("title", title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void businessCardLists() {
        // Opens the list of all saved name cards.
        intent = new Intent(mContext, AllNameCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", mContext.getResources().getString(R.string.qrcode_all));
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void qrcodeScanner() {
        // Opens the scanner screen with its localized title.
        intent = new Intent(mContext, CaptureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", mContext.getResources().getString(R.string.qrcode_scanner));
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Uses a local Intent, leaving the shared intent field unchanged.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", getString(R.string.login_title));
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * 退出账号
     */
    private void logout() {
        DialogUtils.showAlertDialog(mContext, R.string.logout_message, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any value other than "success" counts as logged out, so the init call below
                // rebuilds the logged-out menu.
                sp_login.edit().putString("login", "logout").commit();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                sp.edit().putString("DefaultSP", "test").commit();
                init();
            }
        }, null);
    }

    /**
     *得到我的参展商列表
     */
    private void sync() {
        // Reuses one list across calls, clearing it so repeated syncs do not accumulate
        // duplicates.
        if (userUpdates == null) {
            userUpdates = new ArrayList<>();
        } else {
            userUpdates.clear();
        }
        mUserUpdateDB.getMyExhibitorLists(userUpdates);
        LogUtil.i(TAG + "_sync()", "userUpdates.toString()="
                + userUpdates.toString());
    }

    /**
     * 同步我的参展商
     */
    private void syncMyExhibitor() {
        // Dismissed in both network callbacks, so it stays up until the post finishes.
        final ProgressDialog pb = ProgressDialog.show(mContext, getString(R.string.loading), getString(R.string.loading));
        // 获取系统当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Timestamp in "yyyy-MM-dd HH:mm:ss" form, saved before posting so it is recorded even
        // when the post fails.
        sync_date = formatter.format(curDate);
        SharedPreferences.Editor editor = sp_login.edit();
        editor.putString("sync_date", sync_date).commit();
        SharedPreferences sp = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Identifies the user to the server; "" when the Login preferences hold no vmid.
        String vmid = sp.getString("vmid", "");
        LogUtil.i(vmid, "vmid=" + vmid);


        // Must run first: it fills the token arrays read below and creates myExhibitorEditor for
        // the callback.
        syncExhibitor();

        String txtLogUpdate = "";
        String txtLogDelete = "";

        // Joins pending additions as "id,time" pairs separated by "|"; ids "12###34" with times
        // "t1###t2" give "12,t1|34,t2". Times must have at least as many entries as ids.
        for (int i = 0; i < tokenAddIds.length; i++) {
            // An empty stored string splits into one empty token, which this check skips, leaving
            // "" to post.
            if (!tokenAddIds[i].equals("")) {
                txtLogUpdate += (i == 0 ? "" : "|") + tokenAddIds[i] + ","
                        + tokenAddTimes[i];
            }
        }
        for (int i = 0; i < tokenRemoveIds.length; i++) {
            if (!tokenRemoveIds[i].equals("")) {
                txtLogDelete += (i == 0 ? "" : "|") + tokenRemoveIds[i] + ","
                        + tokenRemoveTimes[i];
            }
        }
        SystemMethod.postFavouriteData(vmid, txtLogUpdate, txtLogDelete,
                new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        Log.i(TAG, "success post favourite");
                        // Decoded with the platform's default charset.
                        String response = new String(responseBody);
                        // 同步我的参展商回调的数据,CompanyID,TimeUpdate|CompanyID,TimeUpdate|CompanyID2,TimeUpdate2|CompanyID3,TimeUpdate2
                        Elements oElement = Jsoup.parse(response).getElementsByTag("label");
                        LogUtil.i(TAG, "oElement=" + oElement);
                        if (oElement != null) {
                            responseSyncData = oElement.text().trim();
                            Log.i(TAG, "responseSyncData=" + responseSyncData);
                            // An empty reply leaves the local favourites untouched, but the
                            // removed lists below are still cleared.
                            if (!responseSyncData.equals("")) {
                                // "12,t1|34,t2" splits into datasId [12, 34] and datasTime [t1,
                                // t2].
                                tokens = responseSyncData.split("\\|");

                                datas = new ArrayList<>();
                                datasId = new ArrayList<>();
                                datasTime = new ArrayList<>();

                                datas = new ArrayList<>(Arrays.asList(tokens));
                                LogUtil.i(TAG, "datas=" + datas.toString());
                                // 将id与时间分开
                                for (int i = 0; i < datas.size(); i++) {
                                    // id,time
                                    tokens2 = datas.get(i).split(",");
                                    // Each pair needs a comma, or reading tokens2[1] throws
                                    // ArrayIndexOutOfBoundsException.
                                    String id = tokens2[0];
                                    String time = tokens2[1];
                                    datasId.add(id);
                                    datasTime.add(time);
                                }
                                LogUtil.i(TAG, "datas.size()=" + datas.size());
                                // 先清空本地我的参展商数据库,然后同步
                                dbUpdate.delete("ExhibitorUserUpdate", null, null);
                                // 同步数据到本地数据库
                                String itemId = "";
                                // Each id is reinserted into the emptied update table, so it ends
                                // up holding exactly the server's list.
                                for (int i = 0; i < datasId.size(); i++) {
                                    // 得到需要同步的参展商ID
                                    String id = datasId.get(i);
                                    // Builds "12###34", the same separator syncExhibitor splits
                                    // on, so the next sync resends the server's list.
                                    if (i == 0) {
                                        itemId = datasId.get(0);
                                    } else {
                                        // 加标识符，添加到SharedPreferences
                                        itemId += "###" + id;
                                    }
                                    // 同步收藏的状态到exhibitor表中
                                    ContentValues cv = new ContentValues();
                                    cv.put("IsFavourite", 1);
                                    // Only listed companies are set to 1; Exhibitor rows absent
                                    // from the reply keep their current flag.
                                    dbExhibitor.update("Exhibitor", cv,
                                            "CompanyID=?", new String[]{id});
                                    // 同步数据数据到ExhibitorUserUpdate表中
                                    ContentValues cv2 = new ContentValues();
                                    cv2.put("IsFavourite", 1);
                                    cv2.put("CompanyID", id);
                                    dbUpdate.insert("ExhibitorUserUpdate", null,
                                            cv2);
                                }
                                // 同步的列表都存放到 MyExhibitorAdd中
                                myExhibitorEditor.putString("MyExhibitorAddID",
                                        itemId).commit();
                                String itemTime = "";
                                // Times are joined in the same order as the ids so index pairing
                                // survives the round trip.
                                for (int i = 0; i < datasTime.size(); i++) {
                                    if (i == 0) {
                                        itemTime = datasTime.get(0);
                                    } else {
                                        itemTime += "###" + datasTime.get(i);
                                    }
                                }

                                myExhibitorEditor.putString(
                                        "MyExhibitorAddTime", itemTime).commit();

                            }
                        } else {
                            Log.i(TAG, "oElement=null");
                        }

                        // 把删除的参展商清空
                        myExhibitorEditor.putString("MyExhibitorRemovedID", "");
                        myExhibitorEditor.putString("MyExhibitorRemovedTime","");
                        myExhibitorEditor.commit();
                        Message msg = obtainMessage(SYNC_DATE, sync_date);
                        // mHandler's switch has no SYNC_DATE case, so this message reaches its
                        // default branch.
                        mHandler.sendMessage(msg);
                        pb.dismiss();
                        Toast.makeText(mContext, getString(R.string.syncSuccess), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // On failure, local tables and MyExhibitor preferences are unchanged; only
                        // sync_date was already written.
                        super.onFailure(statusCode, headers, responseBody, error);
                        Log.e(TAG, "post favourite fail.");
                        pb.dismiss();
                        Toast.makeText(mContext, getString(R.string.syncFailure), Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * 同步参展商
     */
    private void syncExhibitor() {

        // The lists are reset here and then replaced from the stored strings below.
        if (listsAddedId == null) {
            listsAddedId = new ArrayList<>();
            listsAddedTime = new ArrayList<>();
        } else {
            listsAddedId.clear();
            listsAddedTime.clear();
        }

        if (listsRemovedId == null) {
            listsRemovedId = new ArrayList<>();
            listsRemovedTime = new ArrayList<>();
        } else {
            listsRemovedId.clear();
            listsRemovedTime.clear();
        }

        sp_MyExhibitor = mContext.getSharedPreferences("MyExhibitor",Context.MODE_APPEND);
        // Kept in a field because onSuccess writes the merged results through this editor.
        myExhibitorEditor = sp_MyExhibitor.edit();
        addedExhibitorID = sp_MyExhibitor.getString("MyExhibitorAddID", "");
        addedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorAddTime","");
        removedExhibitorID = sp_MyExhibitor.getString("MyExhibitorRemovedID","");
        removedExhibitorTime = sp_MyExhibitor.getString("MyExhibitorRemovedTime", "");

        // MyExhibitorAddID与MyExhibitorAddTime标示符一样，都为###
        tokenAddIds = addedExhibitorID.split("###");
        tokenAddTimes = addedExhibitorTime.split("###");

        tokenRemoveIds = removedExhibitorID.split("###");
        tokenRemoveTimes = removedExhibitorTime.split("###");

        listsAddedId = new ArrayList<>(Arrays.asList(tokenAddIds));
        listsAddedTime = new ArrayList<>(Arrays.asList(tokenAddTimes));
        listsRemovedId = new ArrayList<>(Arrays.asList(tokenRemoveIds));
        listsRemovedTime = new ArrayList<>(Arrays.asList(tokenRemoveTimes));
        LogUtil.i(TAG, "listsAddedId=" + listsAddedId.toString());
    }


    /**
     * 跳转到感兴趣的参展商
     */
    private void interestedExhibitor() {
        // Opens the interested-exhibitor screen with a fixed Chinese title instead of a string
        // resource.
        intent = new Intent(mContext, InterestedExhibitorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", "兴趣参展商");
        startActivity(intent);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE:
                    // Reloads the title through getString after the language switch so it appears
                    // in the new language.
                    SettingActivity.mTitleView.setTitle(getString(R.string.title_setting));
                    // 切換語言後重新設置返回鍵圖標
                    mCurLanguage = (int) msg.obj;
                    // Language 1 (English titles in the page methods) uses bttn_back; every other
                    // value uses bttn_back_cn.
                    if (mCurLanguage == 1) {
                        SettingActivity.mTitleView.txtBarBack
                                .setImageResource(R.drawable.bttn_back);
                    } else {
                        SettingActivity.mTitleView.txtBarBack
                                .setImageResource(R.drawable.bttn_back_cn);
                    }
                    // The description line is reset only on "Pad" devices.
                    if (oDeviceType.equals("Pad")) {
                        SettingActivity.mTitleView.tv_description
                                .setText(R.string.chinaZjsYwgjblzx);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // 关闭数据库的连接
        super.onDestroy();
        LogUtil.i(TAG,"onDestroy");
        // Closes the connections opened in initData; after this the shared fields must not be
        // used.
        dbExhibitor.close();
        dbUpdate.close();
        // Stops ShareSDK for this context.
        ShareSDK.stopSDK(mContext);
    }

}
