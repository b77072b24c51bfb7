/*
 * Shows a scanned name card and lets the user save it to the local name-card database or go back
 * to the QR screen. initData opens NameCardHelper3, and processData parses the "resultCard" extra:
 * it decrypts the second colon-separated segment and splits it on "###" into the card fields. If
 * parsing fails, deviceId stays null and the host activity is finished; otherwise showDatas fills
 * the views and wires both buttons. Saving inserts a new row, or updates the row with the same
 * device ID after confirmation. The parse failure, the save paths and the back button each close
 * the helper.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.activity.MyQRCodeActivity;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.util.AESCrypt;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.Calendar;
import java.util.Date;

import sanvio.libs.util.DateUtils;

/**
 *    
 * 名片详情
 * 
 */
@SuppressWarnings("deprecation")
public class QrCodeDetailFragment extends MyBaseFragment implements View.OnClickListener {
	private static final String TAG = "QrCodeDetailFragment";
	private Context mContext;
	private String mName, mCompany, mTitle, mEmail, mPhone, mQQ, mRecordTime,
			deviceId, mCreateTime, mUpdateTime, oDeviceType;
	private SQLiteDatabase db;
	private NameCardHelper3 mDBHelper;
	private String db_deviceId;
	private Calendar mSelectDate;
	/**
	 * The ID for a newly inserted row, taken from the current time when the card is parsed.
	 */
	private int mNamecardID;
	private View view;
	private TextView tv_company, tv_name, title, phone, email, qq;
	private Button btn_saveToContactList, btn_back;

	public View initView(LayoutInflater inflater) {
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		if (oDeviceType.equals("Phone")) {
			view = inflater.inflate(R.layout.f_qr_code_detail, null);
		} else {
			view = inflater.inflate(R.layout.f_qr_code_detail_tablet, null);
		}
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}
		
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		title = (TextView) view.findViewById(R.id.title);
		phone = (TextView) view.findViewById(R.id.phone);
		email = (TextView) view.findViewById(R.id.email);
		qq = (TextView) view.findViewById(R.id.qq);

		btn_saveToContactList = (Button) view.findViewById(R.id.btn_carddetail_save);
		btn_back = (Button) view.findViewById(R.id.btn_carddetail_back);
		
		return view;
	}
	
	public void initData(Bundle savedInstanceState) {
		mDBHelper = new NameCardHelper3(mContext);
		db = mDBHelper.getWritableDatabase();
		
		processData();
		// deviceId is assigned only after every parsing check passes, so null here means the extra
		// was missing, malformed or had too few fields.
		if (deviceId == null) {
			mDBHelper.close();
			((Activity) mContext).finish();
			return;
		}
		showDatas();
	}

	private void processData() {
		Intent intent = ((Activity) mContext).getIntent();
		String resultCard = intent.getStringExtra("resultCard");
		// A null extra becomes an empty array and fails the length check. For "card:XYZ", segment
		// 1 is "XYZ"; text after any further colon is ignored.
		String[] cardParts = resultCard == null ? new String[0] : resultCard.split(":");
		if (cardParts.length < 2) {
			LogUtil.e(TAG, "resultCard=" + resultCard);
			return;
		}
		String nameCardInfo = cardParts[1];
		
		LogUtil.i(TAG, "--nameCardInfo=" + nameCardInfo);		
		try {
			// If decryption throws, nameCardInfo keeps the undecrypted segment and still goes on
			// to the null check and the field split.
			nameCardInfo = AESCrypt.decrypt("YOUR_AES_KEY", nameCardInfo);
			LogUtil.i(TAG, "nameCardInfo.decrypt=" + nameCardInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (nameCardInfo == null) {
			return;
		}
		// The field order matches the QRCodeFragment payload, so field 4 holds "+", the country
		// code and the number as one string.
		String[] cardFields = nameCardInfo.split("###");
		if (cardFields.length < 6) {
			LogUtil.e(TAG, "nameCardInfo fields=" + cardFields.length);
			return;
		}
		
		deviceId = cardFields[0];
		mCompany = cardFields[1];
		mName = cardFields[2];
		mTitle = cardFields[3];
		mPhone = cardFields[4];
		mEmail = cardFields[5];
		// String.split drops trailing empty strings, so a payload ending in "###" yields only six
		// fields; a short split and an empty QQ both become " ".
		if (cardFields.length < 7 || TextUtils.isEmpty(cardFields[6])) {
			mQQ = " ";
		} else {
			mQQ = cardFields[6];
		}

		mSelectDate = Calendar.getInstance();
		mSelectDate.setTime(new Date());
		// The cast keeps the low 32 bits of the epoch milliseconds, and Math.abs removes the sign
		// before the value is used as a row ID string.
		mNamecardID = Math.abs((int) mSelectDate.getTimeInMillis());
		LogUtil.i(TAG, "mNamecardID="+mNamecardID);
		LogUtil.i(TAG, "deviceId="+deviceId);
		LogUtil.i(TAG, "/mCompany="+mCompany+"/mName="+mName+"/mTitle="+mTitle+"/mEmail="+mEmail+"/mPhone="+mPhone+"/qq="+mQQ);
	}

	private void showDatas() {
		LogUtil.i(TAG, "showDatas");
		tv_company.setText(mCompany);
		// The name is wrapped in <u> tags and parsed as HTML to underline it; phone and email are
		// underlined through their paint flags instead.
		tv_name.setText(Html.fromHtml("<u>" + mName + "</u>"));
		title.setText(mTitle);
		phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phone.setTextColor(Color.BLUE);
		email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		email.setTextColor(Color.BLUE);
		phone.setText(mPhone);
		email.setText(mEmail);
		qq.setText(mQQ);
		
		// The buttons get their listener only after parsing succeeds, so onClick always sees a
		// non-null deviceId.
		btn_back.setOnClickListener(this);
		btn_saveToContactList.setOnClickListener(this);
	}

	/**
	 * 插入或更新Namecard数据库
	 * 
	 * @param str 数据库中已有的deviceId，为空则插入
	 */
	private void addToCardList(String str) {
		LogUtil.i(TAG, "str=" + str);
		// An empty or null result means no row has this device ID, so a new row is inserted with
		// the same timestamp for its create, update and record times.
		if (TextUtils.isEmpty(str)) {
			LogUtil.e(TAG, "插入NameCard数据库");
			mCreateTime = DateUtils.getToday("yyyy-MM-dd HH:mm:ss");
			mUpdateTime = DateUtils.getToday("yyyy-MM-dd HH:mm:ss");
			mRecordTime = DateUtils.getToday("yyyy-MM-dd HH:mm:ss");
			LogUtil.i(TAG, "mCreateTime=,mUpdateTime="+mUpdateTime+",mRecordTime="+mRecordTime);
			mDBHelper.insert(mNamecardID + "", mName, mCompany, mTitle, mEmail, mPhone, mQQ, deviceId, mCreateTime, mUpdateTime, mRecordTime);
			Toast.makeText(mContext, getString(R.string.toast_save_success), Toast.LENGTH_SHORT).show();
			intentToList();
		} else {
			LogUtil.e(TAG, "更新NameCard数据库");
			// An existing card needs confirmation; Cancel only dismisses the dialog, which leaves
			// the helper open and the user on this screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(getString(R.string.dialog_toast_update_namecard))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The update is keyed by device ID and passes neither mNamecardID nor
							// any timestamp.
							mDBHelper.update(mName, mCompany, mTitle, mEmail, mPhone, mQQ, deviceId);
							intentToList();
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}
	
	/**
	 * Opens the card list, finishes the host, applies the tablet transition through SystemMethod
	 * and then closes the database helper.
	 */
	private void intentToList() {
		Intent intent = new Intent(mContext,AllNameCardActivity.class);
		startActivity(intent);
		((Activity) mContext).finish();
		SystemMethod.setTabletTransition(mContext, oDeviceType);
		mDBHelper.close();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_carddetail_save:
			LogUtil.i(TAG, "添加到通讯录");			
			//若能找到DeviceID，则更新，否则插入
			db_deviceId = mDBHelper.query(deviceId);
			LogUtil.i(TAG, "db_deviceId2=" + db_deviceId);
			LogUtil.i(TAG, "deviceId2=" + deviceId);
			addToCardList(db_deviceId);
			break;
		
		case R.id.btn_carddetail_back:
			// The "QRCode" extra is sent to MyQRCodeActivity on the way back, and the host is
			// finished rather than kept on the stack.
			Intent intent = new Intent(mContext, MyQRCodeActivity.class);
			intent.putExtra("QRCode", "QRCode");
			startActivity(intent);
			((Activity) mContext).finish();
			// Only "Pad" gets the fade transition; every other device type slides out to the
			// right.
			if (oDeviceType.equals("Pad")) {
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			} else {
				((Activity) mContext).overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
			}
			mDBHelper.close();
			break;
			
		default:
			break;
		}
	}
}
