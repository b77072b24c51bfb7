/*
 * Provides the login screen. The login button hides the keyboard and checks both fields, then
 * calls SystemMethod.loginFormPrelink with a language tag. On success, a new thread posts the
 * credentials through NetworkHelper and searches the returned HTML for a positive vmid. A match
 * stores the account details in the "Login" preferences and then opens SettingActivity or finishes
 * the activity, depending on the "from" extra. The register link opens RegisterActivity.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.activity.SettingActivity;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.util.network.Configure;
import com.garmenex.ChinaPlas.util.network.NetworkHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;

import org.apache.http.Header;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LoginFragment extends MyBaseFragment implements View.OnClickListener {

	protected static final String TAG = "EvenetFragment";
	private static final int DOWNLOAD_TXT = 1;
	private static final int DOWNLOAD_IMG = 2;
	protected static final int DOWNLOAD = 0;
	protected static final int SHOW = 3;
	@ViewInject(R.id.emailLogin) private EditText et_loginName;
	@ViewInject(R.id.passwordLogin) private EditText et_loginpwd;
	@ViewInject(R.id.btn_login) private Button btn_login;
	@ViewInject(R.id.regNow) private TextView tv_regNow;
	private SharedPreferences sp_Login;
	private SharedPreferences.Editor editor;
	/**
	 * Taken from the "from" extra: null opens SettingActivity after login, "LeftMenu" finishes the
	 * activity, and any other value does neither.
	 */
	private String fromCls;
	private Context mContext;
	private LinearLayout rl_login;
	private View view;
	private String oDeviceType;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.f_login, null);
		mContext = getActivity();
		ViewUtils.inject(this, view);

		// -------------------------------------------------------------
		// 根據當前設備屬性，來改變相關 layout 的參數
		// -------------------------------------------------------------
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// The width comes from the stored "headerWidth" string, and Integer.valueOf throws if it
		// is not numeric; the result is applied only on non-phone devices.
		LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(
				Integer.valueOf(headerWidth), LinearLayout.LayoutParams.MATCH_PARENT);
		rl_params.gravity = Gravity.CENTER_HORIZONTAL;
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Listeners are wired here because the views are injected in initView, which runs first.
		btn_login.setOnClickListener(this);
		tv_regNow.setOnClickListener(this);
		fromCls = ((Activity) mContext).getIntent().getStringExtra("from");
	}

	/**
	 * 点击登入后的登录事件
	 */
	private void loginAction() {

		// The name is checked before the password, so at most one error toast is shown per tap.
		if (et_loginName.getText() == null
				|| et_loginName.getText().toString().equals("")) {
			Toast.makeText(mContext, getString(R.string.login_error_msg_1),
					Toast.LENGTH_SHORT).show();

		} else if (et_loginpwd.getText() == null
				|| et_loginpwd.getText().toString().equals("")) {
			Toast.makeText(mContext, getString(R.string.login_error_msg_2),
					Toast.LENGTH_SHORT).show();


		} else {
			final String lang;
			// Shown before the request starts and dismissed on network failure here, or at the end
			// of loginFunction.
			final ProgressDialog pb = ProgressDialog.show(mContext,
					getString(R.string.loading), getString(R.string.loading));
			int languageCode = SystemMethod.getCurLanguage(mContext);
			// Language code 0 maps to "lang-trad", 2 to "lang-simp", and any other value to
			// "lang-eng"; for example, code 1 gives "lang-eng".
			if (languageCode == 0) {
				lang = "lang-trad";
			} else if (languageCode == 2) {
				lang = "lang-simp";
			} else {
				lang = "lang-eng";
			}
			SystemMethod
					.loginFormPrelink(lang,
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									super.onSuccess(arg0, arg1, arg2);
									// loginFunction performs a blocking post, so it runs on its
									// own thread; Looper.prepare gives that thread a Looper for
									// code that needs one.
									new Thread(new Runnable() {

										@Override
										public void run() {
											Looper.prepare();
											loginFunction(pb, et_loginName,
													et_loginpwd, lang);
											Looper.myLooper().quit();
											Looper.loop();
										}
									}).start();

								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									super.onFailure(arg0, arg1, arg2, arg3);

									Toast.makeText(mContext,
											getString(R.string.network_error),
											Toast.LENGTH_SHORT).show();
									if (pb != null)
										pb.dismiss();
								}
							});

		}
	}

	/**
	 * login
	 */
	public void loginFunction(ProgressDialog pb, EditText loginName,
			EditText loginPwd, String lang) {

		// The form takes its values from the injected et_loginName and et_loginpwd fields.
		FormBody formBody = new FormBody.Builder()
		.add("globalSaveLogin", "1")
		.add("hd_LoginType", "1")
		.add("globalLogin",et_loginName.getText().toString()).
		add("globalPassword",
				et_loginpwd.getText().toString()).build();
		// The "###" in Configure.LoginPreLink2 is replaced by the language tag, for example
		// "lang-eng".
		String response = NetworkHelper.post(Configure.LoginPreLink2.replace("###", lang),formBody);
		
		LogUtil.i(TAG, "response="+response);
		// A null or empty response only dismisses the dialog, with no message.
		if (!TextUtils.isEmpty(response)) {
			String vmidString = findLoginLink(response);
			// findLoginLink returns "0" when no positive vmid is found, which leads to the error
			// toast branch.
			if (vmidString != null && Integer.parseInt(vmidString) > 0) {
				// Mode 0 is Context.MODE_PRIVATE.
				sp_Login = mContext.getSharedPreferences("Login", 0);
				editor = sp_Login.edit();
				editor.putString("vmid", vmidString);

				// 保存vmid
				editor.putString("vmid", vmidString);
				// 保存用户名
				editor.putString("emailAccount",et_loginName.getText().toString());

				// 获取系统当前时间
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String sync_date = formatter.format(curDate);
				// 保存系统当前时间
				editor.putString("sync_date", sync_date).commit();
				// 保存登陆成功的那个标记
				editor.putString("login", "success");
				editor.commit();

				if (pb != null) {
					pb.dismiss();
				}

				if (fromCls == null) {
					Intent intent = new Intent(mContext, SettingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("title",
							getString(R.string.title_setting));
					intent.putExtra("login", "success");
					mContext.startActivity(intent);
					if (oDeviceType.equals("Pad")) {
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}

				} else if (fromCls.equals("LeftMenu")) {
					((Activity) mContext).finish();
				}

			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext,
								getString(R.string.login_error_msg_3),
								Toast.LENGTH_SHORT).show();
					}
				});
				if (pb != null) {
					pb.dismiss();
				}
			}

		} else if (pb != null) {
			pb.dismiss();
		}

	}

	public void getAlertDialog(String title, String message, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

	}// getAlertDialog

	/**
	 * Parses the HTML with Jsoup and scans td elements in document order. It returns the first
	 * vmid attribute that parses to a positive integer, or "0" if there is none. For example, td
	 * vmid="0" is skipped and td vmid="57" returns "57". A non-numeric vmid makes Integer.parseInt
	 * throw.
	 */
	public String findLoginLink(String result) {
		String link = "0";
		org.jsoup.nodes.Document doc = null;
		doc = Jsoup.parse(result);

		Elements element = doc.getElementsByTag("td");
		for (Element subelement : element) {
			if (subelement.attr("vmid") != null
					&& !subelement.attr("vmid").equals("")
					&& Integer.parseInt(subelement.attr("vmid")) > 0) {
				link = subelement.attr("vmid");
				break;
			}
		}
		return link;
	}// findLoginLink

	/**
	 * An empty stored "downloadLink" opens RegisterActivity. Otherwise getAlertDialog is called
	 * with the message followed by the stored "reg_loginPwd".
	 */
	public void registerNowAction(View v) {
		String link = sp_Login.getString("downloadLink", "");

		if (link == null || link.equals("")) {
			Intent i = new Intent(mContext, RegisterActivity.class);
			startActivity(i);
		} else {
			getAlertDialog(
					getString(R.string.check_account_pw_title),
					getString(R.string.check_account_pw_msg)
							+ "\n"
							+ PreferenceManager.getDefaultSharedPreferences(
									mContext).getString("reg_loginPwd",
									""), 1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_login:
			LogUtil.i(TAG, "点击关闭软键盘");
			SystemMethod.closeSoftKeyboard(mContext);
			break;

		case R.id.btn_login:
			// peekDecorView returns null before the window's decor exists; in that case hiding the
			// keyboard is skipped.
			View view = ((Activity) mContext).getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			
			loginAction();
		
			break;

		case R.id.regNow:

			// CLEAR_TOP reuses an existing RegisterActivity in the task; the title extra carries
			// the localized register title.
			Intent intent = new Intent(mContext, RegisterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title",
					mContext.getResources().getString(R.string.title_register));
			startActivity(intent);
			// Only "Pad" devices get the fade transition; other devices use the default animation.
			if (oDeviceType.equals("Pad")) {
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;

		default:
			break;
		}

	}// onclick
}
