/*
 * In initData it takes the URL from the host activity's intent, enables JavaScript, keeps followed
 * links inside the WebView and mirrors loading progress onto the bar.
 */
package com.garmenex.ChinaPlas.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garmenex.ChinaPlas.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows the page of the "WebUrl" extra in a WebView, with a progress bar while it loads.
 */
public class SocialMediaFragment extends MyBaseFragment {

	@ViewInject(R.id.webview)
	private WebView mWebView;
	@ViewInject(R.id.pb)
	private ProgressBar pb;

	@Override
	public View initView(LayoutInflater inflater) {
		// This local shadows the base field, which onCreateView still sets from the returned view.
		View view = inflater.inflate(R.layout.f_social_media, null);
		// Fills the @ViewInject fields from this view, which initData needs before touching
		// mWebView or pb.
		ViewUtils.inject(this, view);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData(Bundle savedInstanceState) {
		String url = ((Activity) mContext).getIntent().getStringExtra("WebUrl");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());// 链接在webview里打开
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs 0 to 100. The bar shows again whenever a later page starts
				// loading.
				pb.setProgress(newProgress);
				// 加载完网页进度条消失
				pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		mWebView.loadUrl(url);
	}
}
