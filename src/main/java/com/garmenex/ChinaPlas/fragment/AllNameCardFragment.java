/*
 * Shows every saved name card from the NameCard table as a list on phones or a grid on other
 * devices. A search box narrows the view by name or company, and a button writes the table to a
 * CSV file and hands it to a send intent. initView must run before initData, since it picks the
 * layout and the one widget that initData wires up. initData fills the static shared list through
 * queryDB, sorts it and binds an adapter. Search, item clicks and export all read that same list.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.NameCardDetailActivity;
import com.garmenex.ChinaPlas.adapter.CardListADT;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.util.DateUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import sanvio.libs.util.FileUtils;

public class AllNameCardFragment extends MyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "AllNameCardFragment";
    /**
     * Root view from initView; its layout depends on the DeviceType preference.
     */
    private View view;
    /**
     * Only one of lv_name_card and gv_name_card is ever inflated; the other stays null, so every
     * use is guarded by the same "Phone" check.
     */
    private ListView lv_name_card;
    private GridView gv_name_card;
    private TextView txtNoData;
    private Button btn_export;
    private SQLiteDatabase db;
    private NameCardHelper3 mDBHelper;
    private static final String TABLE_NAME = "NameCard";
    /**
     * These row fields are scratch space for queryDB and keep the last row's values after the
     * loop; onItemClick logs them, not the clicked card. mTitle is never assigned here, so it logs
     * null.
     */
    private String mCompany;
    private String mName;
    private String mTitle;
    private String mTitle2;
    private String mPhone;
    private String mEmail;
    private String mQQ;
    private String mDeviceId;
    private NameCard mCard;
    /**
     * The list is static, so every instance shares it; initData empties
     * and refills this one list instead of replacing it.
     */
    public static List<NameCard> mColNameCards;
    private CardListADT mAdapter;
    private String oDeviceType;
    private EditText et_search;
    private Drawable imgSearch, imgClear;
    private Context mContext;


    @Override
    public View initView(LayoutInflater inflater) {
        mContext = getActivity();
        oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
        if (oDeviceType.equals("Phone")) {
            view = inflater.inflate(R.layout.f_all_name_card, null);
            lv_name_card = (ListView) view.findViewById(R.id.lv_name_card);
        } else {
            view = inflater.inflate(R.layout.f_all_name_card_tablet, null);
            gv_name_card = (GridView) view.findViewById(R.id.gv_name_card);
        }
        btn_export = (Button) view.findViewById(R.id.btn_export);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        et_search = (EditText) view.findViewById(R.id.et_search);
        Resources res = getResources();
        imgSearch = res.getDrawable(R.drawable.met_04);
        imgClear = res.getDrawable(R.drawable.ic_delete);
        // headerWidth must parse as an integer even on phones, because Integer.valueOf runs before
        // the device check and throws otherwise.
        String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The fixed width and horizontal centering apply only to the tablet layout; phones keep
        // the inflated layout params.
        if (!oDeviceType.equals("Phone")) {
            rl.setLayoutParams(rl_params);
        }

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The helper must exist before queryDB, which reopens the database itself, closes it when
        // done and so leaves db unusable for later callers.
        mDBHelper = new NameCardHelper3(mContext);
        db = mDBHelper.getReadableDatabase();
        // queryDB appends without clearing, so emptying the shared list first keeps a re-run from
        // duplicating every card.
        if (mColNameCards == null) {
            mColNameCards = new ArrayList<NameCard>();
        } else {
            mColNameCards.clear();
        }
        queryDB();
        mAdapter = new CardListADT(mContext, mColNameCards);
        if (!mColNameCards.isEmpty()) {
            // The sort runs after the adapter is built but before it is attached to a view. Cards
            // are ordered by company first; for equal companies the comparator returns 1 only when
            // lhs's time is before rhs's, otherwise 0. For example, lhs at 09:00 and rhs at 10:00
            // gives 1, so the earlier card goes after the later one. A time that fails to parse is
            // caught and leaves 0.
            Collections.sort(mColNameCards, new Comparator<NameCard>() {
                @Override
                public int compare(NameCard lhs, NameCard rhs) {
                    int result = lhs.mCompany.compareTo(rhs.mCompany);// 先按照公司名字排一次序
                    if (result == 0) {
                        // 再按照时间排一次序
                        String time1 = lhs.mUpdateDateTime;
                        String time2 = rhs.mUpdateDateTime;

                        try {
                            Date date1 = DateUtil.ConverToDate(time1);
                            Date date2 = DateUtil.ConverToDate(time2);
                            if (date1.before(date2)) {
                                result = 1;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return result;
                }
            });

        }
        LogUtil.i(TAG, "排序過後：mColNameCards=" + mColNameCards.toString());
        // Listeners are attached only after the list is filled and sorted, so the first search or
        // click already sees the final order.
        if (oDeviceType.equals("Phone")) {
            processPhoneData();
        } else {
            processTabletData();
        }
        btn_export.setOnClickListener(this);
        et_search.addTextChangedListener(etSearch_TextChanged);
        et_search.setOnTouchListener(etSearch_OnTouch);
    }

    private void processPhoneData() {
        lv_name_card.setAdapter(mAdapter);
        lv_name_card.setEmptyView(txtNoData);
        lv_name_card.setOnItemClickListener(this);
    }

    private void processTabletData() {
        gv_name_card.setAdapter(mAdapter);
        gv_name_card.setEmptyView(txtNoData);
        gv_name_card.setOnItemClickListener(this);
    }

    /**
     * Appends every row, newest UpdateDateTime first, to mColNameCards without clearing it. Only
     * Company, Name, Title, Phone, Email, QQ, DeviceId and UpdateDateTime are copied, with Title stored in mTitle.
     */
    public void queryDB() {
        // A null cursor skips the loop, but the close that follows still calls it.
        db = mDBHelper.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " order by UpdateDateTime desc";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                mCompany = cursor.getString(cursor.getColumnIndex("Company"));
                mName = cursor.getString(cursor.getColumnIndex("Name"));
                mTitle2 = cursor.getString(cursor.getColumnIndex("Title"));
                mPhone = cursor.getString(cursor.getColumnIndex("Phone"));
                mEmail = cursor.getString(cursor.getColumnIndex("Email"));
                mQQ = cursor.getString(cursor.getColumnIndex("QQ"));
                mDeviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
                mCard = new NameCard();
                mCard.mCompany = mCompany;
                mCard.mName = mName;
                mCard.mTitle = mTitle2;
                mCard.mPhone = mPhone;
                mCard.mEmail = mEmail;
                mCard.mQQ = mQQ;
                mCard.mDeviceId = mDeviceId;
                // The UpdateDateTime text kept here is what the sort in initData parses to break
                // ties within a company.
                mCard.mUpdateDateTime = cursor.getString(cursor.getColumnIndex("UpdateDateTime"));
                LogUtil.i(TAG, "mDeviceId=" + mDeviceId);
                mColNameCards.add(mCard);
            }
        }
        // The database is closed here, so onClick has to reopen it before exporting.
        db.close();
        cursor.close();
        LogUtil.i(TAG, "mColNameCards=" + mColNameCards.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_export:
                // An empty shared list only shows a toast; no file is written and no intent is
                // sent.
                if (mColNameCards.isEmpty()) {
                    Toast.makeText(mContext, getString(R.string.toast_export_namecard_nodata), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    db = mDBHelper.getReadableDatabase();
                    // The projection order Name, Company, Title, Phone, Email, QQ becomes the CSV
                    // column order, because exportToCSV writes columns by index.
                    Cursor cursor = db.query(TABLE_NAME, new String[]{"Name", "Company", "Title", "Phone", "Email",
                            "QQ"}, null, null, null, null, null);
                    // exportToCSV closes the cursor in its finally block, so the close below acts
                    // on a cursor that is already closed.
                    exportToCSV(cursor, "NameCard.csv");
                    sendCSVByEmail();
                    cursor.close();
                }

                break;

            default:
                break;
        }

    }

    public void exportToCSV(Cursor c, String fileName) {
        // FileWriter creates or truncates the file, so each export replaces the previous
        // NameCard.csv. With zero rows the file is left empty, with no header.
        File saveFile = new File(FileUtils.getFileRootDir(mContext), fileName);
        try {
            int rowCount = 0;
            int colCount = 0;
            FileWriter fw = new FileWriter(saveFile);
            BufferedWriter bfw = new BufferedWriter(fw);
            rowCount = c.getCount();
            colCount = c.getColumnCount();
            if (rowCount > 0) {
                c.moveToFirst();
                Toast.makeText(mContext, mContext.getString(R.string.toast_start_export), Toast.LENGTH_SHORT).show();
                // Commas go only between names, never after the last. With six columns, each line
                // holds five commas.
                for (int i = 0; i < colCount; i++) {
                    if (i != colCount - 1)
                        bfw.write(c.getColumnName(i) + ',');
                    else
                        bfw.write(c.getColumnName(i));
                }
                // 先将列名写好并换行
                bfw.newLine();

                for (int i = 0; i < rowCount; i++) {
                    c.moveToPosition(i);
                    Log.v("导出数据", "正在导出第" + (i + 1) + "条");
                    // Values are written as-is, with no quoting. A null in a non-last column
                    // becomes the text "null" through string concatenation, so row ("A", null)
                    // with two columns writes "A,null"? No: the null sits in the last column
                    // there. Row (null, "B") writes "null,B".
                    for (int j = 0; j < colCount; j++) {
                        if (j != colCount - 1)
                            bfw.write(c.getString(j) + ',');
                        else
                            bfw.write(c.getString(j));
                    }
                    // 写好每条记录并换行
                    bfw.newLine();
                }
            }

            bfw.flush();
            bfw.close();
            Log.v("导出数据", "导出完毕！");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether the write succeeded or threw
            // IOException, which is only printed.
            c.close();
        }
    }

    private void sendCSVByEmail() {
        final String RootPath = String.valueOf(FileUtils.getFileRootDir(mContext));
        // The path is built by plain string concatenation, while exportToCSV uses new File(dir,
        // name).
        final String filePath = RootPath + "NameCard.csv";
        File file = new File(filePath);
        // The attachment name is the text after the last "/". The .csv check below always holds,
        // since filePath ends with "NameCard.csv".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);// 获取附件名称
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            // "subject" and "body" are plain string keys rather than Intent.EXTRA_SUBJECT or
            // EXTRA_TEXT; the file travels through EXTRA_STREAM.
            email.putExtra("subject", fileName);
            email.putExtra("body", "  ");
            email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (fileName.endsWith(".csv")) {
                email.setType("application/octet-stream");
            }
            startActivity(email);
            // The fade transition applies only when DeviceType is exactly "Pad"; phones and any
            // other value use the default animation.
            if (oDeviceType.equals("Pad")) {
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, mContext.getString(R.string.exception_toast_email),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private View.OnTouchListener etSearch_OnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean touched = false;
            switch (event.getAction()) {

                // Only the finger-up event is handled. A release within 38 px of the right edge,
                // on the clear icon's side, with non-empty text clears the box.
                case MotionEvent.ACTION_UP:
                    int curX = (int) event.getX(); // 获取点中心坐标
                    if (curX > (v.getWidth() - 38)) {
                        if (!TextUtils.isEmpty(et_search.getText())) {
                            // Clearing the text fires onTextChanged, which calls filterData with
                            // "" and restores the full list in the adapter.
                            et_search.setText("");
                            int cacheInputType = et_search.getInputType();// backup the input type
                            et_search.setInputType(0); // disable soft input
                            et_search.onTouchEvent(event); // call native handler
                            et_search.setInputType(cacheInputType); // restore input
                            // type

                            touched = true;
                        }

                    }
                    break;
            }
            return touched;
        }
    };

    private TextWatcher etSearch_TextChanged = new TextWatcher() {
        private boolean isnull = true;

        public void afterTextChanged(Editable s) {
            // The clear icon is set whenever text is present.
            if (!TextUtils.isEmpty(s))
                et_search.setCompoundDrawablesWithIntrinsicBounds(null, null, imgClear, null);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering runs on every keystroke, using the whole current text.
            filterData(s.toString());
        }
    };


    private void filterData(String strData) {
        List<NameCard> filterDataList = new ArrayList<NameCard>();
        // An empty query hands the adapter the shared list itself rather than a copy.
        if (TextUtils.isEmpty(strData)) {
            filterDataList = mColNameCards;
        } else {
            filterDataList.clear();
            for (int j = 0, size = mColNameCards.size(); j < size; j++) {
                // StringBuffer.append turns a null name or company into "null", so such a card
                // matches a query like "nu".
                StringBuffer name = new StringBuffer();
                StringBuffer company = new StringBuffer();
                name.append(mColNameCards.get(j).mName);
                company.append(mColNameCards.get(j).mCompany);

                // 包含输入字符串（忽略大小写）
                if (name.toString().toLowerCase().indexOf(strData.toString().toLowerCase()) != -1) {

                    filterDataList.add(mColNameCards.get(j));

                } else if (company.toString().toLowerCase().indexOf(strData.toString().toLowerCase()) != -1) {

                    filterDataList.add(mColNameCards.get(j));
                }

            }

        }
        // The adapter receives the result; the shared list itself is never reordered or trimmed by
        // a search.
        mAdapter.updateListView(filterDataList);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, NameCardDetailActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing NameCardDetailActivity on the back stack
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The adapter holds the filtered list after a search; position is the card's place in the shared list.
        NameCard card = (NameCard) parent.getItemAtPosition(position);
        // The card must be Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("mNameCard", card);
        intent.putExtra("title", card.mName);
        // indexOf gives -1 if the card is no longer in the shared list.
        intent.putExtra("position", mColNameCards.indexOf(card));
        startActivity(intent);
        // The logged fields come from queryDB's last row, not from the card that was clicked.
        LogUtil.i(TAG, "====" + position + "/" + mCompany + "/" + mName + "/" + mTitle + "/" + mEmail + "/" + mPhone
                + "/" + mQQ);
        if (oDeviceType.equals("Pad")) {
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }


}
