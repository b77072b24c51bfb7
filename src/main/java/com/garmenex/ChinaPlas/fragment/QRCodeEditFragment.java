/*
 * Lets the user edit a name card, validates it, and stores it encrypted in the "My_NameCard"
 * preferences before opening MyQRCodeActivity with the combined card text. initView picks a phone
 * or tablet layout and binds the fields, and initData, which needs mContext and those fields,
 * reads the saved values, decrypts them and fills the editors. The save button's editQRCodeClick
 * checks the fields in a fixed order and stops at the first failure. It then joins them into a
 * "###"-separated string, encrypts that string and each field, commits them to preferences, starts
 * the QR screen and finishes the hosting activity.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

public class QRCodeEditFragment extends MyBaseFragment{
	public static final String TAG = "QRCodeEditFragment";
	private Context mContext;
	private View view;

	/**
	 * Each editor's trimmed text lands in the matching str field on save, so between a save and
	 * the next initData those fields hold encrypted text, not plain text.
	 */
	private EditText et_company, et_name, et_title, et_phone, et_email, et_QQ,et_country;
	private Button saveQRCode;
	private String strCompany, strName, strTitle, strPhone, strEmail, strQQ, strContents,strCountry;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private String deviceId;
	private String oDeviceType;
	/**
	 * Preferences file holding the encrypted card; initData reads it with the same keys that the
	 * save path writes.
	 */
	private SharedPreferences sp_qrcode;
	
	@Override
	public View initView(LayoutInflater inflater) {
		mContext = getActivity();
		oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
		// "Phone" gets the phone layout and every other device type gets the tablet layout, and
		// both must contain the same view ids looked up below.
		if(oDeviceType.equals("Phone")){
		   view = inflater.inflate(R.layout.f_edit_name_card, null);
		}else{
		   view = inflater.inflate(R.layout.f_edit_name_card_tablet, null);	
		}
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        // The stored header width must parse as an integer, because Integer.valueOf runs before
        // the device-type check, even on phones.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if(!oDeviceType.equals("Phone")){
        	rl.setLayoutParams(rl_params);
        } 
		RelativeLayout rl_edit_card = (RelativeLayout) view.findViewById(R.id.rl_edit_card);
		// Tapping the background container hides the soft keyboard, and the switch only ever sees
		// rl_edit_card because this listener is set on that view alone.
		rl_edit_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_edit_card:
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					break;

				default:
					break;
				}
			}
		});
		

		

		saveQRCode = (Button) view.findViewById(R.id.saveQRCode);
		et_company = (EditText) view.findViewById(R.id.et_company);
		et_country = (EditText) view.findViewById(R.id.et_country);
		et_name = (EditText) view.findViewById(R.id.et_name);
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_email = (EditText) view.findViewById(R.id.et_email);
		et_QQ = (EditText) view.findViewById(R.id.et_QQ);



		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	   	sp_qrcode = mContext.getSharedPreferences("My_NameCard", 0);
	   	
		// The 4 here matches the upper bound of the 1-to-4 digit country-code check run on save.
		InputFilter[] CountryCodeFilters = { new SanvioLengthFilter(0, 4, R.string.Input_Outlimit_Msg, mContext) };
		
		et_country.setFilters(CountryCodeFilters);
		
		InputFilter[] TelFilters = { new SanvioLengthFilter(0, 20, R.string.Input_Outlimit_Msg, mContext) };
		
	   	et_phone.setFilters(TelFilters);
	   	
	   	saveQRCode.setOnClickListener(new editQRCodeClick());
	   	
	   	// Each key defaults to empty when no card has been saved yet.
	   	deviceId = sp_qrcode.getString("deviceId", "");
	   	strCompany = sp_qrcode.getString("strCompany", "");
	   	strName = sp_qrcode.getString("strName", "");
	   	strTitle = sp_qrcode.getString("strTitle", "");
	   	strPhone = sp_qrcode.getString("strPhone", "");
	   	strCountry = sp_qrcode.getString("strCountry", "");
	   	strEmail = sp_qrcode.getString("strEmail", "");
	   	strQQ = sp_qrcode.getString("strQQ", "");
	   	
	   	LogUtil.i(TAG, "strEmail_000="+strEmail);
	   	LogUtil.i(TAG, "strQQ_000="+strQQ);
	   	LogUtil.i(TAG, "strTitle_000="+strTitle);
	   	LogUtil.i(TAG, "strCountry_before="+strCountry);
	   	
	   	try {
	   		// All values are decrypted with one key in sequence, and if one call throws, the
	   		// fields before it are already plain text while the fields after it keep their stored
	   		// form.
	   		deviceId = AESCrypt.decrypt("YOUR_AES_KEY", deviceId);
	   		strCompany = AESCrypt.decrypt("YOUR_AES_KEY", strCompany);
	   		strName = AESCrypt.decrypt("YOUR_AES_KEY", strName);
	   		strTitle = AESCrypt.decrypt("YOUR_AES_KEY", strTitle);
	   		strPhone = AESCrypt.decrypt("YOUR_AES_KEY", strPhone);
	   		strEmail = AESCrypt.decrypt("YOUR_AES_KEY", strEmail);
	   		strQQ = AESCrypt.decrypt("YOUR_AES_KEY", strQQ);
	   		strCountry = AESCrypt.decrypt("YOUR_AES_KEY", strCountry);  
	   	} catch (Exception e) {
	   		e.printStackTrace();
	   	}
	   	
	   	LogUtil.i(TAG, "strEmail="+strEmail);
	   	LogUtil.i(TAG, "strQQ="+strQQ);
	   	LogUtil.i(TAG, "strTitle="+strTitle);
	   	LogUtil.i(TAG, "strCountry_after="+strCountry);
	   			
	   	et_company.setText(strCompany);
	   	et_name.setText(strName);
	   	et_title.setText(strTitle);
	   	et_phone.setText(strPhone);
	   	et_country.setText(strCountry);
	   	et_email.setText(strEmail);
	   	et_QQ.setText(strQQ);
	   	
	   	// The cursor is placed at the end of each field's text so the user can append without
	   	// moving it.
	   	et_company.setSelection(strCompany.length());
	   	et_name.setSelection(strName.length());
	   	et_title.setSelection(strTitle.length());
	   	et_phone.setSelection(strPhone.length());
	   	et_country.setSelection(strCountry.length());
	   	et_email.setSelection(strEmail.length());
	   	et_QQ.setSelection(strQQ.length());
	   	et_company.requestFocus();
	}
	
	private class editQRCodeClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			et_company.requestFocus();
			et_name.requestFocus();
			et_title.requestFocus();
			et_phone.requestFocus();
			et_email.requestFocus();
			et_QQ.requestFocus();
			et_country.requestFocus();
			
			// Values are trimmed here, so a field holding only spaces counts as empty in the
			// checks below.
			strCompany = et_company.getText().toString().trim();
			strName = et_name.getText().toString().trim();
			strTitle = et_title.getText().toString().trim();
			strPhone = et_phone.getText().toString().trim();
			strCountry = et_country.getText().toString().trim();
			strEmail = et_email.getText().toString().trim();
			strQQ = et_QQ.getText().toString().trim();
			
			LogUtil.i(TAG, "strEmail_222="+strEmail);
		   	LogUtil.i(TAG, "strQQ_222="+strQQ);
		   	LogUtil.i(TAG, "strTitle_222="+strTitle);
			// The checks run in this order: company, name, title, country code, phone, email. The
			// first failure shows a message, focuses that field and returns without saving
			// anything.
			if (strCompany == null || strCompany.trim().equals("")) { 
				Toast.makeText(mContext,getString(R.string.toast_input_company), Toast.LENGTH_SHORT).show();
				et_company.requestFocus();
				return;
		    }else{
		    	if (strName == null || strName.trim().equals("")) { 
					Toast.makeText(mContext,getString(R.string.toast_input_name), Toast.LENGTH_SHORT).show();
					et_name.requestFocus();
					return;
		    	}else{
		    		// A name may contain only ASCII letters, dots, whitespace and characters in
		    		// the range U+4E00 to U+9FA5; for example "Li Ming" passes and "Li2" fails.
		    		Pattern regex = Pattern.compile("[a-zA-Z.\u4e00-\u9fa5\\s]+");   
		            Matcher matcher = regex.matcher(strName);   
		            if (!matcher.matches()) { 
		            	DialogUtils.showAlertDialog(mContext, R.string.toast_input_name_1, null);
						
						et_name.requestFocus();
						return;
		            }else{
		            	if (TextUtils.isEmpty(strTitle)) {
		    				Toast.makeText(mContext, getString(R.string.toast_input_title), Toast.LENGTH_SHORT).show();
		    				et_title.requestFocus();
		    				return;
		    			}else{
		    				if (TextUtils.isEmpty(strCountry)) {
		        				Toast.makeText(mContext, getString(R.string.toast_input_country), Toast.LENGTH_SHORT).show();
		        				et_country.requestFocus();
		        				return;
		        			}else{
		        				// The country code must be one to four digits with no plus sign,
		        				// so "86" passes and "+86" fails, because the plus is added when
		        				// the card text is built.
		        				regex = Pattern.compile("^\\d{1,4}$");
		            			matcher = regex.matcher(strCountry);
		                        if (!matcher.matches()) {
		            				DialogUtils.showAlertDialog(mContext, R.string.toast_input_country_1, null);
		            				et_country.requestFocus();
		            				return;
		            			}else{
		            				if (TextUtils.isEmpty(strPhone)) {
		        						Toast.makeText(mContext, getString(R.string.toast_input_phone_2), Toast.LENGTH_SHORT).show();
		        						et_phone.requestFocus();
		        						return;
		        					}else{
		        						// The phone must be one to fifteen digits, so spaces,
		        						// dashes and a leading plus all fail.
		        						regex = Pattern.compile("^\\d{1,15}$");
		                    			matcher = regex.matcher(strPhone);
		                                if (!matcher.matches()) {
		                    				DialogUtils.showAlertDialog(mContext, R.string.toast_input_phone_1, null);
		                    				et_phone.requestFocus();
		                    				return;
		        		           		}else{
		        		           			
		        		           		 	if (TextUtils.isEmpty(strEmail)) {
		        		        				Toast.makeText(mContext, getString(R.string.toast_input_email), Toast.LENGTH_SHORT).show();
		        		        				et_email.requestFocus();
		        		        				return;
		        		        			}else{
		        		        				regex = Pattern.compile("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+(\\.[\\w-]+)+$");   
		        	                        matcher = regex.matcher(strEmail);   
		        		                    if (!matcher.matches()) { 
		        		                    	DialogUtils.showAlertDialog(mContext, R.string.register_msg004, null);
		        		    					et_email.requestFocus();
		        		    					return;
		        		                    }else{
		        		                    	// An empty QQ becomes one space, so the last "###"
		        		                    	// field of the card text is never empty.
		        		                    	if (TextUtils.isEmpty(strQQ)) {
		        		       					    strQQ = " ";
		        		       				  
		        		       				   }
		        		                    	
		        		                    	// TelephonyManager.getDeviceId needs the phone-state
		        		                    	// permission, and if it returns null, StringBuffer
		        		                    	// appends the text "null" as the first field.
		        		                    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		        		                    	deviceId = tm.getDeviceId();
		        		                    	Log.d(TAG, "deviceIddeviceIddeviceIddeviceId:" + deviceId);
		        		                    	
		        		                    	// The result has the form
		        		                    	// deviceId###company###name###title###+countryphone###email###qq.
		        		                    	// Country and phone form one field, so "86" and
		        		                    	// "13800000000" become "+8613800000000".
		        		                    	StringBuffer strContent = new StringBuffer();
		        	               			    strContent.append(deviceId).append("###")
		        	               			    		  .append(strCompany).append("###")
		        	               			              .append(strName).append("###")
		        	               			              .append(strTitle).append("###")
		        	               			              .append("+")
		        	               			              .append(strCountry)
		        	               			              .append(strPhone).append("###")
		        	               			              .append(strEmail).append("###")
		        	               			              .append(strQQ);
		        	               			    
		        	               			 	LogUtil.d(TAG, "strContents=///" + strContent.toString());
		        	               			    
		        	               			    try {
		        	   							// The whole card text and each field are encrypted
		        	   							// separately with the same key; an exception leaves
		        	   							// the remaining fields unencrypted and strContents
		        	   							// at its earlier value.
		        	   							strContents = AESCrypt.encrypt("YOUR_AES_KEY", strContent.toString());  
		        	   							deviceId = AESCrypt.encrypt("YOUR_AES_KEY", deviceId);  
		        	   							strCompany = AESCrypt.encrypt("YOUR_AES_KEY", strCompany);  
		        	   							strName = AESCrypt.encrypt("YOUR_AES_KEY", strName);  
		        	   							strTitle = AESCrypt.encrypt("YOUR_AES_KEY", strTitle);  
		        	   							strPhone = AESCrypt.encrypt("YOUR_AES_KEY", strPhone);  
		        	   							strEmail = AESCrypt.encrypt("YOUR_AES_KEY", strEmail); 
		        	   							strQQ = AESCrypt.encrypt("YOUR_AES_KEY", strQQ);  
		        	   							strCountry = AESCrypt.encrypt("YOUR_AES_KEY", strCountry);
		        	   							LogUtil.i(TAG, "strEmail_444="+strEmail);
		        		                    	LogUtil.i(TAG, "strQQ_444="+strQQ);
		        		                    	LogUtil.i(TAG, "strTitle_444="+strTitle);
		        	   						} catch (Exception e) {
		        	   							e.printStackTrace();
		        	   						}
		        	   			  
		        				            // Each field is stored under the key initData reads,
		        				            // so the next edit shows these values after
		        				            // decryption, and strContents is stored for other
		        				            // readers of this file.
		        				            SharedPreferences.Editor editor = sp_qrcode.edit();//获取编辑器
		        			   			    editor.putString("strContents", strContents);
		        			   			    editor.putString("deviceId", deviceId);
		        			   			    editor.putString("strCompany", strCompany);
		        			   			    editor.putString("strName", strName);
		        			   			    editor.putString("strTitle", strTitle);
		        			   			    editor.putString("strCountry", strCountry);
		        			   			    editor.putString("strPhone", strPhone);
		        			   			    editor.putString("strEmail", strEmail);
		        			   			    editor.putString("strQQ", strQQ);
		        			   			    // commit writes synchronously, so the values are on
		        			   			    // disk before the new activity starts and this one
		        			   			    // finishes.
		        			   			    editor.commit();//提交修改
		        			   			    String title = getString(R.string.my_qrcode);
		        			   			    
		        			   			    Intent intent = new Intent(mContext, MyQRCodeActivity.class);
				                           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                           intent.putExtra("title", title);
				                           // The QR screen receives the encrypted card text, not
				                           // the plain joined string.
				                           intent.putExtra("strContents", strContents);
				                           startActivity(intent);
		        		                    	
		        			   			    
                                            ((Activity) mContext).finish();
		                           
		        			   			    // The transition is applied after finish: "Pad" fades
		        			   			    // and every other device type slides.
		        			   			    if(oDeviceType.equals("Pad")){
				                            ((Activity) mContext).overridePendingTransition( R.anim.fade_in,R.anim.fade_out);
		        			   			    }else{
		        			   			       ((Activity) mContext).overridePendingTransition(R.animator.slide_right_enter , R.animator.slide_right_exit);
		        			   			    }
		        			   			
		        			   			// Only these two fields are reset after saving, and
		        			   			// initData reloads the rest from preferences the next time
		        			   			// the fragment is built.
		        			   			strContents = "";
		        			   			strCompany ="";
		        		                 	  
		        		                    }
		        		            
		        		        			}
		        		           		}
		        					}
		            			}
		        				
		        			}
		    			}
		    		}
		        }
			}
			
	   }
		
	   
   }
}
