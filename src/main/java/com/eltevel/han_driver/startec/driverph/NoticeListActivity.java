/*
 * Shows notices stored in a local SQLite table as a list and, beside it, a web board page in a
 * WebView, with two buttons that switch which pane is visible. updateList refills the shared
 * m_listData from tbnotices, and every caller then calls notifyDataSetChanged so the adapter
 * redraws. Tapping a row opens a dialog that deletes that row or all rows, and both paths re-read
 * the table afterwards. getDatabase opens the database on first use and onDestroy closes it. A
 * static mInstance points at the live activity from onCreate until it is destroyed.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.database.SimpleOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NoticeListActivity extends CommonActivity implements	View.OnClickListener{
	private static final String TAG = "NoticeListActivity";
	
	
	/**
	 * Returns the most recently created activity, or null once onDestroy has cleared it.
	 */
	public static NoticeListActivity getInstance()
	{
		return mInstance;
	}

	protected SimpleOpenHelper mSimpleOpenHelper = null;
	protected SQLiteDatabase mSQLiteDatabase = null;
	protected NoticeListAdapter mNoticeListAdapter = null;
	/**
	 * Backing list shared with the adapter; updateList clears and refills this same object in
	 * place, so the adapter only needs notifyDataSetChanged, not a new list.
	 */
	protected ArrayList<Map<String,String>> m_listData = new ArrayList<Map<String, String>>();
	
	private static NoticeListActivity mInstance = null;
	/**
	 * Creates the helper and the writable database on first use and caches both, so later calls
	 * return the same database until onDestroy closes it.
	 */
	protected SQLiteDatabase getDatabase() throws Exception {
		if (mSimpleOpenHelper == null) {
			mSimpleOpenHelper = new SimpleOpenHelper(getApplicationContext());
		}

		if (mSQLiteDatabase == null)
		{
			mSQLiteDatabase = mSimpleOpenHelper.getWritableDatabase();
			mSQLiteDatabase.setLocale(Locale.getDefault());
			mSQLiteDatabase.setLockingEnabled(true);
			mSQLiteDatabase.setVersion(1);
		}
		return mSQLiteDatabase;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notice);
		
		
		mInstance = this;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ic_notice_list = findViewById(R.id.ic_notice_list);
		ic_freeboare = findViewById(R.id.ic_freeboare);
		Button btn_Notice = findViewById(R.id.btn_Notice);
		btn_Notice.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
					ic_notice_list.setVisibility(View.VISIBLE);
					ic_freeboare.setVisibility(View.GONE);
			}
		});
		
		Button btn_Freeboard = findViewById(R.id.btn_Freeboard);
		btn_Freeboard.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				ic_notice_list.setVisibility(View.GONE);
				ic_freeboare.setVisibility(View.VISIBLE);
			}
		});
		
		// The keys and view ids pair up by position: "title" goes to tvTitle, "memo" to tvMemo and
		// "date" to tvDate.
		String[] from = new String[] { "title", "memo", "date"};
		int[] to = new int[] { R.id.tvTitle, R.id.tvMemo, R.id.tvDate};
		mNoticeListAdapter = new NoticeListAdapter(this, m_listData, R.layout.row, from, to);
		ListView listView1 = findViewById(R.id.listView1);
		listView1.setAdapter(mNoticeListAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				if (map == null) {
					return;
				}
				// Parsing the text and turning it back into a string means showItemDialog only
				// ever gets a plain decimal integer, which it splices into SQL; for example "007"
				// becomes "7".
				int _id = Integer.parseInt(map.get("nID"));
				showItemDialog(String.valueOf(_id));
			}
		});
		wv_Notice = findViewById(R.id.wv_Web);
		
		// Stays hidden until a received title or a finished page shows it is not an error page.
		wv_Notice.setVisibility(View.INVISIBLE);
		wv_Notice.setWebViewClient(new WebViewClient()); 
		wv_Notice.loadUrl("http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":4300/cbboard/freenote/list.aspx?board_no=3&coid=1&ntype=1&riderid="+MainTabActivity.RiderID);
		wv_Notice.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				CharSequence pnotfound = "The page cannot be found";
				
				// A title with the English not-found text, or one with "404" and the two Korean
				// words, stops the load and keeps the view hidden; any other title shows it.
				if (	(title.contains(pnotfound) )
					||
						(title.contains("404") && title.contains("파일") && title.contains("디렉터리를"))
					)
				{
					//404 페이지 인식 시 숨김
					view.stopLoading();
					wv_Notice.setVisibility(View.INVISIBLE);
					
				}
				else		
				{ 	
					wv_Notice.setVisibility(View.VISIBLE);
					
				}
				
			}
			public void onCloseWindow(Window w) {
			}


			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
		// This client replaces the plain one set earlier; a WebView keeps only the last client it
		// was given.
		wv_Notice.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e("URL3", failingUrl);
				String home = "http://" + PreferenceSetting.getString("server_host", "www.driver-home.example");
				// A failure of the home page itself loads nothing more, so it is not reloaded endlessly while offline.
				if (!failingUrl.replaceFirst("/$", "").equals(home))
					wv_Notice.loadUrl(home);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps every followed link inside
				// this WebView.
				view.loadUrl(url);
				
				Log.e("URL2", url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("URL1", url);
				String pageTitle = view.getTitle();
				Log.e("pageTitle", pageTitle);
				// Only the 404 title form is matched here; on a match the view is hidden,
				// otherwise it is shown.
				if(pageTitle.contains("404") && pageTitle.contains("파일") && pageTitle.contains("디렉터리를"))
				{
					
					wv_Notice.setVisibility(View.INVISIBLE);
				}
				else{
					wv_Notice.setVisibility(View.VISIBLE);
				}
			}
			
			public void onCloseWindow(Window w) {
			}
		});
		
		
	}

	private View ic_notice_list;
	private View ic_freeboare;
	private WebView wv_Notice;
	
	@Override
	protected void onResume() {
		// Re-reads the table each time the activity comes back to the foreground, so rows stored
		// while it was paused appear.
		updateList();
		mNoticeListAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// When hosted inside a TabActivity, back is passed to the tab host so the whole tab screen
		// handles it.
		if(getParent() == null)
		{
			super.onBackPressed();
		}
		else
		{
			TabActivity tabs = (TabActivity) getParent();
			tabs.onBackPressed();
		}
	}

	@Override
	public void onNoticeListChanged(Message msg) {
		updateList();
		mNoticeListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		}
	}
	
	/**
	 * Builds one map per row, newest first by descending _id, with keys nID, title, memo, mtype,
	 * and date taken from rdate. With zero rows it shows a toast and the list stays empty. On any
	 * exception it logs, shows a toast, and leaves the list cleared or partly filled.
	 */
	protected void updateList()
	{
		try
		{
			m_listData.clear();
			String sql = "select * from tbnotices order by _id desc";
			Cursor cursor = getDatabase().rawQuery(sql, null);
			Log.d("NoticeListActivity", "COUNT: " + String.valueOf(cursor.getCount()));
			
			if (cursor.getCount() == 0)
			{
				Toast.makeText(this, "저장된 공지 내역이 없습니다.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false)
				{
					String nID = cursor.getString(	cursor.getColumnIndex("_id"));
					String mTitle = cursor.getString(		cursor.getColumnIndex("title"));
					String mMemo = cursor.getString(		cursor.getColumnIndex("memo"));
					String mType = cursor.getString(		cursor.getColumnIndex("mtype"));
					
					Map<String, String> item = new HashMap<String, String>();
					item.put("nID", nID);
					item.put("title", mTitle);
					item.put("memo", mMemo);
					item.put("mtype", mType);
					item.put("date", cursor.getString(cursor.getColumnIndex("rdate")));
					
					m_listData.add(item);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch (Exception e)
		{
			Log.e("NoticeListActivity", e.getMessage());
			Toast.makeText(this, "공지 내역을 읽을 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_notice, menu);
		return true;
	}
	
	/**
	 * Deletes every row and then reloads, so the list comes back empty and the no-notices toast
	 * appears. Errors are only logged.
	 */
	protected void removeAll() 
	{
		try
		{
			String sql = "delete from tbnotices";
			
			getDatabase().execSQL(sql);
			updateList();
			mNoticeListAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			Log.e("NoticeListActivity", e.getMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points at this instance, so a newer activity's
		// reference is not wiped.
		if (mInstance == this)
			mInstance = null;
		// Closes the database before the helper that opened it.
		if (mSQLiteDatabase != null)
		{
			mSQLiteDatabase.close();
		}
		if (mSimpleOpenHelper != null)
		{
			mSimpleOpenHelper.close();
		}
		
		super.onDestroy();
	}
	
	
	
	/**
	 * The dialog's `which` is the index into items: 0 deletes the row with this _id inside a
	 * transaction, and 1 calls removeAll.
	 */
	public void showItemDialog(final String nID)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setIcon(R.drawable.logo_128px);
		builder.setTitle("작업 선택");
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which)
				{
				case 0: 
					try
					{
						// 해당 인덱스 삭제
						getDatabase().beginTransaction();
						
						// nID was parsed as an integer when the row was tapped, so it is a bare
						// number here.
						String sql = "delete from tbnotices where _id =" + nID;
						getDatabase().execSQL(sql);
						
						getDatabase().setTransactionSuccessful();
						getDatabase().endTransaction();
						updateList();
						mNoticeListAdapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						Log.e("NoticeListActivity", e.getMessage());
					}
					
					break; // 해당 공지 삭제 
				case 1: // 전체 삭제
					removeAll();
					break;
				}
			}
		};
		String[] items = {"해당공지삭제", "전제공지삭제"};
		builder.setItems(items, listener);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * webview_finish logs a line and closes the enclosing activity.
	 */
	public class JavaScriptInterface{
		Context mContext;
		
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		public void webview_finish(){
			Log.e("자바크립트", "닫기");
			NoticeListActivity.this.finish();
		}
		
	}

		
}
