/*
 * Builds the app's title bar from the view_title layout and sizes its banner to the screen, so one
 * header works on both phones and tablets. Each constructor calls setupView, which inflates the
 * layout, reads the stored language and device type, picks the back-button image, and then sizes
 * the banner from values kept in SharedPreferences. On a phone it uses the stored screen width and
 * the banner image's own aspect ratio; otherwise it uses the stored header width and height.
 * getOriginalWH writes an image's pixel size into two fields that setupView reads right after each
 * call.
 */
package com.garmenex.ChinaPlas.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.MyActivityManager;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.util.DensityUtil;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.IOException;
import java.io.InputStream;

/*
 ImageView图片 最简单的屏幕适配
 */
public class TitleView extends RelativeLayout {
	private TextView txtBarTitle;
	private ImageView imgTop;
	private RelativeLayout rl_bar, rl_top;
	private int screenWidth;//可见区域的宽
	private String oDeviceType;
	private static final String TAG = "TitleView";
	public TextView tv_description;//描述信息
	public ImageView iv_home;// home键
	public  ImageView txtBarBack;//返回键
	
	private int original_width, original_heigth;//图片原始宽, 高
	private int currLang;
	private Context mContext;
	
	public TitleView(Context context) {
		super(context);
		setupView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	public void setupView() {
		mContext = getContext();
		LogUtil.i(TAG, "------------setupView-------------------"+ mContext.getClass().getName());
		//获取布局文件, 以及控件
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_title, this);
		
		currLang = SystemMethod.getCurLanguage(mContext);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		SystemMethod.switchLanguage(mContext, currLang);

		SharedPreferences sp=mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		imgTop=(ImageView) findViewById(R.id.imgBarTop);
		rl_bar=(RelativeLayout) findViewById(R.id.rl_titleView);
		rl_top=(RelativeLayout) findViewById(R.id.rl);
		txtBarTitle = (TextView) findViewById(R.id.txtBarTitle);
		txtBarBack = (ImageView) findViewById(R.id.txtBarBack);
		// A language code of 1 selects bttn_back; every other code gets the bttn_back_cn image.
		if(currLang==1){
			txtBarBack.setImageResource(R.drawable.bttn_back);
		}else{
			txtBarBack.setImageResource(R.drawable.bttn_back_cn);
		}
		//获取屏幕的宽
		if (oDeviceType.equals("Phone")) {//手机屏幕适配
			//获取图片的原始宽高
			getOriginalWH(R.drawable.inner_banner); 
			// If ScreenWidth was never stored, the default -1 equals MATCH_PARENT for the width,
			// and for a 640x200 image the height works out to -1*200/640 = 0.
			screenWidth = sp.getInt("ScreenWidth", -1);
			LogUtil.i(TAG, "screenWidth="+screenWidth);
			//根据图片的原始宽 高比 设置图片合适的宽 高
			RelativeLayout.LayoutParams params=(LayoutParams) imgTop.getLayoutParams();
			params.width=screenWidth;
			// Multiplying before dividing keeps integer precision: a 1080 px screen and a 640x200
			// image give 1080*200/640 = 337 (337.5 truncated).
			params.height=screenWidth*original_heigth/original_width;
			imgTop.setLayoutParams(params);
		}else{//平板屏幕适配
			String headerWidth = SystemMethod.getSharedPreferencesSelf(mContext, "Config", "headerWidth");
			String headerHeight = SystemMethod.getSharedPreferencesSelf(mContext, "Config", "HeaderHeight");
			
		 	//重新定义RelativeLayout的大小
			LinearLayout.LayoutParams rl_params_bar=new LinearLayout.LayoutParams(Integer.valueOf(headerWidth) ,DensityUtil.dip2px(mContext, 48));
			LinearLayout.LayoutParams rl_params_top=new LinearLayout.LayoutParams(Integer.valueOf(headerWidth) , Integer.valueOf(headerHeight));
			rl_params_top.gravity = Gravity.CENTER_HORIZONTAL;
			rl_params_bar.gravity = Gravity.CENTER_HORIZONTAL;
			//description
			tv_description = (TextView) findViewById(R.id.tv_description);
			tv_description.setText(mContext.getString(R.string.chinaZjsYwgjblzx));
			rl_bar.setLayoutParams(rl_params_bar);
			rl_top.setLayoutParams(rl_params_top);
			
			//改变描述信息的宽
			getOriginalWH(R.drawable.pad_main_banner); 
			View verticalView=view.findViewById(R.id.vertical_view);
			// The fixed 1132 is scaled by headerWidth/original_width, so a 1536 px header over a
			// 2048 px wide banner gives 1536*1132/2048 = 849.
			int verticalWidth = Integer.valueOf(headerWidth)*1132/original_width;
			LogUtil.i(TAG, "verticalVIEW缩放后的宽为="+verticalWidth);
			RelativeLayout.LayoutParams params=(LayoutParams) verticalView.getLayoutParams();
			params.width=verticalWidth;
			verticalView.setLayoutParams(params);
		}
		// home img
		iv_home = (ImageView) findViewById(R.id.txtBarHome);
		iv_home.setOnClickListener(new OnClickListener() {
			private Intent intent;
			@Override
			public void onClick(View v) {
				// CLEAR_TOP finishes any activities above an existing MainActivity so the user
				// lands on it rather than a new copy stacked on top.
				intent = new Intent(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// The cast to Activity needs the view to live inside an Activity; tablets fade and
				// other devices slide in from the right.
				if(oDeviceType.equals("Pad")){
					((Activity)mContext).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				}else {
					 ((Activity) mContext).overridePendingTransition(R.animator.slide_right_enter, R.animator.slide_right_exit);
				}
				new MyActivityManager().exit();
			}
		});
		
		
	}
	public void setTitle(int resID) {
		txtBarTitle.setText(resID);
	}
	public void setTitle(String title) {
		txtBarTitle.setText(title);
	}
	public void setOnBackListener(OnClickListener listener) {
		// Looks the back view up again by id; it is the same view held in txtBarBack.
		findViewById(R.id.txtBarBack).setOnClickListener(listener);
	}
	
	/**
	 * 获取图片的原始宽, 高, 存入original_width和original_heigth
	 */
	private void getOriginalWH(int res) {
		//以流的方式读取图片
		InputStream is = getResources().openRawResource(res);
		// 定义一个option对象
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 创建一个byte数组, 用于存储图片内容
		byte[] temp = new byte[1024 * 12];
		// 存储临时的图片信息
		options.inTempStorage = temp;
		// 只解码图片的边界信息
		options.inJustDecodeBounds = true;
		// 读取图片的宽高
		BitmapFactory.decodeStream(is, null, options);
		// inJustDecodeBounds makes decodeStream read only the header and allocate no bitmap, so
		// the stream can be closed right away; a failed close is only logged.
		try {
			is.close();
		} catch (IOException e) {
			LogUtil.i(TAG, "close failed: " + e.getMessage());
		}
		// These fields are overwritten on every call, so each caller must read them before the
		// next getOriginalWH.
		original_width = options.outWidth;
		original_heigth = options.outHeight;
		System.out.println("图片的原始宽高"+original_width+","+original_heigth);
		
	}
}
