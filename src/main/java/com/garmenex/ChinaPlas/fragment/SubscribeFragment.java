/*
 * Shows a subscription web form in a WebView, in the app's current language. initView finds the
 * views that initData then uses to build and load the URL. A custom client keeps followed links
 * inside the WebView and replaces it with a text view once a URL contains "Success".
 */
package com.garmenex.ChinaPlas.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.util.SystemMethod;

public class SubscribeFragment extends MyBaseFragment {

	private WebView mWebView;
	private ProgressBar progressBar;
	private String language;
	private String url;
	private int currLang;
	private TextView tv;
	private Context mContext;

	@Override
	public View initView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.f_subscribe2, null);
		mWebView=(WebView) view.findViewById(R.id.webview_subscribe);
		tv=(TextView) view.findViewById(R.id.tv_subscribe);
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mContext=getActivity();
		currLang=SystemMethod.getCurLanguage(mContext);
		// Language code 0 maps to "trad", 1 to "eng", and any other value to "simp".
		if(currLang==0){
			language="trad";
		}else if(currLang==1){
			language="eng";
		}else{
			language="simp";
		}
		// replace swaps both "###" placeholders, so both lang parameters get the same code, e.g.
		// "eng" when currLang is 1.
		url="http://eform.example/FormR/ContactUs/EnewsSub.aspx?showid=430&lang=###&mb=321&cf=321&lang=###".replace("###", language);
		System.out.println("subscribe_url="+url);
		
		loadUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl() {
		mWebView.loadUrl(url);// 加载订阅网页
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {// 在webview点击网站上链接可以在webview里显示
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps followed links in this WebView.
				view.loadUrl(url);
				// The matching page still loads but stays hidden behind the text view.
				if (url.contains("Success")) {
					System.out.println("url=" + url);
					mWebView.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.VISIBLE);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
			
		});
	}

}
