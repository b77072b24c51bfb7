/*
 * Opens the Seminar.db file at schema version 1 and owns the SeminarInfo table, which it creates
 * when the file is first made. SeminarSpeakDB uses the same file name, so the onCreate that runs
 * is the one belonging to whichever helper creates the file first. importCSV builds a statement
 * from a CSV path under the app's file root and runs it on a database handle the caller supplies.
 */
package com.garmenex.ChinaPlas.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sanvio.libs.util.FileUtils;

public class SeminarInfoDBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "Seminar.db";
    private static final int VERSION = 1; 
    private static final String TABLE_NAME = "SeminarInfo";
    
    private Context mContext;
    
    public SeminarInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.mContext = context ;
    }
    private static final String CREATE_TABLE =
            "create table " + TABLE_NAME + "(ID integer primary key,"
            + "EventID integer,"
            + "CompanyID integer,"
            + "Booth text,"
            + "Date text,"
            + "Time text,"
            + "Hall text,"
            + "RoomNo text,"
            + "PresentCompany text,"
            + "Topic text,"
            + "Speaker text,"
            + "langID integer,"               
            + "OrderFull integer,"
            + "OrderMob integer)";
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version bump discards every SeminarInfo row; the table is rebuilt empty.
        db.execSQL("drop table if exists "+TABLE_NAME);
        db.execSQL(CREATE_TABLE);
    }
    
    public void importCSV(SQLiteDatabase db)
    {
    	String csvPath = FileUtils.getFileRootDir(mContext) + "TechnicalSeminar/" +TABLE_NAME+".csv";	
    	String sql = 
    			"BULK INSERT\u3000"+TABLE_NAME+" FROM\u3000"+csvPath+
    			" WITH( FIELDTERMINATOR\u3000=\u3000'|', ROWTERMINATOR\u3000=\u3000'\n' ) "
    			;
    	db.execSQL( sql ) ;
    }
    
}
