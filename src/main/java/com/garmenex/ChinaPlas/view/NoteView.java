/*
 * Shows an exhibitor's note in an editable field and saves it when the save button is pressed.
 * setData must run before the button is used, because saveNote reads the exhibitor and company ID
 * it stores. Each read or save opens its own database and closes it before returning.
 */
package com.garmenex.ChinaPlas.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;

/**
 * The note tab of the exhibitor detail. Save writes the note into Exhibitor and into
 * ExhibitorUserUpdate, which a data sync leaves alone, so the note is read from there first.
 */
public class NoteView extends LinearLayout {
	private static final String TABLE_NAME = "ExhibitorUserUpdate";
	private Context mContext;
	private EditText edtNote;
	private clsExhibitor mClsExhibitor;
	private String mCompanyID;

	public NoteView(Context context) {
		super(context);
		setupView();
	}

	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		mContext = getContext();
		setOrientation(VERTICAL);
		LayoutInflater.from(mContext).inflate(R.layout.view_note, this);
		edtNote = (EditText) findViewById(R.id.edtNote);
		findViewById(R.id.btnSaveNote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNote();
			}
		});
	}

	public void setData(clsExhibitor clsExhibitor, String companyID) {
		mClsExhibitor = clsExhibitor;
		mCompanyID = companyID;
		// Falls back to the exhibitor's own note when no stored row for this company holds one.
		String note = mClsExhibitor.mNote;
		SQLiteDatabase db = new ExhibitorUserUpdateDB(mContext).getReadableDatabase();
		// Rows whose Note is null are skipped, so a row that exists only for another column still
		// leaves the fallback in place. Only the first matching row is read.
		Cursor cursor = db.query(TABLE_NAME, new String[] { "Note" }, "CompanyID=? and Note is not null",
				new String[] { mCompanyID }, null, null, null);
		if (cursor.moveToFirst()) {
			note = cursor.getString(0);
		}
		cursor.close();
		db.close();
		edtNote.setText(note);
	}

	private void saveNote() {
		// The exhibitor object passed to setData is changed in place, so any other holder of it
		// sees the new note.
		mClsExhibitor.mNote = edtNote.getText().toString();
		ContentValues cv = new ContentValues();
		cv.put("Note", mClsExhibitor.mNote);
		new ExhibitorDBHelper(mContext).Update2(mClsExhibitor, cv);
		SQLiteDatabase db = new ExhibitorUserUpdateDB(mContext).getWritableDatabase();
		// update returns how many rows changed. Zero means the company has no row yet, so one is
		// inserted. The insert carries the company ID and the exhibitor's current favourite flag
		// along with the note.
		if (db.update(TABLE_NAME, cv, "CompanyID=?", new String[] { mCompanyID }) == 0) {
			cv.put("CompanyID", mCompanyID);
			cv.put("IsFavourite", mClsExhibitor.mIsFavourite);
			db.insert(TABLE_NAME, null, cv);
		}
		db.close();
		Toast.makeText(mContext, R.string.toast_save_success, Toast.LENGTH_SHORT).show();
	}
}
