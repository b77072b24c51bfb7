/*
 * Shows one news item, looked up by the NewsID intent extra, with its text, an optional photo,
 * link rows and a share button. initView inflates the layout and, off phones, narrows it to the
 * headerWidth preference. initData then loads all news from NewsDBHelper, picks the matching item,
 * converts full-width characters in its description and renders it as HTML. Each link record may
 * add a photo and a tappable row. The photo comes from local storage or is downloaded through a
 * Volley queue and saved under News/, and the row opens registration or a web page. Share
 * callbacks are forwarded through UIHandler to handleMessage, which shows a toast, and onDestroy
 * stops ShareSDK and the Volley queue.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.CompanyProductImgAty;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.activity.SocialMediaActivity;
import com.garmenex.ChinaPlas.database.NewsDBHelper;
import com.garmenex.ChinaPlas.database.model.clsNews;
import com.garmenex.ChinaPlas.database.model.clsNewsLink;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.ShareSDKDialog;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.mob.tools.utils.UIHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import sanvio.libs.util.DisplayUtils;
import sanvio.libs.util.FileUtils;
import sanvio.libs.util.ImageCache;

/*
 * 新聞詳細資料
 */
public class NewsDetailFragment extends MyBaseFragment implements PlatformActionListener, Handler.Callback {
	public static final String TAG = "NewsDetailFragment";

	private static final String WEBVIEW_CONTENT = "<html><head></head><body style=\"text-align:justify;margin:0;\">%s</body></html>";
	private String oDeviceType;
	private String mTitle;
	private TextView txtTitle;
	private TextView txtDescription;
	private ImageView ivPhoto;
	private ProgressBar progressBar;
	private LinearLayout lyPhoto;
	private LinearLayout lyLink;

	private String mFilePath;
	private String mDownLoadURL;
	private int imgWidth;
	private String description;
	private ArrayList<clsNews> mColNews;
	private ArrayList<clsNewsLink> ocolLinks;
	private String mSharePicPath;
	private Context mContext;
	private ImageView imgShare;
	/**
	 * Created lazily by the first download; onDestroy stops it and sets it back to null.
	 */
	private RequestQueue mQueue;

	View view;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.f_news_detail, null);
		mContext = this.getActivity();
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtDescription = (TextView) view.findViewById(R.id.txtDescription);
		ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		lyLink = (LinearLayout) view.findViewById(R.id.lyLink);
		imgShare = (ImageView) view.findViewById(R.id.imgShare);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext,
				"headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
				Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// headerWidth is parsed on every device, so it must be an integer string, but it only sets
		// the centred width of rl off phones.
		if (!oDeviceType.equals("Phone")) {
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = ((Activity)mContext).getIntent();
		String newsID = intent.getStringExtra("NewsID");
		// Scans the whole list linearly, and the first item whose id equals NewsID supplies the
		// title, description, links and share link. newsID must be non-null because equals is
		// called on it.
		mColNews = new NewsDBHelper(mContext).getNewsList();
		int size = mColNews.size();
		LogUtil.i(TAG, "mColNews=" + newsID+";;;;;"+size);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (newsID.equals(mColNews.get(i).getNewsID())) {
					LogUtil.i(TAG, newsID + "|||" + mColNews.get(i).getNewsID());
					mTitle = mColNews.get(i).getTitle();
					description = mColNews.get(i).getDescription();
					ocolLinks = mColNews.get(i).getColNewsLinks(mContext);
					shareLink=mColNews.get(i).getShareLink();
					LogUtil.i(TAG, "ocolLinks=" + ocolLinks.size() + "..."
							+ ocolLinks.toString());
					break;
				}
			}
		}
		SystemMethod.getCurLanguage(mContext);
		txtTitle.setText(mTitle);
		// description and ocolLinks are used below without null checks, so a matching news item
		// must have been found. The text is wrapped in a justified black body before Html.fromHtml
		// parses it.
		String cc = ToDBC(description);
		String css = "<html><head></head><body style='text-align:justify;color:black;'> ";
		String css2 = "</body> </html>";
		txtDescription.setText(Html.fromHtml(css+cc+css2));
		new ImageCache();
		imgWidth = DisplayUtils.getScaledValue(300);

		mFilePath = FileUtils.getFileRootDir(mContext) + "News/";
		mDownLoadURL = "http://forms.exhibitor.example/AppServices/News/";
		mSharePicPath = "";
		// 加載圖片，鏈結
		if (!ocolLinks.isEmpty()) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Every link is processed, but there is one ivPhoto, and photoUrl and imgPath are
			// overwritten per photo. Sharing and the photo viewer therefore use the last photo
			// link's values.
			for (clsNewsLink oclsNewsLink : ocolLinks) {
				// 照片
				String strPhoto = oclsNewsLink.getPhoto();
				if (!TextUtils.isEmpty(strPhoto)) {
					photoUrl=mDownLoadURL+strPhoto;
					// imgType is everything from the first dot, e.g. "a.jpg" gives ".jpg". The
					// name must contain a dot, or substring(-1) throws.
					String imgType=strPhoto.substring(strPhoto.indexOf("."));
					LogUtil.i(TAG, "photoUrl="+photoUrl+"...imgType="+imgType);
					imgPath = App.rootDir + "News/" + strPhoto;
					// A cached file is decoded straight into ivPhoto. Otherwise the progress bar
					// stays visible until downloadImage saves the image and shows it.
					if (!new File(imgPath).exists()) {
						progressBar.setVisibility(View.VISIBLE);
						downloadImage(strPhoto,imgType);
					} else {
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
						ivPhoto.setImageBitmap(bitmap);
					}
					android.view.ViewGroup.LayoutParams params = ivPhoto
							.getLayoutParams();

					params.width = Integer.valueOf(imgWidth);
					// Height is 0.6 of the width, e.g. a width of 500 px gives a height of 300 px.
					params.height = (int) (imgWidth * 0.6);
					ivPhoto.setLayoutParams(params);
					ivPhoto.setOnClickListener(new PhotoClickListener(strPhoto));

				}

				// 鏈結按鍵
				String strLink = oclsNewsLink.getLink();

				if (!TextUtils.isEmpty(strLink)) {
					View convertView = inflater.inflate(R.layout.view_link,
							lyLink, false);
					TextView txtLink = (TextView) convertView
							.findViewById(R.id.textView1);
					txtLink.setText(oclsNewsLink.getTitle());
					// The raw link is stored as the row's tag so that linkClickListener can read
					// it back.
					convertView.setTag(strLink);
					convertView.setOnClickListener(linkClickListener);
					lyLink.addView(convertView, getParams());
				}
			}

		}
		
		imgShare.setVisibility(View.VISIBLE);
		imgShare.setOnClickListener(mShareClickListener);

	}

	// 設置控件間距
	public LinearLayout.LayoutParams getParams() {
		// Full width and wrapped height, with a 10 dp bottom margin converted to pixels so that
		// link rows are spaced apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 10.0F));
		return params;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private View.OnClickListener linkClickListener = new View.OnClickListener() {
		private Intent intent;

		@Override
		public void onClick(View v) {
			String url = v.getTag().toString();
			mUrl=url;
			if (url.startsWith("prereg://")) {
				intent = new Intent(mContext, RegisterActivity.class);
				intent.putExtra("title", getString(R.string.title_register));
			} else {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				intent = new Intent(mContext, SocialMediaActivity.class);
				intent.putExtra("WebUrl", url);
				intent.putExtra("title", getString(R.string.title_news));
				intent.putExtra("fromCls", "NewsLink");
			}
			// If the target activity is already in the task, the activities above it are cleared
			// instead of another copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			LogUtil.i(TAG, "url1="+url);
			if (oDeviceType.equals("Pad")) {
				((Activity)mContext).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
			SystemMethod.trackLogJson(mContext, 107,
					"Page", "NewsLink", null);
		}
	};

	 /**
	  * Opens CompanyProductImgAty with imgPath, the local file path most recently set in initData,
	  * as the image to show.
	  */
	 class PhotoClickListener implements View.OnClickListener {

		private String mPhoto;

		public PhotoClickListener(String photo) {
			mPhoto = photo;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					CompanyProductImgAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", getString(R.string.title_news));
			intent.putExtra("imgUrl", imgPath);
			mContext.startActivity(intent);
			if (oDeviceType.equals("Pad")) {
				((Activity)mContext).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
			SystemMethod.trackLogJson(mContext, 106,
					"Page", "NewsPhoto", null);
		}

	}

	/**
	 * Converts full-width characters to half-width in a copy of input. The ideographic space 12288
	 * becomes a normal space, and each char from 65281 to 65374 is shifted down by 65248 onto
	 * ASCII 33 to 126, e.g. full-width A (65313) becomes 'A' (65). Other characters are unchanged,
	 * and input must not be null.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	/**
	 * Queues a Volley request for mDownLoadURL plus the file name, and the 0, 0 size limits mean
	 * the bitmap is decoded unscaled. On success the bitmap is re-encoded into App.rootDir News/
	 * and then decoded from that file into ivPhoto, so the view shows what was saved.
	 */
	private void downloadImage(String imageName,final String imgType) {
		//图片的url地址
		final String url=mDownLoadURL+imageName;
		final String path =App.rootDir + "News/" + imageName;
		//创建请求队列
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}
		ImageRequest imageRequest = new ImageRequest(
				url,
				new Response.Listener<Bitmap>() {
					// Volley delivers both callbacks on the main thread, so the views can be
					// changed directly here.
					@Override
					public void onResponse(Bitmap response) {
						LogUtil.i(TAG, "图片下载" + url);
						File file = new File(path);
						try {
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
							// Names containing png are written as PNG, all others as JPEG. For
							// PNG, the quality value 80 has no effect.
							if (imgType.toLowerCase(Locale.US).contains("png")) {
								response.compress(Bitmap.CompressFormat.PNG, 80, bos);
							} else {
								response.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							}
							bos.flush();
							bos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogUtil.i(TAG, "图片下载完成" + url);
						
						progressBar.setVisibility(View.GONE);
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						ivPhoto.setImageBitmap(bitmap);
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					// On failure the progress bar is hidden and nothing is written.
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.setVisibility(View.GONE);
					}
				});
		mQueue.add(imageRequest);
	}
	
	
	private static final int SHARE_ACTION_CANCLE = 0x00;
	private  static final int SHARE_ACTION_COMPLETE = 0x01;
	private  static final int SHARE_ACTION_FAIL = 0x02;
	private  Handler mHandler = new Handler() {

	};

	/**
	 * Reached through UIHandler.sendMessage from the three share callbacks. msg.what selects a
	 * cancel, success or failure toast, prefixed with the platform held in msg.obj.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHARE_ACTION_CANCLE:
			Toast.makeText(mContext, msg.obj + ":取消分享",
					Toast.LENGTH_SHORT).show();
			break;
		case SHARE_ACTION_COMPLETE:
			Toast.makeText(mContext, msg.obj + ":分享成功",
					Toast.LENGTH_SHORT).show();
			break;
		case SHARE_ACTION_FAIL:
			Toast.makeText(mContext, msg.obj + ":分享失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		return false;
	}

	// 回调取消
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtil.i(TAG, "onCancel:arg1=" + action);
		// Each share callback packs the action into arg1 and the platform into obj, then passes
		// the message to handleMessage through UIHandler instead of showing the toast itself.
		Message msg = new Message();
		msg.what = SHARE_ACTION_CANCLE;
		msg.arg1 = action; // 分享方式
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		LogUtil.i(TAG, "onError:arg1=" + action);
		Message msg = new Message();
		msg.what = SHARE_ACTION_COMPLETE;
		msg.arg1 = action; // 分享方式
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		LogUtil.i(TAG, "onError:arg1=" + action);
		Message msg = new Message();
		msg.what = SHARE_ACTION_FAIL;
		msg.arg1 = action; // 分享方式
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

 private String photoUrl,shareLink;
 private String imgPath,mUrl;
 View.OnClickListener mShareClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Falls back to the share_news_link string when the news item has no share link.
			// photoUrl and imgPath stay null when no link carried a photo.
			if(TextUtils.isEmpty(shareLink)){
				shareLink=getString(R.string.share_news_link);
			}
			LogUtil.i(TAG, "photoUrl="+photoUrl);
			LogUtil.i(TAG, "mTitle="+mTitle);
			LogUtil.i(TAG, "shareLink="+shareLink);
			 ShareSDKDialog share=new ShareSDKDialog();
			 share.showDialog(mContext, mTitle, photoUrl, shareLink, imgPath);
		}
	};
	private void share() {
		 if(!oDeviceType.equals("Phone")){
			 ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		 }
		LogUtil.i(TAG,"mContext="+mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		 // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle(mTitle);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://sharesdk.cn");
		  // text是分享文本，所有平台都需要这个字段
			int length=description.length();
			LogUtil.i(TAG, "description.length()="+length);
			if(length>=140){
				oks.setText(description.substring(0,130)+"...");
			}else{
				oks.setText(description);
			}
		
		oks.setImagePath(imgPath);// 确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.tradefair.example/Info/lang-simp/MobileApp.aspx");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(mContext);
	}

	@Override
	public void onDestroy() {
		// Stops ShareSDK and the Volley queue; clearing mQueue makes any later downloadImage call
		// build a new queue.
		ShareSDK.stopSDK(mContext);
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

	
}
