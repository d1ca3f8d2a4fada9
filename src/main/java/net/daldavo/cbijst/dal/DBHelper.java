/*
 * Opens the app's SQLite database under the file name from Config at schema version 1 and builds
 * the SearchRecord table when the file is first created. On any version change it drops
 * SearchRecord and recreates it, so stored search history does not survive an upgrade.
 */
package net.daldavo.cbijst.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = Config.DB_FILE_NAME;
	private final static int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CreateSearchRecordDb(db);
	}

	private void CreateSearchRecordDb(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE [SearchRecord] (");
		sb.append("[Id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sb.append("[Key] NVARCHAR(50) NOT NULL DEFAULT (''), ");
		// CreateDate falls back to local time at insert; the one insert in SearchRecordHelper
		// supplies its own date.
		sb.append("[CreateDate] DATETIME NOT NULL DEFAULT(datetime('now', 'localtime')))");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DropTable(db);
		onCreate(db);
	}

	private void DropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS SearchRecord;");
	}
}
