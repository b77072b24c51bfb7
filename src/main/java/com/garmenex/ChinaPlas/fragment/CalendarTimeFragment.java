package com.garmenex.ChinaPlas.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A 12-hour time picker dialog opened at the given time under the given title; the chosen time
 * goes to the listener. SetDialog must run before show.
 */
public class CalendarTimeFragment extends DialogFragment {

	private Calendar mCalendar;
	private int mTitle;
	private TimePickerDialog.OnTimeSetListener mListener;

	public void SetDialog(Calendar pCalendar, int pTitle, TimePickerDialog.OnTimeSetListener pListener) {
		mCalendar = pCalendar;
		mTitle = pTitle;
		mListener = pListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("calendar", mCalendar);
		outState.putInt("title", mTitle);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mCalendar == null && savedInstanceState != null) {
			mCalendar = (Calendar) savedInstanceState.getSerializable("calendar");
			mTitle = savedInstanceState.getInt("title");
		}
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), mListener, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), false);
		dialog.setTitle(mTitle);
		return dialog;
	}
}
