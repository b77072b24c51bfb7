package com.garmenex.ChinaPlas.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker dialog opened on the given day under the given title; the chosen date goes to the
 * listener. SetDialog must run before show.
 */
public class CalendarDateFragment extends DialogFragment {

	private Calendar mCalendar;
	private int mTitle;
	private DatePickerDialog.OnDateSetListener mListener;

	private static final String STATE_CALENDAR = "calendar";
	private static final String STATE_TITLE = "title";

	public void SetDialog(Calendar pCalendar, int pTitle, DatePickerDialog.OnDateSetListener pListener) {
		mCalendar = pCalendar;
		mTitle = pTitle;
		mListener = pListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mCalendar == null && savedInstanceState != null && savedInstanceState.containsKey(STATE_CALENDAR)) {
			mCalendar = (Calendar) savedInstanceState.getSerializable(STATE_CALENDAR);
			mTitle = savedInstanceState.getInt(STATE_TITLE);
		}
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), mListener, mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(mTitle);
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCalendar != null) {
			outState.putSerializable(STATE_CALENDAR, mCalendar);
			outState.putInt(STATE_TITLE, mTitle);
		}
	}
}
