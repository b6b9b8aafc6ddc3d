/*
 * Keeps the call-history and notice tables of the local SQLite store up to date through one lazily
 * opened SimpleOpenHelper connection. Each public write is synchronized on the manager, runs in
 * its own transaction, and catches and logs every exception instead of throwing, so callers never
 * learn that a write failed. insertHistory replaces a whole history row from a PacketOrderDetail
 * and then signals ActiveHandler, while the other history methods change or remove rows by _id.
 * closeDatabase drops the cached connections, and the next call reopens them.
 */
package com.eltevel.han_driver.startec.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.ActiveHandler;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;

import java.util.Locale;

public class DatabaseManager {
	
	private static final String TAG = "DatabaseManager";
	
	protected Context m_context = null;
	protected SimpleOpenHelper m_openHelper = null;
	
	/**
	 * Nineteen placeholders, bound in insertHistory in the same order as this column list, from
	 * _id through rdate.
	 */
	protected static final String m_sql_tbhistory_insert = "insert into tbhistorys (_id, state, callwhen, cost, paytype, receipts, " +
			"latitude, longitude, coname, cancelphone, calltime, callnum, cname, smemo, dmemo, remark,cabaflag,tel4,rdate) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	protected static final String m_sql_tbhistory_delete_by_id = "delete from tbhistorys where _id = ?";
	protected static final String m_sql_tbhistory_update_state_by_id = "update tbhistorys set state = ? where _id = ?";
	protected static final String m_sql_tbhistory_update_state_remark_by_id = "update tbhistorys set remark= ?, state = ? where _id = ?";
	
	public DatabaseManager(Context context) {
		super();
		setContext(context);
	}
	public Context getContext() {
		return m_context;
	}
	public void setContext(Context context) {
		m_context = context;
	}
	
	/**
	 * A null handle means it is not opened yet or was closed by closeDatabase.
	 */
	protected SQLiteDatabase m_writableDatabase = null;
	protected SQLiteDatabase m_readableDatabase = null;
	
	/**
	 * Creates the helper and opens the database on first use, then returns the same handle until
	 * closeDatabase clears it. Opening may throw, and every caller catches that.
	 */
	protected SQLiteDatabase getWritableDatabase() throws Exception {
		if ( m_openHelper == null ) {
			m_openHelper = new SimpleOpenHelper(getContext());
		}
		if ( m_writableDatabase == null ) {
			m_writableDatabase = m_openHelper.getWritableDatabase();
			m_writableDatabase.setLocale(Locale.getDefault());
		}
		return m_writableDatabase;
	}
	protected SQLiteDatabase getReadableDatabase() throws Exception {
		if ( m_openHelper == null ) {
			m_openHelper = new SimpleOpenHelper(getContext());
		}
		if ( m_readableDatabase == null ) {
			m_readableDatabase = m_openHelper.getReadableDatabase();
			m_readableDatabase.setLocale(Locale.getDefault());
		}
		return m_readableDatabase;
	}

	/**
	 * Nulling both handles makes the next getter call reopen through the same helper.
	 */
	public void closeDatabase() {
		if ( m_readableDatabase != null ) {
			m_readableDatabase.close();
			m_readableDatabase = null;
		}
		if ( m_writableDatabase != null ) {
			m_writableDatabase.close();
			m_writableDatabase = null;
		}
	}
	
	
	/**
	 * Deleting any row with the order's id before the insert, in one transaction, turns this into
	 * a replace, because tbhistorys has no key to stop duplicate ids. If either statement throws,
	 * the finally block ends the transaction without success and both statements roll back.
	 */
	public synchronized void insertHistory(PacketOrderDetail po){
		
		try {
			getWritableDatabase().beginTransaction();
			String sql ="delete from tbhistorys where _id = ?";
			String[] args = {String.valueOf(po.getOrderId())};
			getWritableDatabase().execSQL(sql, args);
		
			
			sql = m_sql_tbhistory_insert;
			args = new String[] {String.valueOf(po.getOrderId()),
					String.valueOf(po.getState()),
					po.getCallWhen(),
					String.valueOf(po.getCost()),
					po.getPayType(),
					String.valueOf(po.getReceipts()),
					String.valueOf(po.getLatitude()),
					String.valueOf(po.getLongitude()),
					po.getCompanyName(),
					po.getCancelPhoneNumber(),
					po.getCallTime(),
					po.getCustomerPhoneNumber(),
					po.getCustomerName(),
					po.getPos1(),
					po.getPos2(),
					po.getRemark(),
					String.valueOf(po.getCabaFlag()),
					po.getTel4(),
					po.getAllocateDateTime(),
			};
			DebugLog.err("저장:::"+po.getRemark()); 
			getWritableDatabase().execSQL(sql, args);
		
			
			// Marking success before endTransaction commits the change, so the finally block finds
			// no open transaction.
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		} catch (android.database.SQLException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (m_writableDatabase != null && m_writableDatabase.inTransaction())
				m_writableDatabase.endTransaction();
		}
		// Sent after every attempt, including one whose write was rolled back.
		ActiveHandler.getInstance().sendMessage(2020);
	}
	
	/**
	 * bDelete chooses between removing the row and rewriting its state; state is ignored when
	 * deleting.
	 */
	public synchronized void updateDeleteHistory(int id, int state, boolean bDelete){
		
		try {
			if (bDelete) {
				getWritableDatabase().beginTransaction();
				String sql = m_sql_tbhistory_delete_by_id;
				String[] args = {String.valueOf(id)};
				getWritableDatabase().execSQL(sql, args);
				getWritableDatabase().setTransactionSuccessful();
				getWritableDatabase().endTransaction();
				}
			else {

				getWritableDatabase().beginTransaction();
				String sql = m_sql_tbhistory_update_state_by_id;
				String[] args = {String.valueOf(state), String.valueOf(id)};
				getWritableDatabase().execSQL(sql, args);
				getWritableDatabase().setTransactionSuccessful();
				getWritableDatabase().endTransaction();
				}
		} catch (android.database.SQLException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (m_writableDatabase != null && m_writableDatabase.inTransaction())
				m_writableDatabase.endTransaction();
		}

	}
	
	/**
	 * If no row has this id, the loop body never runs, the remark stays empty and the update
	 * matches nothing.
	 */
	public synchronized void updateHistory(int id, int state){
		String szRemark = "";
		Cursor cur = null;
		try {			
			String sql ="select cabaflag,remark from tbhistorys where _id = ?";
			String[] args = {String.valueOf(id)};
			cur = getReadableDatabase().rawQuery(sql, args);
			cur.moveToFirst();

			// 배차 플래그가 없는 콜이면 주문 잠금을 해제한다.
			while(!cur.isAfterLast()) {
				// parseBoolean gives true only for the text true in any letter case, so null or
				// any other stored text unlocks.
				boolean CabaFlag = Boolean.parseBoolean(cur.getString(0));
				if(!CabaFlag) {
					MyInfo.OrderLock = false;
				}
				szRemark = cur.getString(1); 
				break;
			}
			
			// Keeps the remark from the marker onward, so a remark of abc followed by the marker
			// and 12:30 becomes the marker and 12:30. Without the marker the remark is written
			// back unchanged, and a null remark stays null.
			int instr = szRemark == null ? -1 : szRemark.indexOf("<font color='#FFFFFF'>배차:");
			if (instr >= 0) {
				szRemark = szRemark.substring(instr);
			}
			//기존에 저장되어 있던 콜카드의 배차시간으로 수정한다.
			
			getWritableDatabase().beginTransaction();
			sql = m_sql_tbhistory_update_state_remark_by_id;
			args = new String [] {szRemark,
					String.valueOf(state),
					String.valueOf(id),
			};
			getWritableDatabase().execSQL(sql, args);
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		} catch (android.database.SQLException e) {
			// A database error also releases the lock, however far the read got.
			MyInfo.OrderLock = false;
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cur != null)
				cur.close();
			if (m_writableDatabase != null && m_writableDatabase.inTransaction())
				m_writableDatabase.endTransaction();
		}
	}
	/**
	 * Gives the same result as the delete branch of updateDeleteHistory, but the id is joined into
	 * the SQL text rather than bound.
	 */
	public synchronized void deleteHistory(int id){
		try {
			getWritableDatabase().beginTransaction();
			String sql = "delete from tbhistorys where _id = " + id;
			getWritableDatabase().execSQL(sql);
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		}catch (Exception e ){
			Log.e(TAG, e.getMessage());
		} finally {
			if (m_writableDatabase != null && m_writableDatabase.inTransaction())
				m_writableDatabase.endTransaction();
		}
	}
	
	/**
	 * No delete runs first, so a repeated MsgID adds another row. rdate comes from the column
	 * default.
	 */
	public synchronized void insertNotice(int MsgID, String Title, String Memo,String mType)
	{
		String sql;
		String[] args;
		try {
			sql = "insert into tbnotices (_id,title, memo,mtype) values (?,?,?,?)";
			args = new String[] { String.valueOf(MsgID), Title, Memo,mType };
			getWritableDatabase().beginTransaction();
			getWritableDatabase().execSQL(sql, args);
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (m_writableDatabase != null && m_writableDatabase.inTransaction())
				m_writableDatabase.endTransaction();
		}
	}
}
