/*
 * Lists the current events and opens the chosen one. initData takes the event, image-URL and
 * page-URL lists from App's static fields. After recreation it replaces them with the copies saved
 * in onSaveInstanceState. getEventJson derives the display names for the current language, and the
 * adapter is built from the image URLs alone. A tap on a position inside the image list opens the
 * detail screen with the matching name and zip URL at the same index. Any other position opens the
 * technical seminar screen.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.TechnicalSeminarAty;
import com.garmenex.ChinaPlas.adapter.CurrentEventADT;
import com.garmenex.ChinaPlas.database.MainIconDBHelper;
import com.garmenex.ChinaPlas.database.model.Events;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.database.model.ftpEvents;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {
	protected static final String TAG = "EvenetFragment";
	private View view;

	private Context mContext;
	private ListView lv_event;

	private int currLang;

	private ArrayList<Events> eventLists;
	private ArrayList<String> eventNames;
	private ArrayList<String> htmlUrlLists;
	private ArrayList<String> imgUrlLists;
	private ftpEvents mFtpEvent;
	private CurrentEventADT eventAdapter;

	private List<clsMainIcon> mocolMainIcons;
	
	private String oDeviceType;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.f_event, null);
		ViewUtils.inject(this, view);
		mContext = getActivity();
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		String headerWidth = SystemMethod.getSharedPreferences(mContext, "headerWidth");
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		// Integer.valueOf parses the "headerWidth" preference even on phones, so it must hold an
		// integer string. Only non-Phone devices apply the centred fixed width.
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(!oDeviceType.equals("Phone")){
			rl.setLayoutParams(rl_params);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		LogUtil.i(TAG, "-------------initData()----------------");

		lv_event = (ListView) view.findViewById(R.id.lv_event);

		currLang = SystemMethod.getCurLanguage(mContext);
		oDeviceType = SystemMethod.getSharedPreferences(mContext, "DeviceType");
		
		imgUrlLists = new ArrayList<String>();
		htmlUrlLists = new ArrayList<String>();
		eventNames = new ArrayList<String>();
		if (eventLists == null) {
			eventLists = new ArrayList<Events>();
		} else {
			eventLists = new ArrayList<Events>();
		}
		// These assignments share App's list objects by reference, so the new ArrayLists made
		// above are replaced before they are used.
		eventLists = App.mEventLists;
		imgUrlLists = App.mEventImgUrlLists;
		htmlUrlLists = App.mEventUrlLists;
		// 恢复保存的数据
		if (savedInstanceState != null) {
			LogUtil.i(TAG, "savedInstanceState!=null");
			eventLists = savedInstanceState.getParcelableArrayList("EventLists");
			imgUrlLists = savedInstanceState.getStringArrayList("ImgUrlLists");
			htmlUrlLists = savedInstanceState.getStringArrayList("HtmlUrlLists");
		}
		
		// eventNames is filled from eventLists after the restore step, so the names follow
		// whichever list was chosen.
		getEventJson();

		progressBar.setVisibility(View.INVISIBLE);
		eventAdapter = new CurrentEventADT(mContext, imgUrlLists);
		lv_event.setAdapter(eventAdapter);
		lv_event.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// eventNames and htmlUrlLists are indexed by the same position, so they must be at least
		// as long as imgUrlLists.
		if (position < imgUrlLists.size()) {
			//百度统计，获取相应开始的百度统计名称
			MainIconDBHelper helper = new MainIconDBHelper(mContext);
			// The detail screen opens only if some main icon has the analytics name
			// "CurrentEvents", and the first match wins. getBaiDu_TJ must not return null, because
			// equals is called on it.
			mocolMainIcons = helper.getMainIconList();
			for(int i=0,len=mocolMainIcons.size();i<len;i++){
				String bdName = mocolMainIcons.get(i).getBaiDu_TJ();
				if(bdName.equals("CurrentEvents")){
					Intent intent = new Intent(mContext, EventDetailAty.class);
					intent.putExtra("title", eventNames.get(position));
					intent.putExtra("htmlUrl", htmlUrlLists.get(position));
					intent.putExtra("baiduTJ", bdName);
					LogUtil.i(TAG, "htmlUrl=" + htmlUrlLists.get(position));
					mContext.startActivity(intent);
					if(oDeviceType.equals("Pad")){
						((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
					break;
				}
			}
			// The label is "00" followed by the position, for example "003" for position 3 and
			// "0012" for position 12.
			StatService.onEvent(mContext, "Event", "00" + position);
			SystemMethod.trackViewLog(mContext, 301, "Event","00" + position,null,null);
		}else{
			Intent intent1 = new Intent(mContext, TechnicalSeminarAty.class);
			intent1.putExtra("title", getString(R.string.title_technical_seminar));//Technical Seminar
			mContext.startActivity(intent1);
			if(oDeviceType.equals("Pad")){
				((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}

	protected static final int DOWNLOAD = 0;
	protected static final int SHOW = 3;

	/**
	 * Appends one name per event in list order, using currLang. The result is used for titles when
	 * an item is clicked.
	 */
	private void getEventJson() {
		for (int i = 0; i < eventLists.size(); i++) {
			eventNames.add(eventLists.get(i).getEventName(currLang));
		}

	}

	// 在Oriention发生改变的时候重新获取eventLists发生改变，如果不做操作，就会发生数据丢失[强制结束的时候]
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.i(TAG, "onSaveInstanceState");
		outState.putParcelableArrayList("EventLists", eventLists);
		outState.putStringArrayList("ImgUrlLists", imgUrlLists);
		outState.putStringArrayList("HtmlUrlLists", htmlUrlLists);
	}
}
