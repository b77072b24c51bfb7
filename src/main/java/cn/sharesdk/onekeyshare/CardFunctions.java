/*
 * Builds one batch of content-provider inserts and applies it with a single applyBatch call. The
 * first insert makes a raw contact with no account, and the rest attach data rows for name,
 * organisation, work phone, work email and QQ IM. data() points every data row at index 0 of the
 * batch, so the raw-contact insert must stay first. A failure of the batch is printed and
 * swallowed, and the caller is told nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 名片存入手机通讯录
 */
public class CardFunctions {

	/**
	 * Saves one name card as a new contact: name, company and job title, work phone, work email
	 * and QQ. Empty fields are left out.
	 */
	public static void insertContacts(String name, String company, String title, String phone, String email, String qq,
			Context context) {
		// The order of this list is the order of execution, and index 0 must be the raw contact
		// that the back references below resolve to.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// With both account columns null, the contact belongs to no account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		if (!TextUtils.isEmpty(name)) {
			ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		}
		// A single organisation row holds both company and title, so it is written when either one
		// is present, and the empty one is stored as given.
		if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(title)) {
			ops.add(data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, company)
					.withValue(Organization.TITLE, title).withValue(Organization.TYPE, Organization.TYPE_WORK).build());
		}
		if (!TextUtils.isEmpty(phone)) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone).withValue(Phone.TYPE, Phone.TYPE_WORK).build());
		}
		if (!TextUtils.isEmpty(email)) {
			ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, email).withValue(Email.TYPE, Email.TYPE_WORK).build());
		}
		if (!TextUtils.isEmpty(qq)) {
			ops.add(data(Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, qq).withValue(Im.PROTOCOL, Im.PROTOCOL_QQ).build());
		}
		// applyBatch can throw RemoteException or OperationApplicationException; any exception is
		// only printed, so a failed save leaves no contact and reports nothing.
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A data row of the contact inserted first in the batch. */
	private static ContentProviderOperation.Builder data(String mimeType) {
		// withValueBackReference(RAW_CONTACT_ID, 0) fills in the raw contact id at apply time from
		// the result of operation 0, the raw-contact insert.
		return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}
}
