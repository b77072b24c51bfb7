/*
 * Binds a list of NameCard records to rows that show company, underlined name, phone and email,
 * using a phone or pad layout picked from the DeviceType preference. Tapping the phone or email
 * hands the value to SystemMethod to start a call or an email. The save button copies the card
 * into the device contacts through CardFunctions. The delete button asks for confirmation, then
 * removes the card from NameCardHelper3 by its device id and from the list. Click handlers look up
 * cardLists by their row position when they fire, and do not read the per-bind fields.
 */
package com.garmenex.ChinaPlas.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CardFunctions;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 名片夹
 */
public class CardListADT extends BaseAdapter {

	/**
	 * Both constructors replace a null list with an empty ArrayList, so the list is never null
	 * after construction; updateListView assigns its argument unchanged.
	 */
	private List<NameCard> cardLists;
	private LayoutInflater inflater;
	private Context mContext;
	private NameCard mNameCard;
	/**
	 * These fields and mNameCard hold whichever card getView bound last, not the card of a
	 * particular row.
	 */
	private String mCompany, mName, mPhone, mEmail, mTitle, mQQ, deviceId;
	private String oDeviceType;
	private NameCardHelper3 mDBHelper;
	private static final String TAG = "CardListADT";

	protected static final String TABLE_NAME = "NameCard";
	public static final String AUTHORITY = "com.android.contacts";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "data");
	public static final int REFRESH = 0;

	/**
	 * Like the constructor below, sets oDeviceType and mDBHelper, which getView and
	 * delete read. The handler is not used.
	 */
	public CardListADT(Context context, List<NameCard> list, final Handler handler) {
		mContext = context;
		cardLists = list == null ? new ArrayList<NameCard>() : list;
		inflater = LayoutInflater.from(context);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		mDBHelper = new NameCardHelper3(context);
	}

	public void updateListView(List<NameCard> lstCard) {
		cardLists = lstCard;
		notifyDataSetChanged();
	}

	public CardListADT(Context context, List<NameCard> list) {
		mContext = context;
		this.cardLists = list;
		cardLists = list == null ? new ArrayList<NameCard>() : list;
		inflater = LayoutInflater.from(context);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		mDBHelper = new NameCardHelper3(context);
	}

	public int getCount() {
		return cardLists.size();
	}

	public Object getItem(int item) {
		return cardLists.get(item);
	}

	/**
	 * The position doubles as the id, so an id shifts when an earlier row is deleted.
	 */
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Reuses a recycled row through the ViewHolder in its tag, or else inflates the phone or pad
	 * layout. Each call rebinds the text and replaces all four click listeners, so a recycled view
	 * never keeps the handlers of its previous position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		mNameCard = cardLists.get(position);

		if (convertView == null) {
			if (oDeviceType.equals("Phone")) {
				convertView = inflater.inflate(R.layout.view_cardlist_item, null);
			} else {
				convertView = inflater.inflate(R.layout.view_cardlist_item_pad, null);
			}
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone2 = (TextView) convertView.findViewById(R.id.tv_phone2);
			holder.tv_email2 = (TextView) convertView.findViewById(R.id.tv_email2);
			holder.btn_cardlist_save = (Button) convertView.findViewById(R.id.btn_cardlist_save);
			holder.btn_cardlist_delete = (Button) convertView.findViewById(R.id.btn_cardlist_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mCompany = mNameCard.mCompany;
		mName = mNameCard.mName;
		mPhone = mNameCard.mPhone;
		mEmail = mNameCard.mEmail;
		mTitle = mNameCard.mTitle;
		mQQ = mNameCard.mQQ;
		deviceId = mNameCard.mDeviceId;

		holder.tv_company.setText(mCompany);
		// The name is wrapped in <u> and parsed as HTML to underline it; phone and email are
		// underlined by SystemMethod.setUnderLine instead.
		holder.tv_name.setText(Html.fromHtml("<u>" + mName + "</u>"));
		holder.tv_phone2.setText(mPhone);
		SystemMethod.setUnderLine(holder.tv_phone2);
		SystemMethod.setUnderLine(holder.tv_email2);
		holder.tv_email2.setText(mEmail);
		holder.tv_phone2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemMethod.callPhoneIntent(mContext, cardLists.get(position).mPhone);
			}
		});

		holder.tv_email2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SystemMethod.sendEmailIntent(mContext, cardLists.get(position).mEmail);
			}
		});

		holder.btn_cardlist_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copies the name, company, title, phone, email and QQ of the clicked card into
				// the device contacts.
				CardFunctions.insertContacts(cardLists.get(position).mName, cardLists.get(position).mCompany, cardLists.get(position).mTitle, cardLists.get(position).mPhone, cardLists.get(position).mEmail, cardLists.get(position).mQQ, mContext);
			}
		});

		holder.btn_cardlist_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(mContext.getString(R.string.dialog_toast_delete)).setPositiveButton(mContext.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// deviceId comes from the card bound last, so this log can show two
						// different ids; the delete uses only the clicked card's mDeviceId.
						LogUtil.i(TAG, "deviceId=" + deviceId + "||cardLists.get(position).mDeviceId=" + cardLists.get(position).mDeviceId);
						// The database row goes first, then the list entry, then the refresh.
						// Example: with cards A, B and C, confirming at position 1 deletes B's row
						// by its device id and leaves [A, C]. notifyDataSetChanged then rebinds C
						// at position 1 with new listeners.
						mDBHelper.delete(cardLists.get(position).mDeviceId);
						cardLists.remove(position);
						notifyDataSetChanged();
						dialog.dismiss();
					}
				}).setNegativeButton(mContext.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});

		return convertView;
	}
}
