/*
 * Shows a pushed alarm as a dialog built from the intent's notifiTitle and notifiContent extras.
 * Cancel only dismisses the dialog and finishes the activity. OK logs a push record stamped with
 * the current time, opens MainActivity with the alarm module and an isRunning flag, then finishes.
 * onResume and onPause bracket the page in Baidu statistics under a page name tagged with the
 * language.
 */
package com.garmenex.ChinaPlas.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.baidu.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送闹钟消息对话框
 *
 */
public class AlarmReceiverDialogActivity extends BaseActivity {
	private Context mContext;// 上下文句柄
	private String alarmModule = "";
	private String companyID = "";
	private String notifiContent = "";
	private String notifiTitle = "";
	private SimpleDateFormat sdf;
	private String dateTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		new MyActivityManager().add(this);
		
		alarmModule = getIntent().getStringExtra("alarmModule");//模塊
		companyID = getIntent().getStringExtra("companyID");//模塊附帶的ID編號
		notifiTitle = getIntent().getStringExtra("notifiTitle");//通知標題
		LogUtil.d("TAG", "notifiTitle---:"+notifiTitle);
		notifiContent = getIntent().getStringExtra("notifiContent");//提醒內容
		// The dialog is shown straight from onCreate, and both buttons finish the activity after
		// dismissing, so the activity lasts only as long as the dialog.
		new AlertDialog.Builder(AlarmReceiverDialogActivity.this)
		.setTitle(notifiTitle)
		.setMessage(notifiContent)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				AlarmReceiverDialogActivity.this.finish();
			}
			
		})
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				//記錄LNotification日誌
				sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	        	dateTime = sdf.format(new Date());
	        	LogUtil.d("Splash", "-Splash--dateTime----"+dateTime);
	        	// Passes the fixed code 411 and the LNotification tag with two empty strings, and
	        	// the stamp from above as the last argument.
	        	SystemMethod.trackPushLog(AlarmReceiverDialogActivity.this, 411, "LNotification", "", "", dateTime);
				// MainActivity receives only alarmModule and isRunning=true; the title, content
				// and company ID are not passed on.
				Intent i = new Intent(AlarmReceiverDialogActivity.this,MainActivity.class);
				i.putExtra("alarmModule", alarmModule);
				i.putExtra("isRunning", true);
				startActivity(i);
				arg0.dismiss();
				AlarmReceiverDialogActivity.this.finish();
			}
		})
		.show();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Maps the language code to a page-name suffix: 1 gives en, 2 gives sc, and any other
		// value falls back to tc, so code 2 yields Page_AlarmReceiverDialogActivity_sc_Android.
		String lan = "tc";
		if(SystemMethod.getCurLanguage(mContext) == 1 ){
			lan = "en";
		} else if(SystemMethod.getCurLanguage(mContext) == 2 ){
			lan = "sc";
		} else {
			lan = "tc";
		}
        StatService.onPageStart(this, "Page_AlarmReceiverDialogActivity_" + lan + "_Android");// 统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must build the same page name as onResume so the statistics service can pair the start
		// and end of the visit.
		String lan = "tc";
		if(SystemMethod.getCurLanguage(mContext) == 1 ){
			lan = "en";
		} else if(SystemMethod.getCurLanguage(mContext) == 2 ){
			lan = "sc";
		} else {
			lan = "tc";
		}
        StatService.onPageEnd(this, "Page_AlarmReceiverDialogActivity_" + lan + "_Android");// 统计
	}
}
