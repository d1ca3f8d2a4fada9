/*
 * Keeps a newest-first history of search keys in the SearchRecord table. SynchronyData2DB inserts
 * a new key or moves an existing key's CreateDate to now, so re-searching a key puts it back on
 * top. GetSearchRecordList and its paging overloads read keys ordered by CreateDate descending.
 * Every public method opens the database into the shared db field and closes it before returning.
 */
package net.daldavo.cbijst.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.common.StringUtils;

public class SearchRecordHelper {
	
	public static final byte[] _writeLock = new byte[0];
	
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	
	public SearchRecordHelper(Context context) {
		dbHelper = new DBHelper(context);
	}
	
	public List<String> GetSearchRecordListByPage(int pageIndex,int pageSize)
	{
		// Builds a SQLite LIMIT of "offset,count" with a zero-based page: page 2 of size 10 gives
		// "20,10", which is rows 21 to 30.
		String top = pageIndex * pageSize + "," + pageSize;
		return GetSearchRecordList(top);
	}
	
	public  List<String> GetSearchRecordListByPage(int count) throws AppException{
		// The count alone becomes the LIMIT, so this returns the newest count keys.
		String top = StringUtils.intToString(count);
		return GetSearchRecordList(top);
	}
	
	/**
	 * Matches the key exactly and leaves the database open for the calling method to close.
	 */
	private boolean Exist(String key){
		db = dbHelper.getWritableDatabase();
		String where="Key=?";
		String[] args={key};
		Cursor cursor =db.query(Config.DB_SR_TABLE, null, where, args, null, null, null);
		boolean has = false;
		if (cursor!=null&&cursor.moveToNext()) {
			has = true;
		}
		cursor.close();
		return has;
	}
	
	public void DeleteAll(){
		db = dbHelper.getWritableDatabase();
		db.delete(Config.DB_SR_TABLE, null, null);
		db.close();
	}
	
	public List<String> GetSearchRecordList(String top) {
		db = dbHelper.getWritableDatabase();
		List<String> listkey = new ArrayList<String>();
		String orderBy="CreateDate desc";
		String[] fids={"Key"};
		// top is passed as the LIMIT argument, so it must be "n" or "offset,n".
		Cursor cursor =db.query(Config.DB_SR_TABLE, fids, null, null, null, null,orderBy,top);
		while (cursor!=null&&cursor.moveToNext()) {
			String key = cursor.getString(cursor.getColumnIndex("Key"));
			listkey.add(key);
		}
		cursor.close();
		db.close();
		return listkey;
	}

	/**
	 * Exceptions are printed and swallowed, and the finally block closes the database in every
	 * case.
	 */
	public void SynchronyData2DB(String key){
		try {
			db = dbHelper.getWritableDatabase();
			boolean isExist = Exist(key);
			String date = StringUtils.getDate();
			if (!isExist) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("Key", key);
				contentValues.put("CreateDate", date);
				db.insert(Config.DB_SR_TABLE, null, contentValues);
			} else {
				String where = "Key=?";
				String[] whereValue = { key };
				ContentValues cv = new ContentValues();
				cv.put("CreateDate", date);
				db.update(Config.DB_SR_TABLE, cv, where, whereValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	/**
	 * Never inserts. Returns true only when an existing key's row was updated, and false for an
	 * unknown key or any caught exception.
	 */
	public Boolean UpdateData(String key){
		int updatedRows = 0;
		try {
			db = dbHelper.getWritableDatabase();
			boolean isExist = Exist(key);
			if (isExist) {
				String where = "Key=?";
				String[] whereValue = { key };
				ContentValues cv = new ContentValues();
				cv.put("CreateDate", StringUtils.getDate());
				updatedRows = db.update(Config.DB_SR_TABLE, cv, where,
						whereValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return updatedRows > 0;
	}
}
