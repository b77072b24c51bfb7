// Replaces the private helper library sanvio.libs (no registry serves it): opens the shipped database.
package sanvio.libs.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * openDatabase creates the database file from the raw SQL resource given to
 * DatabaseHelper.setOptions when the file is missing (see DatabaseHelper.onCreate), at version 1.
 */
public class DBManager {
	private final DatabaseHelper mHelper;

	public DBManager(Context context) {
		mHelper = new DatabaseHelper(context);
	}

	public SQLiteDatabase openDatabase() {
		return mHelper.getWritableDatabase();
	}

	public void closeDatabase() {
		mHelper.close();
	}
}
