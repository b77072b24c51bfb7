/*
 * Shows the text that arrives in the host activity's "result" intent extra: a value starting with
 * "http" loads in a JavaScript-enabled WebView with a progress bar, and anything else is set as
 * plain text. initView must run before initData, since it stores the context and injects the
 * annotated views that initData uses.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ScanResultFragment extends MyBaseFragment {

	private View view;
	private Context mContext;

	@ViewInject(R.id.tv_scan_result)
	private TextView tv_result;
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.pb)
	private ProgressBar pb;

	@Override
	public View initView(LayoutInflater inflater) {
		
		mContext = getActivity();
		view = inflater.inflate(R.layout.f_scan_result, null);
		ViewUtils.inject(this, view);
				
		// Both values come from stored preferences. headerWidth must parse as an integer, and only
		// non-"Phone" devices get the fixed-width, horizontally centred layout.
		String oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		String result = ((Activity) mContext).getIntent().getStringExtra("result");
		if (result.startsWith("http")) {
			
			webview.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
			
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			webview.loadUrl(result);
			webview.setWebChromeClient(new WebChromeClient(){
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar is hidden with GONE. The branch below only reshows it when it
					// is INVISIBLE, so later progress values update the bar without changing its
					// visibility.
					if(newProgress==100){
						pb.setVisibility(View.GONE);//加载完网页进度条消失
					}
					
					else{
						if(View.INVISIBLE==pb.getVisibility()){//开始加载网页时显示进度条
							pb.setVisibility(View.VISIBLE);
						}
						
						pb.setProgress(newProgress);//设置进度值
					}
					
					super.onProgressChanged(view, newProgress);
				}
				
			});
			
		} else {
			
			// In the text branch the progress bar keeps its layout visibility and the WebView
			// stays blank.
			webview.setVisibility(View.INVISIBLE);
			tv_result.setText(result);
			
		}
		
	}

}
