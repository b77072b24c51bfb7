/*
 * Shows one saved name card in detail and acts on it. initView inflates a phone or tablet layout
 * and finds the views. initData then reads the NameCard and its list position from the hosting
 * activity's intent, opens the NameCard database and, only when a card is present, fills the views
 * and wires the clicks. Tapping the phone or email starts a call or a mail, and the save button
 * copies the fields to the device contacts. Delete removes the card's rows from the database and
 * from the shared card list, then returns to the full list.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CardFunctions;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.List;

public class NameCardDetailFragment extends MyBaseFragment implements
		View.OnClickListener {

	public static final String TAG = "NameCardDetailFragment";
	private Context mContext;
	private View view;
	private TextView tv_name, title, email, phone, qq, tv_company;
	private String deviceId, mCompany, mName, mTitle, mEmail, mPhone, mQQ;
	private String oDeviceType;
	private NameCard mNameCard;
	private SQLiteDatabase db;
	/**
	 * Holds the same list object as AllNameCardFragment.mColNameCards, not a copy, so removing an
	 * entry here also changes what that fragment holds.
	 */
	private List<NameCard> cardLists;
	private Button btn_saveToContactList, btn_delete;
	/**
	 * Index of this card in cardLists, read from the intent; it is 0 when the extra is missing.
	 */
	private int position;
	private NameCardHelper3 mDBHelper;
	protected static final String TABLE_NAME = "NameCard";

	@Override
	public View initView(LayoutInflater inflater) {
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		// The DeviceType preference picks the layout; any value other than "Phone" gets the tablet
		// layout.
		if (oDeviceType.equals("Phone")) {
			view =inflater.inflate(R.layout.name_card_detail, null);
		} else {
			view =inflater.inflate(R.layout.name_card_detail_tablet, null);
		}
		// headerWidth is parsed on every device, so the preference must hold an integer string.
		// The width is only applied to rl off phones, where it gives a fixed-width column centred
		// horizontally.
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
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
		btn_saveToContactList = (Button) view
				.findViewById(R.id.btn_carddetail_save);
		btn_delete = (Button) view.findViewById(R.id.btn_carddetail_delete);
		return view;
	}

	@SuppressWarnings("static-access")
	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = ((Activity)mContext).getIntent();
		mNameCard = intent.getParcelableExtra("mNameCard");
		position = intent.getIntExtra("position", 0);
		mDBHelper = new NameCardHelper3(mContext);
		// The handle kept in db is closed either by the delete confirmation or by onDestroy.
		db = mDBHelper.getWritableDatabase();
		// With no card extra the views stay empty and no click listeners are set, so the buttons
		// do nothing.
		if (mNameCard != null) {
			mCompany = mNameCard.mCompany;
			mName = mNameCard.mName;
			mTitle = mNameCard.mTitle;
			mEmail = mNameCard.mEmail;
			mPhone = mNameCard.mPhone;
			mQQ = mNameCard.mQQ;
			deviceId = mNameCard.mDeviceId;
			LogUtil.i(TAG, position + "/mCompany=" + mCompany + "/mName="
					+ mName + "/mTitle=" + mTitle + "/mEmail=" + mEmail
					+ "/mPhone=" + mPhone + "/deviceId=" + deviceId);

			// Must be non-null here, since size() is called on it for logging.
			cardLists = AllNameCardFragment.mColNameCards;
			LogUtil.i(TAG, "cardLists=" + cardLists.size());
			processData();
		}
	}

	private void processData() {
		tv_company.setText(mCompany);
		// The name is wrapped in <u> tags and parsed by Html.fromHtml to underline it, so any
		// markup characters in the name are interpreted rather than shown.
		tv_name.setText(Html.fromHtml("<u>" + mName + "</u>"));
		title.setText(mTitle);
		phone.setText(mPhone);
		email.setText(mEmail);
		qq.setText(mQQ);
		SystemMethod.setUnderLine(email);
		SystemMethod.setUnderLine(phone);
		phone.setOnClickListener(this);
		email.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_saveToContactList.setOnClickListener(this);
	}

	public void deleteInCardList() {
		// Reassigned on each delete request so that db refers to an open handle even if an earlier
		// confirmation closed it.
		db = mDBHelper.getWritableDatabase();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(getString(R.string.dialog_toast_delete))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.i(TAG, "deviceId=" + deviceId);
								// Deletes every row whose DeviceId equals this card's deviceId,
								// not just one row.
								db.delete(TABLE_NAME, "DeviceId=?",
										new String[] { deviceId });
								if (cardLists != null) {
									// Removes by index, so position must still match this card's
									// place in the shared list; remove(int) throws when the index
									// is out of range.
									cardLists.remove(position);
								}
								// Opens the full card list and finishes this screen; on Pad a fade
								// transition replaces the default animation.
								Intent intent = new Intent(mContext,AllNameCardActivity.class);
								startActivity(intent);
								((Activity)mContext).finish();
								if (oDeviceType.equals("Pad")) {
									((Activity)mContext)
											.overridePendingTransition(
													R.anim.fade_in,
													R.anim.fade_out);
								}
								dialog.dismiss();
								db.close();
							}
						});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	public void onDestroy() {
		// Closes the handle opened in initData or deleteInCardList unless the delete confirmation
		// has already closed it.
		if (db != null && db.isOpen()) {
			db.close();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			SystemMethod.callPhoneIntent(mContext, mPhone);
			break;
		case R.id.email:
			SystemMethod.sendEmailIntent(mContext, mEmail);

			break;
		case R.id.btn_carddetail_save:
			// Copies the displayed fields, QQ included, into the device contacts through
			// CardFunctions.
			CardFunctions.insertContacts(mName, mCompany, mTitle, mPhone,
					mEmail, mQQ, mContext);
			break;
		case R.id.btn_carddetail_delete:
			deleteInCardList();
			break;

		default:
			break;
		}

	}
}
