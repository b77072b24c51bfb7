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

	public void SetDialog(Calendar pCalendar, int pTitle, DatePickerDialog.OnDateSetListener pListener) {
		mCalendar = pCalendar;
		mTitle = pTitle;
		mListener = pListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mCalendar == null && savedInstanceState != null) {
			mCalendar = (Calendar) savedInstanceState.getSerializable("calendar");
			mTitle = savedInstanceState.getInt("title");
		}
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), mListener, mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(mTitle);
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("calendar", mCalendar);
		outState.putInt("title", mTitle);
	}
}
