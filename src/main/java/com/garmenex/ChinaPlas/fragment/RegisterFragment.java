/*
 * Shows a pre-registration form, checks its fields, and posts them as a form to a remote endpoint.
 * If the reply HTML holds an element with id PRegImg, it downloads that image and switches to a
 * registered view that displays it. initView binds the widgets, then initData creates the country
 * lists and calls setupView. setupView fills the spinners, labels and listeners, and picks the
 * form or the registered view from the IsRegister preference. The country spinner listener writes
 * countryName, countryValues, provinceName, proValues and hdlang, which SendOnClickListener reads
 * before it starts AnsyRegister; AgainOnClickListener clears the stored registration and resets
 * the form.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.WebContentDBHelper;
import com.garmenex.ChinaPlas.database.model.clsCountry;
import com.garmenex.ChinaPlas.database.model.clsWebContent;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.network.NetworkHelper;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import sanvio.libs.util.DialogUtils;
import sanvio.libs.util.DownLoadUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.NetworkUtils;
import sanvio.libs.util.SanvioLengthFilter;

public class RegisterFragment extends MyBaseFragment {

	/**
	 * Log tag used by the LogUtil and Log calls in AnsyRegister.
	 */
	public static final String TAG = "RegisterFragment";
	private EditText txtName;
	private EditText txtCompany;
	private EditText txtEmail;
	private EditText txtCountryCode;
	private Spinner txtCountry;
	private Spinner txtProvince;
	private EditText txtTel;
	private TextView txtWarring;
	private CheckBox chkAgreement;
	private Button btnSend;
	private Button btnReset;
	private Button btnAgain;
	/**
	 * RegisterView holds the form and RegistedView holds the registration image; setupView and a
	 * successful AnsyRegister make exactly one of them visible.
	 */
	private ScrollView RegisterView;
	private ScrollView RegistedView;
	
	private ArrayAdapter adapter;
	private ArrayAdapter adapter2;
		
	/**
	 * Scratch object replaced on each getData iteration; only the list entries keep the instances.
	 */
	private clsCountry oclsCountry;

	/**
	 * getData fills only the list that matches mLanguage, in CountryNames order, so the spinner
	 * position indexes straight into it.
	 */
	private List<clsCountry> oclsCountriesTW;
	private List<clsCountry> oclsCountriesEN;
	private List<clsCountry> oclsCountriesCN;
	/**
	 * Entries from the CountryValues array; the spinner listener reads index position-1, so
	 * spinner position 5 reads entry 4.
	 */
	private List<String> mCountryList;
	/**
	 * Entries from the ProvinceValues array; they are read at the same index as the province
	 * spinner position, with no offset.
	 */
	private List<String> arrList2;
	private String arrValues;
	private String proValues;
	private String countryTW;
	private String countryEN;
	private String countryCN;
	/**
	 * Set from SystemMethod.getCurLanguage; 0, 1 and any other value choose the TW, EN and CN
	 * list, name getter and hdlang respectively.
	 */
	private int mLanguage = 0;
	private String countryName;
	private String provinceName;
	/**
	 * Stays null until a country row with position above 0 has been selected.
	 */
	private String countryValues;
	private String hdlang;
	/**
	 * Sent unchanged as the hdshowid form field.
	 */
	private String hdshowid = "430";
	private String device = "mobileApp";
	
	private ImageView PRegImg;
	private TextView txt10;
	private TextView txt11;
	private TextView txt12;
	private TextView txt13;
	private TextView txt16;
	private TextView txt17;
	private TextView txt18;
	private TextView txt20;
	private TextView txt21;
	private TextView txt22;

	/**
	 * Written in doInBackground and read in onPostExecute; setupView and AgainOnClickListener
	 * declare local variables with the same name, which shadow this field.
	 */
	private String ImgPath;
	private Context mContext;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_register, null);
		txtName = (EditText)view.findViewById(R.id.txtName);
		txtCompany = (EditText)view.findViewById(R.id.txtCompany);
		txtEmail = (EditText)view.findViewById(R.id.txtEmail);
		txtCountryCode = (EditText)view.findViewById(R.id.txtCountryCode);
		txtCountry = (Spinner)view.findViewById(R.id.txtCountry);
		txtProvince = (Spinner)view.findViewById(R.id.txtProvince);
		txtTel = (EditText)view.findViewById(R.id.txtTel);
		txtWarring = (TextView)view.findViewById(R.id.txtWarring);
		chkAgreement = (CheckBox)view.findViewById(R.id.chkAgreement);
		btnSend = (Button)view.findViewById(R.id.btnSend);
		btnReset = (Button)view.findViewById(R.id.btnReset);
		btnAgain = (Button)view.findViewById(R.id.btnAgain);
		RegisterView = (ScrollView)view.findViewById(R.id.RegisterView);
		RegistedView = (ScrollView)view.findViewById(R.id.RegistedView);
		PRegImg = (ImageView)view.findViewById(R.id.PRegImg);
		txt10 = (TextView)view.findViewById(R.id.txt10);
		txt11 = (TextView)view.findViewById(R.id.txt11);
		txt12 = (TextView)view.findViewById(R.id.txt12);
		txt13 = (TextView)view.findViewById(R.id.txt13);
		txt16 = (TextView)view.findViewById(R.id.txt16);
		txt17 = (TextView)view.findViewById(R.id.txt17);
		txt18 = (TextView)view.findViewById(R.id.txt18);
		txt20 = (TextView)view.findViewById(R.id.txt20);
		txt21 = (TextView)view.findViewById(R.id.txt21);
		txt22 = (TextView)view.findViewById(R.id.txt22);

		// mContext is captured here, so initView must run before initData and setupView, which
		// both use it.
		mContext = getActivity();

		String oDeviceType = SystemMethod.getSharedPreferences(mContext,"DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,"headerWidth");
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rl);
		// The headerWidth preference must hold a decimal integer, or Integer.valueOf throws
		// NumberFormatException. The params are built on every device but applied only when
		// DeviceType is not "Phone", which centres a fixed-width container.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Gives NetworkHelper a static context before any registration post is made.
		NetworkHelper.mContext = mContext;
		// The lists must exist before setupView, because getData appends to them.
		oclsCountriesTW = new ArrayList<clsCountry>();
		oclsCountriesEN = new ArrayList<clsCountry>();
		oclsCountriesCN = new ArrayList<clsCountry>();
		setupView();
	}

	private void setupView() {
		System.out.println("-----setupView----");
		// The language is read again on every setupView call, including those made from ResetForm.
		mLanguage = SystemMethod.getCurLanguage(mContext);
		
		adapter = new ArrayAdapter(mContext,mLanguage);
		// The spinner rows come from the same CountryNames array that getData reads, so row
		// positions line up with the list indexes.
		adapter = ArrayAdapter.createFromResource(mContext,R.array.CountryNames, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.view_spinner_item2);
		// getData must fill the lists and mCountryList before the spinner gets its adapter,
		// because the selection listener indexes into them.
		getData();
		
		adapter2 = new ArrayAdapter(mContext,mLanguage);
		adapter2 = ArrayAdapter.createFromResource(mContext, R.array.provinces, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(R.layout.view_spinner_item2);
		
		txtCountry.setAdapter(adapter);
		txtCountry.setFocusable(true);
		txtCountry.setPrompt(getResources().getString(R.string.prompt));
		// Spinner also reports its initial selection, so countryName is normally set to the first
		// row before the user sends. The send handler checks that row against the placeholder
		// texts.
		txtCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(mLanguage == 0){
					countryName = oclsCountriesTW.get(position).getCountryNameTW();
					hdlang = "950";
				}
				else if(mLanguage == 1){
					countryName = oclsCountriesEN.get(position).getCountryNameEN();
					hdlang = "1252";
				}
				else{
					countryName = oclsCountriesCN.get(position).getCountryNameCN();
					hdlang = "936";
				}
				
				System.out.println("countryName==========" + countryName);
				
				// Position 0 is the placeholder row, so countryValues keeps its previous value;
				// for example, position 3 stores mCountryList.get(2).
				if(position > 0) {
					countryValues = mCountryList.get(position-1);
				}
				
				// Clears the province on every country change, so a province chosen under China is
				// not sent with another country.
				provinceName = "";
				proValues = "";
				// The flag is true for any name other than the three China spellings, and in that
				// case the province spinner is hidden.
				boolean isProvinceVisible = 
						countryName.equals("中国") || countryName.equals("中國") || countryName.equals("P R CHINA") ? false : true;
				
				if(isProvinceVisible) {
					txtProvince.setVisibility(View.INVISIBLE);
					// A placeholder row leaves focus where it is; a real country moves focus to
					// the country code field.
					if(countryName.equals("---請選擇---") || countryName.equals("---Select---") || countryName.equals("---请选择---") )
					{
						
					}
					else
					{
						txtCountryCode.setFocusableInTouchMode(true);
						txtCountryCode.requestFocus();
						System.out.println("------------------txtCountryCode----------------------" + countryName);
					}
				} else {
					if(isProvinceVisible) {
						txtCountryCode.requestFocus();
					} else {
						// For China the province spinner is shown, given adapter2 and opened with
						// performClick. Its listener is replaced each time this branch runs.
						txtProvince.setVisibility(View.VISIBLE);
						txtProvince.setFocusable(true);
						txtProvince.setAdapter(adapter2);
						txtProvince.requestFocus();
						txtProvince.performClick();
						txtProvince.setOnItemSelectedListener(
								new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> parent,
											View view, int position, long id) {
										
										// proValues uses the same index as the spinner, so
										// position 2 stores arrList2.get(2). Position 0 leaves
										// proValues as the empty string set above.
										provinceName = adapter2.getItem(position).toString();
										System.out.println("provinceName+position="+provinceName + position);
										if(position > 0) {
											proValues = arrList2.get(position);
										}
										txtCountryCode.requestFocus();
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
										
									}
								});
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		InputFilter[] NameFilters = { new SanvioLengthFilter(0, 50, R.string.Input_Outlimit_Msg,mContext) };
		txtName.setFilters(NameFilters);

		InputFilter[] EmailFilters = { new SanvioLengthFilter(0, 50, R.string.Input_Outlimit_Msg,mContext)};
		txtEmail.setFilters(EmailFilters);
		// On the Next action, China moves focus to the country code field, where the province was
		// already picked through its spinner; other countries reopen the country spinner.
		// Returning true consumes every editor action, so the default focus move never happens.
		txtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(countryName.equals("中国") || countryName.equals("中國") || countryName.equals("P R CHINA"))
                    {
						txtCountryCode.setFocusableInTouchMode(true);
						txtCountryCode.requestFocus();
                    }else{
						txtCountry.requestFocus();
						txtCountry.performClick();
                    }
                }
                return true;
            }
        });
		// The country code filter is bounded at 4, matching the 1 to 4 digit check at send time.
		// The telephone filter is bounded at 20, while its send check accepts at most 15 digits.
		InputFilter[] CountryCodeFilters = { new SanvioLengthFilter(0, 4, R.string.Input_Outlimit_Msg,mContext)};
		txtCountryCode.setFilters(CountryCodeFilters);
		
		InputFilter[] TelFilters = { new SanvioLengthFilter(0, 20, R.string.Input_Outlimit_Msg,mContext)};
		txtTel.setFilters(TelFilters);

		// Send is enabled only while the agreement box is checked; it starts disabled below.
		chkAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				btnSend.setEnabled(isChecked);
				
			}
		});
		btnSend.setEnabled(false);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetForm();
			}
		});
		
		btnAgain.setOnClickListener(AgainOnClickListener);
		btnSend.setOnClickListener(SendOnClickListener);
		
		// Labels are loaded by numeric content id in the current language. The red asterisk
		// prefix, rendered through Html.fromHtml, marks the required fields.
		WebContentDBHelper oWebContentDBHelper = new WebContentDBHelper(mContext);
		String strRed = "<FONT COLOR=#ff0000>* </FONT>";
		txt10.setText(oWebContentDBHelper.getContent(10,mLanguage));
		txt11.setText(oWebContentDBHelper.getContent(11,mLanguage));	
		txt12.setText(Html.fromHtml(strRed+oWebContentDBHelper.getContent(12,mLanguage)));
		txt13.setText(Html.fromHtml(strRed+oWebContentDBHelper.getContent(13,mLanguage)));
		txt16.setText(Html.fromHtml(strRed+oWebContentDBHelper.getContent(16,mLanguage)));
		txt22.setText(Html.fromHtml(strRed+getResources().getString(R.string.register_str009)));
		txt17.setText(Html.fromHtml(strRed+oWebContentDBHelper.getContent(17,mLanguage)));		
		// Joins two content entries as "(first)-(second)".
		txt18.setText(String.format("(%1$s)-(%2$s)",
									oWebContentDBHelper.getContent(18,mLanguage),
									oWebContentDBHelper.getContent(19,mLanguage)));
		txt20.setText(oWebContentDBHelper.getContent(20,mLanguage));
		txt21.setText(oWebContentDBHelper.getContent(21,mLanguage));
		
		// Entries 8 and 9 may be absent; the null checks keep the layout's default text in that
		// case.
		clsWebContent oclsWebContent = oWebContentDBHelper.getWebContent(8);
		if(oclsWebContent != null){
			txtWarring.setText(oclsWebContent.getContent(mLanguage));	
		}
		
		oclsWebContent = oWebContentDBHelper.getWebContent(9);
		if(oclsWebContent != null){
			String strContent = oclsWebContent.getContent(mLanguage);
			chkAgreement.setText(Html.fromHtml(strContent));	
		}
		// Reads the same Register/Register.jpg path that AnsyRegister writes to. If the file is
		// missing, decodeFile returns null and the image view is left empty.
		boolean IsRegister = SystemMethod.getBooleanSharedPreferences(mContext, "IsRegister");
		if(IsRegister){
			RegistedView.setVisibility(ScrollView.VISIBLE);
			RegisterView.setVisibility(ScrollView.GONE);
			String rootDir = FileUtils.getFileRootDir(mContext);
			String ImgPath = rootDir + "Register/Register.jpg";
			Bitmap bm = BitmapFactory.decodeFile(ImgPath);
			PRegImg.setImageBitmap(bm);
		}else{
			RegisterView.setVisibility(ScrollView.VISIBLE);
			RegistedView.setVisibility(ScrollView.GONE);
		}
	}
	
	/**
	 * Confirming clears IsRegister, deletes the saved image and calls ResetForm. Because setupView
	 * then reads the cleared flag, the form view is shown again.
	 */
	private View.OnClickListener AgainOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SystemMethod.trackViewLog(mContext, 301, "Event", "AgainRegister", "0", null);
			new AlertDialog.Builder(mContext)
			.setTitle(R.string.reg_reset_title)
			.setPositiveButton(R.string.reg_reset_confirm, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					SystemMethod.setBooleanSharedPreferences(mContext, "IsRegister", false);
					String rootDir = FileUtils.getFileRootDir(mContext);
					String ImgPath = rootDir + "Register/Register.jpg";
					FileUtils.deleteFile(ImgPath);
					ResetForm();
				}}).setNegativeButton(R.string.reg_reset_cancel, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}};

	/**
	 * Clears the text fields and unticks the agreement, which also disables Send through its
	 * listener. It sets the selections to the first adapter rows, the placeholders, then rebuilds
	 * the adapters, listeners and view choice through setupView.
	 */
	private void ResetForm()
	{
		txtName.setText("");
		txtCompany.setText("");
		txtEmail.setText("");
		txtCountryCode.setText("");
		txtTel.setText("");
		chkAgreement.setChecked(false);
		countryName = adapter.getItem(0).toString();
		provinceName = adapter2.getItem(0).toString();
		setupView();
		System.out.println("Reset:" + countryName + "/" + provinceName);
	}
	
	/**
	 * The params must arrive in this order: name, company, email, country code, telephone,
	 * countryValues, proValues, hdlang, hdshowid. The result is true only when the registration
	 * image was found and downloaded.
	 */
	private class AnsyRegister extends AsyncTask<String, String, Boolean> {
		private Dialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread and closed in onPostExecute.
			mProgressDialog = DialogUtils.CreateProgressDialog(mContext, R.string.Registering_MSg);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			LogUtil.i(TAG, "arg0=" +arg0.toString());
			Boolean blnResult = false;
			String strURL = "";
			String strResponse = "";
			new ArrayList<>();
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			// WhiddenFlag, device and IsOptOut are fixed fields; the nine arguments fill the rest
			// of the form by index.
			formBodyBuilder.add("WhiddenFlag", "1");
			formBodyBuilder.add("mFName", arg0[0]);
			formBodyBuilder.add("c_mCname", arg0[1]);
			formBodyBuilder.add("mEmail", arg0[2]);
			formBodyBuilder.add("mCellCC", arg0[3]);
			formBodyBuilder.add("mCell", arg0[4]);
			formBodyBuilder.add("mCountry", arg0[5]);
			formBodyBuilder.add("mProvince", arg0[6]);
			formBodyBuilder.add("hdlang", arg0[7]);
			formBodyBuilder.add("hdshowid", arg0[8]);
			formBodyBuilder.add("device", device);
			formBodyBuilder.add("IsOptOut", "on");
			FormBody formBody = formBodyBuilder.build();
			String urlChinaPlas = "https://eform.organizer.example/vreg/PreregMobile/IndexSumbit";
			// Every language branch assigns the same URL.
			switch (mLanguage) {
			case 1:
				strURL = urlChinaPlas;
				break;
			case 2:
				strURL = urlChinaPlas;
				break;
			default:
				strURL = urlChinaPlas;
				break;
			}
			strResponse = NetworkHelper.post(strURL, formBody);
			Log.v(TAG,strResponse);
			// An empty reply means failure; the equals call needs post to return a non-null
			// string.
			if(!strResponse.equals("")){
				// Success is detected by an element with id PRegImg in the returned HTML. The last
				// path segment of its src is split on underscores and the first part is saved as
				// PreregID; for example, ".../12345_abc.jpg" gives "12345_abc.jpg" and then
				// "12345".
				Element oElement = Jsoup.parse(strResponse).getElementById("PRegImg");
				if(oElement != null){
					String ImgURL = oElement.attr("src");
					Log.i(TAG, "ImgURL="+ImgURL);
					String src = oElement.attr("src");
					String arrSRC[]=src.split("/");//PreregID
					String arrStr[] = arrSRC[arrSRC.length-1].split("_");
					String PreregID = arrStr[0];
					SystemMethod.setSharedPreferences(mContext, "PreregID", PreregID);
					String rootDir = FileUtils.getFileRootDir(mContext);
					ImgPath = rootDir + "Register/Register.jpg"; 
					// The task's result is exactly the download result; without the element it
					// stays false.
					blnResult = DownLoadUtils.downImgByFullPath(ImgURL, ImgPath);
				}				
			}			
			return blnResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The event is recorded whether or not registration succeeded.
			StatService.onEvent(mContext, "SubmitRegister", "pass", 1);
			if (mProgressDialog != null && mProgressDialog.isShowing()) { 
				mProgressDialog.cancel();
			}
			// On failure the form stays visible and no message is shown.
			if(result) {
				RegistedView.setVisibility(ScrollView.VISIBLE);
				RegisterView.setVisibility(ScrollView.GONE);
				Bitmap bm = BitmapFactory.decodeFile(ImgPath);
				PRegImg.setImageBitmap(bm);
				// Storing the flag makes later setupView calls open the registered view directly.
				SystemMethod.setBooleanSharedPreferences(mContext, "IsRegister", true);
			}
		}
	}
	
	private View.OnClickListener SendOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SystemMethod.trackViewLog(mContext, 302, "Event", "Register", "0", null);

			// When getNetWorkState returns 3, the NoNetwok message is shown and nothing is sent.
			if(NetworkUtils.getNetWorkState(mContext) == 3) {
				DialogUtils.showAlertDialog(mContext, R.string.NoNetwok_Msg, null);
			} else {
				// 验证信息
				String strName = txtName.getText().toString();
				// Fields are checked in on-screen order; the first failure shows its message,
				// focuses that field and returns.
				if(strName == null || strName.trim().equals("")){
					DialogUtils.showAlertDialog(mContext, R.string.register_msg001, null);
					txtName.requestFocus();
					return;
				} else {
					Pattern regex = Pattern.compile("[a-zA-Z.\u4e00-\u9fa5\\s]+");
                    Matcher matcher = regex.matcher(strName);
                    if( ! matcher.matches()) {
                    	// 公式错误，如全是數字，或其他不能識別的字符等等
                    	DialogUtils.showAlertDialog(mContext, R.string.register_msg002, null);
                    	txtName.requestFocus();
						return;
                    }	
				}				
				String strCompany = txtCompany.getText().toString();
				if(strCompany == null || strCompany.trim().equals("")){
					DialogUtils.showAlertDialog(mContext, R.string.register_msg013, null);
					txtCompany.requestFocus();
					return;
				}
				String strEmail = txtEmail.getText().toString();
				if(strEmail == null || strEmail.trim().equals("")){
					DialogUtils.showAlertDialog(mContext, R.string.register_msg003, null);
					txtEmail.requestFocus();
					return;
				} else {
					Pattern regex = Pattern.compile("^[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+(\\.[\\w-]+)+$");
                    Matcher matcher = regex.matcher(strEmail);
                    if( ! matcher.matches()) {
                    	// 公式错误，如全是數字，或其他不能識別的字符等等
                    	DialogUtils.showAlertDialog(mContext, R.string.register_msg004, null);
                    	txtEmail.requestFocus();
						return;
                    }
				}				
				
				String strCountryCode = txtCountryCode.getText().toString();
				if(strCountryCode == null || strCountryCode.trim().equals("")){
					DialogUtils.showAlertDialog(mContext, R.string.register_msg005, null);
					txtCountryCode.requestFocus();
					return;
				}
				else {
					// Digits only, 1 to 4 of them, so "86" passes and "+86" fails.
					Pattern regex = Pattern.compile("^\\d{1,4}$");
                    Matcher matcher = regex.matcher(strCountryCode);
                    if( ! matcher.matches()) {
                    	DialogUtils.showAlertDialog(mContext, R.string.register_msg006, null);
                    	txtCountryCode.requestFocus();
						return;
                    }
				}				
				
				String strTel = txtTel.getText().toString();
				if(strTel == null || strTel.trim().equals("")){
					DialogUtils.showAlertDialog(mContext, R.string.register_msg007, null);
					txtTel.requestFocus();
					return;
				} else {
					// Digits only, 1 to 15 of them; spaces and dashes are rejected.
					Pattern regex = Pattern.compile("^\\d{1,15}$");
                    Matcher matcher = regex.matcher(strTel);
                    if( ! matcher.matches()) {
                    	DialogUtils.showAlertDialog(mContext, R.string.register_msg008, null);
                    	txtTel.requestFocus();
						return;
                    }
				}				
				
				// Rejects the placeholder row in any of the three languages.
				if(countryName.equals("---請選擇---") || countryName.equals("---Select---") || countryName.equals("---请选择---") ) {
					DialogUtils.showAlertDialog(mContext, R.string.register_msg0014, null);
					return;
				}
			
				// For non-China countries provinceName is the empty string, so this check passes.
				if(provinceName.equals("---請選擇---") || provinceName.equals("---Select---") || provinceName.equals("---请选择---") ) {
					DialogUtils.showAlertDialog(mContext, R.string.register_msg0015, null);
					return;
				}
				
				// Arguments are passed in the order that doInBackground reads by index.
				AnsyRegister oAnsyRegister = new AnsyRegister();
				oAnsyRegister.execute(	strName, 
										strCompany,
										strEmail, 
										strCountryCode, 
										strTel,
										countryValues,
										proValues,
										hdlang,
										hdshowid
								);
				
			}

		}
		
	};
	
	/**
	 * Releases the image view's reference to the decoded bitmap when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		PRegImg.setImageBitmap(null);
	}
	
	/**
	 * Wraps each CountryNames entry in a clsCountry and adds it to the list for mLanguage. It also
	 * loads the country and province value arrays used by the spinner listeners.
	 */
	public void getData() {
		String[] arrCountryName = mContext.getResources().getStringArray(R.array.CountryNames);
    	List<String> mCountryNameList = Arrays.asList(arrCountryName);
		
		for(int i =0;i<mCountryNameList.size();i++){
			oclsCountry = new clsCountry();
			if(mLanguage == 0){
			
				countryTW = mCountryNameList.get(i);
				 
				oclsCountry.setCountryNameTW(countryTW);
				oclsCountriesTW.add(oclsCountry);
			}else if(mLanguage == 1){
				
				countryEN = mCountryNameList.get(i);
				
				oclsCountry.setCountryNameEN(countryEN);
				oclsCountriesEN.add(oclsCountry);
			}else{
				countryCN = mCountryNameList.get(i);
				
				oclsCountry.setCountryNameCN(countryCN);
				oclsCountriesCN.add(oclsCountry);
			}
		}
		
		// The loop leaves arrValues holding the last CountryValues entry.
		String[] array = mContext.getResources().getStringArray(R.array.CountryValues);
		mCountryList = Arrays.asList(array);
		for(int i =0;i<mCountryList.size();i++){
			arrValues = mCountryList.get(i);
		}
		
		String[] array2 = mContext.getResources().getStringArray(R.array.ProvinceValues);
		arrList2 = Arrays.asList(array2);
	}
	
}
