/*
 * Defines the SeminarSpeaker table inside the shared Seminar.db file and adds speaker rows to it.
 * onCreate and onOpen run the same CREATE_TABLE text, with onOpen using an if-not-exists form, so
 * the table exists however the file was first made. insertDiary gets a writable handle on each
 * call and keeps it in the db field.
 */
package com.garmenex.ChinaPlas.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmenex.ChinaPlas.database.model.SeminarSpeaker;

public class SeminarSpeakDB extends SQLiteOpenHelper{
	
		private static final String DATABASE_NAME = "Seminar.db";
	    private static final int VERSION = 1;
	    private static final String TABLE_NAME = "SeminarSpeaker";
	    private Context mContext;
	    private SQLiteDatabase db;
	    /**
	     * EventID is the primary key, so the table holds at most one row per event.
	     */
	    private static final String CREATE_TABLE =
	            "create table " + TABLE_NAME + "(EventID integer primary key,"
	            + "CompanyID integer,"
	            + "SeminarSummary integer,"
	            + "SpeakerPhoto text,"
	            + "SpeakerName text,"
	            + "SpeakerPosition text,"
	            + "SpeakerInfo text,"
	            + "Language text,"
	            + "FreeParticipation text,"               
	            + "ContactPerson text,"
	            + "Email text,"
	            + "Tel integer,"
	            + "LangID integer,"
	            + "ID integer)";
	    
	    public SeminarSpeakDB(Context context) 
	    {
			super(context, DATABASE_NAME, null, VERSION);
			this.mContext = context;
		}
	    

	    @Override
	    public void onCreate(SQLiteDatabase db)
	    {
	        db.execSQL(CREATE_TABLE);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	    {
	        // A version bump drops the table and all its rows before rebuilding it empty.
	        db.execSQL("drop table if exists "+TABLE_NAME);
	        db.execSQL(CREATE_TABLE);
	    }

	    @Override
	    public void onOpen(SQLiteDatabase db)
	    {
	        super.onOpen(db);
	        // The file may already exist from SeminarInfoDBHelper, so onCreate may never run here.
	        db.execSQL(CREATE_TABLE.replaceFirst("^create table ", "create table if not exists "));
	    }
	    
	    public void insertDiary( SeminarSpeaker entity )
	    {
	    	db = this.getWritableDatabase();
	    	// Only EventID, SeminarSummary and SpeakerName are written, and the other columns stay
	    	// NULL. Inserting an EventID that is already present violates the primary key, and
	    	// execSQL then throws SQLException.
	    	db.execSQL("insert into SeminarSpeaker (EventID,SeminarSummary,SpeakerName) values (?,?,?)", new Object[] { entity.eventID,
					entity.seminarSummary, entity.speakerName });
	    }
}
