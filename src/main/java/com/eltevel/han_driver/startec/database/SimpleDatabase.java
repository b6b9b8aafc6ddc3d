/*
 * Holds column-name constants for the tborder table and a lazily created SimpleDatabase kept in a
 * per-object field.
 */
package com.eltevel.han_driver.startec.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SimpleDatabase {

	public static final class OrderColumns implements BaseColumns {
		private OrderColumns() {}
		public static final String ORDER_TABLE_NAME = "tborder";
		public static final String ORDER_ID = "_id";
		public static final String ORDER_STATE = "state";
		public static final String ORDER_BCABA = "bcaba";
		public static final String ORDER_SMEMO = "smemo";
		public static final String ORDER_DMEMO = "dmemo";
	}
	
	/**
	 * Not static, so each object makes its own instance on its first getInstance call.
	 */
	protected SimpleDatabase m_instance = null;
	protected SQLiteDatabase m_writableDatabase = null;
	protected SQLiteDatabase m_readableDatabase = null;
	
	protected SimpleDatabase getInstance() {
		if ( m_instance == null ) {
			m_instance = new SimpleDatabase();
		}
		return m_instance;
	}
	
}
