// Replaces the private helper library sanvio.libs (no registry serves it): the app's database helper.
// The update times of the synced tables live in the table UpdateDateTime
// (TableName TEXT PRIMARY KEY, UpdateDateTime TEXT), which the shipped schema (res/raw) creates.
package sanvio.libs.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sanvio.libs.dbclass.clsUpdateDateTime;

/**
 * Opens the database named by setOptions at version 1. A missing file is created by running the
 * SQL script of the raw resource given to setOptions.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String UPDATE_TABLE = "UpdateDateTime";
	private static String sDbName;
	private static int sRawResId;
	private final Context mContext;

	public static void setOptions(String dbName, int rawResId) {
		sDbName = dbName;
		sRawResId = rawResId;
	}

	public DatabaseHelper(Context context) {
		super(context, sDbName, null, VERSION);
		mContext = context;
	}

	/**
	 * Runs the schema script: statements end with ';' at the end of a line, "--" lines are skipped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		for (String line : readRaw().split("\r?\n")) {
			if (!line.trim().startsWith("--")) {
				sb.append(line).append('\n');
			}
		}
		for (String sql : sb.toString().split(";[ \t]*\n")) {
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String readRaw() {
		try {
			InputStream in = mContext.getResources().openRawResource(sRawResId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8") + "\n";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Puts the stored time of every table named by a key into the map; keys with no stored time keep
	 * their value.
	 */
	public void getUpdateDate(HashMap<String, clsUpdateDateTime> map) {
		for (Map.Entry<String, clsUpdateDateTime> e : map.entrySet()) {
			String time = queryTime(e.getKey());
			if (time != null) {
				e.setValue(new clsUpdateDateTime(e.getKey(), time));
			}
		}
	}

	/**
	 * The stored time of the table, "" when there is none.
	 */
	public String getUpdateDate(String table) {
		String time = queryTime(table);
		return time == null ? "" : time;
	}

	public void setUpdateDate(SQLiteDatabase db, String table, String time) {
		db.execSQL("INSERT OR REPLACE INTO " + UPDATE_TABLE + " (TableName, UpdateDateTime) VALUES (?, ?)",
				new Object[] { table, time });
	}

	private String queryTime(String table) {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT UpdateDateTime FROM " + UPDATE_TABLE + " WHERE TableName = ?", new String[] { table });
		String time = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return time;
	}
}
