/*
 * Opens the local startec.db file at schema version 1 and creates the notice and history tables
 * when the file is first made. DatabaseManager gets its connections from this helper.
 */
package com.eltevel.han_driver.startec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = "SimpleOpenHelper";
	
	public SimpleOpenHelper(Context context) {
		super(context, "startec.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// A failing statement is logged and ends the loop, so later tables stay uncreated and
			// no error reaches the caller.
			String sqls[] = {
					"create table tbnotices ( _id integer,title text, memo text,mtype text, rdate datetime default current_timestamp )",
					"create table tbhistorys ( _id integer, state integer, callwhen text, cost integer, paytype text, receipts integer, " +
							"latitude integer, longitude integer, coname text, cancelphone text, calltime text, callnum text, cname text, " +
							"smemo text, dmemo text, remark text," +
							" cabaflag text, tel4 text," +
							" rdate text )"
			}; 
			for (int i=0; i < sqls.length; i++) {
				db.execSQL(sqls[i]);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}

	/**
	 * Empty, so raising the version number changes no existing tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
		
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
