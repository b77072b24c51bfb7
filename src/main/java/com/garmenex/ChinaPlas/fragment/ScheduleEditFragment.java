/*
 * Creates or edits one schedule entry, stores it through ScheduleInfoDBHelper, and sets or cancels
 * a matching RTC_WAKEUP alarm. initView finds the views and sizes the layout, and initData then
 * reads the host activity's intent: a "ScheduleInfo" parcelable means edit mode, and its absence
 * means a new entry. mSelectDate is the one shared start time: the date and time picker listeners
 * change it, and saveScedule turns it into the stored start string, the new entry's ID and the
 * alarm time. Save and delete both end in setResult, which reports success to the caller and
 * finishes the activity.
 */
package com.garmenex.ChinaPlas.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.Calendar;

import sanvio.libs.util.DateUtils;
import sanvio.libs.util.DialogUtils;
import sanvio.libs.util.InputFilterMinMax;

public class ScheduleEditFragment extends MyBaseFragment {
	
	public static final String TAG= ScheduleEditFragment.class.getSimpleName();
	
	private Context mContext;
	public Boolean mIsFragmentMode=false;
	private EditText editTitle, editLocation, editHour, editMinute, editStartTime, editStartTime2;
	private Button btnSave, btnDel;
	private ScheduleInfoDBHelper mDbHelper;
	private clsScheduleInfo mClsScheduleInfo;
	/**
	 * Holds the chosen start. Both picker listeners change it in place, so date and time edits add
	 * up before saving.
	 */
	private Calendar mSelectDate;
	private String mCompanyID, mExhibitorName, mTitle, oDeviceType;
	private AlarmManager alarmManager;
	private String save;
	private String delete;
	private int currLang, currentItem;
	private TextView lblTitle, lblLocation, lblStartTime, lblLength;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.f_schedule_edit, null);
		
		mContext = getActivity();
		// The language index is read once here and reapplied in initData, onResume and before each
		// dialog or save, so string resources resolve in that language.
		currLang = SystemMethod.getCurLanguage(mContext);
		SystemMethod.switchLanguage(mContext, currLang);
		
		editTitle = (EditText) view.findViewById(R.id.editTitle);
		editLocation = (EditText) view.findViewById(R.id.editLocation);
		editHour = (EditText) view.findViewById(R.id.editHour);
		editMinute = (EditText) view.findViewById(R.id.editMinute);
		editStartTime = (EditText) view.findViewById(R.id.editStartTime);
		editStartTime2 = (EditText) view.findViewById(R.id.editStartTime2);
		btnSave = (Button) view.findViewById(R.id.btnSave);
		btnDel = (Button) view.findViewById(R.id.btnDel);
		lblTitle = (TextView) view.findViewById(R.id.lblTitle);
		lblLocation = (TextView) view.findViewById(R.id.lblLocation);
		lblStartTime = (TextView) view.findViewById(R.id.lblStartTime);
		lblLength = (TextView) view.findViewById(R.id.lblLength);
		
		oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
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

		SystemMethod.switchLanguage(mContext, currLang);
		
		// 1, 2 and 0 pick English, Simplified Chinese and Traditional Chinese labels. For any
		// other value save and delete stay null, so the buttons get no text.
		if (currLang==1) {
			save = "Save";
			delete = "Delete";
			lblTitle.setText("Title");
			lblLocation.setText("Location");
			lblStartTime.setText("Date");
			lblLength.setText("Duration");
		}	else if (currLang==2) {
			save = "储存";
			delete = "删除";
			lblTitle.setText("标题");
			lblLocation.setText("位置");
			lblStartTime.setText("时间");
			lblLength.setText("为时");
		}	else if (currLang==0) {
			save = "儲存";
			delete = "刪除";
			lblTitle.setText("標題");
			lblLocation.setText("位置");
			lblStartTime.setText("時間");
			lblLength.setText("為時");
		}
		alarmManager  = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = ((Activity) mContext).getIntent();
		if (null != intent) {
			
			mCompanyID = intent.getStringExtra("CompanyID");
			if (TextUtils.isEmpty(mCompanyID))
				mCompanyID = "";
			
			mExhibitorName = intent.getStringExtra("ExhibitorName");
			if (TextUtils.isEmpty(mExhibitorName))
				mExhibitorName = "";
			
			mClsScheduleInfo = (clsScheduleInfo) intent.getParcelableExtra("ScheduleInfo");
			// With no "currentItem" extra this is -1, which matches none of the fixed start days
			// below.
			currentItem = intent.getIntExtra("currentItem", -1);
		}

		mDbHelper = new ScheduleInfoDBHelper(mContext);

		// Hour and minute each take 0 to 99 through InputFilterMinMax. Minutes above 60 are
		// carried into hours by the watcher below.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilterMinMax(0, 99);
		editHour.setFilters(filters);
		
		InputFilter[] filters1 = new InputFilter[1];
		filters1[0] = new InputFilterMinMax(0, 99);
		editMinute.setFilters(filters1);
		
		editMinute.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Unparseable or empty fields count as 0. For example, typing 75 minutes with hour 1
			// becomes hour 2 and minute 15. Setting the minute text fires this watcher again, but
			// the value is then at most 59, so it stops.
			@Override
			public void afterTextChanged(Editable s) {
				int hour = 0, minute = 0;
				try {
					hour = Integer.valueOf(editHour.getText().toString().trim());
				} catch (Exception ex) {

				}
				try {
					minute = Integer.valueOf(editMinute.getText().toString()
							.trim());
				} catch (Exception ex) {

				}
				// Exactly 60 is left as is, so 60 minutes is not carried into an hour.
				if (minute > 60) {
					hour = hour + minute / 60;
					minute = minute % 60;
					editHour.setText(hour + "");
					editMinute.setText(minute + "");
				}
			}
		});

		// A new entry starts with the exhibitor name as title and a 15-minute length.
		if (null == mClsScheduleInfo) {
			editTitle.setText(mExhibitorName);
			editHour.setText("0");
			editMinute.setText("15");
			mSelectDate = Calendar.getInstance();
			// currentItem 0 to 3 selects one of four fixed exhibition days at 09:00. Any other
			// value keeps the current date and time.
			if (currentItem==0) {
				mSelectDate.set(2016, 3, 25, 9, 0, 0);
			}	else if (currentItem==1) {
				mSelectDate.set(2016, 3, 26, 9, 0, 0);
			}	else if (currentItem==2) {
				mSelectDate.set(2016, 3, 27, 9, 0, 0);
			}	else if (currentItem==3) {
				mSelectDate.set(2016, 3, 28, 9, 0, 0);
			}
			
			
			editStartTime.setText(DateUtils.FormatDate("yyyy-MM-dd", mSelectDate));
			editStartTime2.setText(DateUtils.FormatDate("hh:mm a", mSelectDate));
		} else {
			editTitle.setText(mClsScheduleInfo.getTitle());
			editLocation.setText(mClsScheduleInfo.getLocation());
			// The stored length is in minutes. For example, 135 shows as 2 hours and 15 minutes.
			int length = mClsScheduleInfo.getLength();
			editHour.setText(length / 60 + "");
			editMinute.setText(length % 60 + "");
			mSelectDate = Calendar.getInstance();
			// The stored start string uses the same "yyyy-MM-dd HH:mm" pattern that saveScedule
			// writes.
			mSelectDate.setTime(DateUtils.String2Date("yyyy-MM-dd HH:mm",
					mClsScheduleInfo.getStartTime()));
			editStartTime.setText(DateUtils.FormatDate("yyyy-MM-dd", mSelectDate));
			editStartTime2.setText(DateUtils.FormatDate("hh:mm a", mSelectDate));
		}

		editStartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog fragment gets mSelectDate itself as the initial value and reports
				// back through oOnDateSetListener.
				CalendarDateFragment oCalendarDateFragment = new CalendarDateFragment();
				oCalendarDateFragment.SetDialog(mSelectDate,
						R.string.startTime, oOnDateSetListener);
				oCalendarDateFragment.show(getFragmentManager(), "");
			}
		});
		
		editStartTime2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CalendarTimeFragment oCalendarTimeFragment = new CalendarTimeFragment();
				oCalendarTimeFragment.SetDialog(mSelectDate,
						R.string.startTime, oOnTimeSetListener);
				oCalendarTimeFragment.show(getFragmentManager(), "");
			}
		});

		btnSave.setText(save);
		btnDel.setText(delete);
		
		btnSave.setOnClickListener(btnSaveClickListener);
		
		// Delete is offered only when editing, because it needs an existing ScheduleID.
		if (null == mClsScheduleInfo) {
			btnDel.setVisibility(View.GONE);
		} else {
			btnDel.setVisibility(View.VISIBLE);
			btnDel.setOnClickListener(btnDelClickListener);
		}

	}
	
	/**
	 * Sets only year, month and day, keeping the chosen time of day.
	 */
	DatePickerDialog.OnDateSetListener oOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			mSelectDate.set(Calendar.YEAR, year);
			mSelectDate.set(Calendar.MONTH, monthOfYear);
			mSelectDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			editStartTime.setText(DateUtils.FormatDate("yyyy-MM-dd", mSelectDate));
		}

	};
	
	/**
	 * Sets hour and minute but not seconds, so the seconds already in mSelectDate carry into the
	 * alarm time.
	 */
	TimePickerDialog.OnTimeSetListener oOnTimeSetListener=new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mSelectDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mSelectDate.set(Calendar.MINUTE, minute);
			
			editStartTime2.setText(DateUtils.FormatDate("hh:mm a", mSelectDate));
		}
	};
	
	View.OnClickListener btnSaveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A blank or whitespace-only title blocks saving and shows an alert.
			if (editTitle.getText().toString().trim().equals("")) {
				DialogUtils.showAlertDialog(mContext, R.string.not_title, null);
			} else if (null == mClsScheduleInfo) {

				String strDate = DateUtils.FormatDate("yyyy-MM-dd HH:mm",
						mSelectDate.getTime());
				// The check runs only for new entries. When the helper reports true for this start
				// string, saving waits for the user to confirm in the dialog. Cancelling leaves
				// the form open.
				if (mDbHelper.check(strDate)) {
					
					SystemMethod.switchLanguage(getActivity(), currLang);
					DialogUtils.showAskDialog(mContext, R.string.ask_schedule,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									SystemMethod.switchLanguage(getActivity(), currLang);
									saveScedule();
									
								}
							}, null);

				} else {
					saveScedule();
				}

			} else {
				saveScedule();
			}
		}
	};

	View.OnClickListener btnDelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The database result becomes the activity result, and the activity finishes before
			// the alarm is cancelled.
			setResult(mDbHelper.Delete(mClsScheduleInfo.getScheduleID()));
			// PendingIntent matching ignores extras, so the same action and the entry's ID as
			// request code find the alarm set in saveScedule even though "ScheduleID" is not added
			// here.
			Intent intent = new Intent( "com.garmenex.CPS..AlarmReceiverNOTIFICATION_ALARM");
			PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, mClsScheduleInfo.getScheduleID(), intent, 0);
			alarmManager.cancel(alarmIntent);
			
		}
	};

	private void saveScedule() {
		SystemMethod.switchLanguage(getActivity(), currLang);
		// A new entry's ID is derived from the start time's milliseconds, narrowed to int. It
		// serves as both the database ID and the PendingIntent request code.
		int mScheduleID = (int) mSelectDate.getTimeInMillis();
		if (null == mClsScheduleInfo) {
			mClsScheduleInfo = new clsScheduleInfo();
			mClsScheduleInfo.setCompanyID(mCompanyID);
			mClsScheduleInfo.setScheduleID(mScheduleID);
		} else {
			// an edit keeps its ScheduleID, so the alarm set below replaces the entry's old one
			mScheduleID = mClsScheduleInfo.getScheduleID();
		}
		
		mClsScheduleInfo.setTitle(editTitle.getText().toString().trim());
		mClsScheduleInfo.setLocation(editLocation.getText().toString().trim());
		int hour = 0, minute = 0;
		try {
			hour = Integer.valueOf(editHour.getText().toString().trim());
		} catch (Exception ex) {

		}
		try {
			minute = Integer.valueOf(editMinute.getText().toString().trim());
		} catch (Exception ex) {

		}
		int length = hour * 60 + minute;
		mClsScheduleInfo.setLength(length);
		// A length of exactly 1440 minutes, for example 24 hours and 0 minutes, marks the entry
		// all-day. Any other total does not.
		mClsScheduleInfo.setAllday(length==1440 ? 1 : 0);
		mClsScheduleInfo.setStartTime(DateUtils.FormatDate("yyyy-MM-dd HH:mm",
				mSelectDate.getTime()));
		
		// modify is used for both new and edited entries, and its boolean decides RESULT_OK or
		// RESULT_CANCELED.
		setResult(mDbHelper.modify(mClsScheduleInfo));
		
		Intent intent = new Intent("com.garmenex.CPS..AlarmReceiverNOTIFICATION_ALARM");
		intent.putExtra("ScheduleID", mScheduleID);
		// Flags 0 with the same action and request code returns the existing PendingIntent if
		// there is one, so re-saving an entry reschedules its alarm rather than adding another.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, 
				mScheduleID, 
				intent, 
				0);
		
		// The alarm fires at the entry's start time, with no lead time, and wakes the device.
		alarmManager.set(AlarmManager.RTC_WAKEUP, 
				mSelectDate.getTimeInMillis(), 
				alarmIntent);

	}

	/**
	 * Ends the screen in every case: it hides the keyboard, reports the outcome to the calling
	 * activity, and finishes. Only "Pad" devices get the fade transition.
	 */
	private void setResult(boolean ok) {

		SystemMethod.hideSoftInput(mContext);
		Intent returnIntent = new Intent();
		if (ok)
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
		else
			getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
		
		getActivity().finish();
		if (oDeviceType.equals("Pad")) {
			((Activity) mContext).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on resume so returning from a picker dialog or another screen keeps the chosen
		// language.
		SystemMethod.switchLanguage(mContext, currLang);
	}
}
