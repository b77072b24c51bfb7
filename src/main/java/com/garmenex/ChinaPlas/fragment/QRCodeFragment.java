/*
 * Builds a personal name card from seven text fields and turns it into an encrypted QR payload.
 * initView inflates a phone or tablet layout and looks up the field views. initData must run after
 * it, because it uses the stored view and fields, and it adds input filters and the create-button
 * handler. On click, createQRCodeClick checks the fields in a fixed order and joins them with
 * "###" after the device ID. It then encrypts the whole payload and each field, saves them to the
 * "My_NameCard" preferences, opens MyQRCodeActivity with the encrypted payload and finishes the
 * host activity.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.MyQRCodeActivity;
import com.garmenex.ChinaPlas.util.AESCrypt;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sanvio.libs.util.DialogUtils;
import sanvio.libs.util.SanvioLengthFilter;

public class QRCodeFragment extends MyBaseFragment {
	public static final String TAG = "QRCodeFragment";
	private Context mContext;
	private String mTitle, oDeviceType;
	private Button createQRCode;
	/**
	 * These hold the trimmed raw input until the click handler overwrites each one with its
	 * encrypted text; strContent holds the encrypted whole payload.
	 */
	private String strCompany, strName, strTitle, strPhone, strCountry,strEmail, strQQ, deviceId, strContent;
	private EditText et_company, et_name, et_title, et_phone, et_country, et_email, et_QQ;
	private View view;
	private StringBuffer strContents;

	public View initView(LayoutInflater inflater) {
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		// Only the exact value "Phone" picks the phone layout; any other stored value, including
		// "Pad", gets the tablet layout.
		if (oDeviceType.equals("Phone")) {
			view = inflater.inflate(R.layout.f_create_name_card, null);
		} else {
			view = inflater.inflate(R.layout.f_create_name_card_tablet, null);
		}

		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// headerWidth must be stored as a decimal integer string, since Integer.valueOf throws
		// NumberFormatException otherwise, and it is parsed even on phones where the params are
		// then unused.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (!oDeviceType.equals("Phone")) {
			// On tablets the content area gets the stored header width and is centred
			// horizontally, instead of its layout width.
			rl.setLayoutParams(rl_params);
		} 

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.rl_edit_card: {
					// Tapping the card background hides the soft keyboard, using the tapped view's
					// window token.
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); // 输入管理对象                           
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					break;
				}

				default:
					break;
				}
			}
		};
		RelativeLayout rl_edit_card = (RelativeLayout) view.findViewById(R.id.rl_edit_card);
		rl_edit_card.setOnClickListener(listener);
		
		createQRCode = (Button) view.findViewById(R.id.createQRCode);
		et_company = (EditText) view.findViewById(R.id.et_company);
		et_name = (EditText) view.findViewById(R.id.et_name);
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_country = (EditText) view.findViewById(R.id.et_country);
		et_email = (EditText) view.findViewById(R.id.et_email);
		et_QQ = (EditText) view.findViewById(R.id.et_QQ);
		
		
		return view;
	}

	public void initData(Bundle savedInstanceState) {
		// Recomputes the same centred width from preferences; it relies on mContext and view
		// already set by initView.
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth=SystemMethod.getSharedPreferences(mContext, "headerWidth");		
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		//国家码
		InputFilter[] CountryCodeFilters = { new SanvioLengthFilter(0, 4, R.string.Input_Outlimit_Msg, mContext) };
		// The country code and phone fields get SanvioLengthFilter instances with bounds 4 and 20,
		// which use the shared out-of-limit message.
		et_country.setFilters(CountryCodeFilters);		
		//电话号码
		InputFilter[] TelFilters = { new SanvioLengthFilter(0, 20, R.string.Input_Outlimit_Msg, mContext) };
		et_phone.setFilters(TelFilters);
		
		createQRCode.setOnClickListener(new createQRCodeClick());
	}

	private class createQRCodeClick implements android.view.View.OnClickListener {
		
		/**
		 * Fields are checked in the order company, name, title, country, phone, email; the first
		 * failure focuses its field and returns, so later fields are not checked and nothing is
		 * saved.
		 */
		public void onClick(View v) {
			
			strCompany = et_company.getText().toString().trim();
			strName = et_name.getText().toString().trim();
			strTitle = et_title.getText().toString().trim();
			strPhone = et_phone.getText().toString().trim();
			strCountry = et_country.getText().toString().trim();
			strEmail = et_email.getText().toString().trim();
			strQQ = et_QQ.getText().toString().trim();
			//公司
			if (strCompany == null || strCompany.trim().equals("")) {
				Toast.makeText(mContext, getString(R.string.toast_input_company), Toast.LENGTH_SHORT).show();
				et_company.requestFocus();
				return;
			}
			//姓名：不能为空，正则表达式判断
			if (strName == null || strName.trim().equals("")) {
				Toast.makeText(mContext, getString(R.string.toast_input_name), Toast.LENGTH_SHORT).show();
				et_name.requestFocus();
				return;
			}
			// The name may hold only ASCII letters, dots, whitespace and CJK characters from
			// U+4E00 to U+9FA5: "Li Lei" or "J. Smith" pass, and "Li2" fails.
			Pattern regex = Pattern.compile("[a-zA-Z.\u4e00-\u9fa5\\s]+");
			Matcher matcher = regex.matcher(strName);
			if (!matcher.matches()) {
				DialogUtils.showAlertDialog(mContext, R.string.toast_input_name_1, null);
				et_name.requestFocus();
				return;
			}
			//职位：不能为空
			if (TextUtils.isEmpty(strTitle)) {
				Toast.makeText(mContext, getString(R.string.toast_input_title), Toast.LENGTH_SHORT).show();
				et_title.requestFocus();
				return;
			}
			//国家码：不能为空,正则表达式判断
			if (TextUtils.isEmpty(strCountry)) {
				Toast.makeText(mContext, getString(R.string.toast_input_country), Toast.LENGTH_SHORT).show();
				et_country.requestFocus();
				return;
			}			
			// One to four digits only; "44" passes, while "+44" fails because the plus sign is
			// added by the code when the payload is built.
			regex = Pattern.compile("^\\d{1,4}$");
			if (!regex.matcher(strCountry).matches()) {
				DialogUtils.showAlertDialog(mContext, R.string.toast_input_country_1, null);
				et_country.requestFocus();
				return;
			}

			//电话号码：正则表达式判断
			if (TextUtils.isEmpty(strPhone)) {
				Toast.makeText(mContext, getString(R.string.toast_input_phone_2), Toast.LENGTH_SHORT).show();
				et_phone.requestFocus();
				return;
			}
			// One to fifteen digits with no spaces, dashes or plus sign, so "020 123" fails.
			regex = Pattern.compile("^\\d{1,15}$");
			if (!regex.matcher(strPhone).matches()) {
				DialogUtils.showAlertDialog(mContext, R.string.toast_input_phone_1, null);
				et_phone.requestFocus();
				return;
			}
			//Email：不能为空，正则表达式判断
			if (TextUtils.isEmpty(strEmail)) {
				Toast.makeText(mContext, getString(R.string.toast_input_email), Toast.LENGTH_SHORT).show();
				et_email.requestFocus();
				return;
			}
			regex = Pattern.compile("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+(\\.[\\w-]+)+$");
			if (!regex.matcher(strEmail).matches()) {
				DialogUtils.showAlertDialog(mContext, R.string.register_msg004, null);
				et_email.requestFocus();
				return;
			}
			
			//QQ：不是必填
			if (TextUtils.isEmpty(strQQ)) {
				// A single space keeps the seventh "###" segment non-empty; QrCodeDetailFragment
				// likewise shows " " when that segment is missing or empty.
				strQQ = " ";
			} 
			
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID becomes the first payload field, and QrCodeDetailFragment uses it to
			// look up an existing card; a null ID is appended to the StringBuffer as the text
			// "null".
			deviceId = tm.getDeviceId();
			Log.d("TAG", "deviceIddeviceIddeviceIddeviceId:" + deviceId);

			strContents = new StringBuffer();
			// The layout is deviceId###company###name###title###+countryphone###email###qq, with
			// no separator between the country code and the phone number. For example, country 44
			// and phone 123 give the field "+44123".
			strContents.append(deviceId).append("###").append(strCompany).append("###")
						.append(strName).append("###").append(strTitle).append("###")
						.append("+").append(strCountry).append(strPhone).append("###")
						.append(strEmail).append("###").append(strQQ);
			
			LogUtil.d(TAG, "strContents=///" + strContents.toString());
			LogUtil.i(TAG, "strCountry_before=" + strCountry);
			
			// If an encryption throws, nothing is stored and MyQRCodeActivity is not opened.
			try {
				// The whole payload is encrypted separately from the individual fields: strContent
				// goes into the intent, while the per-field ciphertexts are only stored.
				strContent = AESCrypt.encrypt("YOUR_AES_KEY", strContents.toString());
				deviceId = AESCrypt.encrypt("YOUR_AES_KEY", deviceId);
				strCompany = AESCrypt.encrypt("YOUR_AES_KEY", strCompany);
				strName = AESCrypt.encrypt("YOUR_AES_KEY", strName);
				strTitle = AESCrypt.encrypt("YOUR_AES_KEY", strTitle);
				strPhone = AESCrypt.encrypt("YOUR_AES_KEY", strPhone);
				strCountry = AESCrypt.encrypt("YOUR_AES_KEY", strCountry);
				strEmail = AESCrypt.encrypt("YOUR_AES_KEY", strEmail);
				strQQ = AESCrypt.encrypt("YOUR_AES_KEY", strQQ);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			LogUtil.i(TAG, "strCountry_after=" + strCountry);
			
			// commit writes synchronously, so the encrypted fields and the IsCreatedNameCard flag
			// are saved before MyQRCodeActivity starts.
			SharedPreferences pref = mContext.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("strContents", strContent);
			editor.putString("deviceId", deviceId);
			editor.putString("strCompany", strCompany);
			editor.putString("strName", strName);
			editor.putString("strTitle", strTitle);
			editor.putString("strCountry", strCountry);
			editor.putString("strPhone", strPhone);
			editor.putString("strEmail", strEmail);
			editor.putString("strQQ", strQQ);
			editor.putBoolean("IsCreatedNameCard", true);
			editor.commit();

			Intent intent = new Intent(mContext, MyQRCodeActivity.class);
			intent.putExtra("title", getResources().getString(R.string.my_qrcode));
			intent.putExtra("strContents", strContent);
			// CLEAR_TOP reuses an existing MyQRCodeActivity in the task by clearing the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			((Activity) mContext).finish();
			if (oDeviceType.equals("Pad")) {
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}

			// Clearing the inputs runs after finish() has been requested, so a returning fragment
			// does not show the old values.
			et_company.setText("");
			et_name.setText("");
			et_title.setText("");
			et_phone.setText("");
			et_country.setText("");
			et_email.setText("");
			et_QQ.setText("");

			strContent = "";
			strCompany = "";

		}
	}
}
