/*
 * Opens the page passed in the "url" extra in a WebView with JavaScript and DOM storage on,
 * caching off and zoom off. The window title shows the "title" extra in brackets after the app
 * name. The btnINS button is hidden unless the "btn" extra is true.
 */
package com.eltevel.han_driver.startec.driverph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.eltevel.han_driver.R;

public class NoticeWebActivity extends CommonActivity {
	
	private WebView wv_Notice;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_web);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		
		
		
		// If the "title" extra is absent, getStringExtra returns null and string concatenation
		// shows it as "[null]".
		setTitle(getResources().getString(R .string.app_name) + " [" + title + "]");
		wv_Notice = findViewById(R.id.wv_Notice);
		
		wv_Notice.setVisibility(View.INVISIBLE);
		// History and cache are cleared so that each opening fetches the page fresh rather than
		// showing a stored copy.
		wv_Notice.clearHistory();
		wv_Notice.clearCache(true);
		wv_Notice.getSettings().setJavaScriptEnabled(true);
		wv_Notice.getSettings().setBuiltInZoomControls(false);
		wv_Notice.getSettings().setSupportZoom(false);
		wv_Notice.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_Notice.getSettings().setAppCacheEnabled(false);
		wv_Notice.setBackgroundColor(0xFFFFFFFF);
		wv_Notice.setVerticalScrollBarEnabled(false);
		wv_Notice.setWebViewClient(new WebViewClient());
		
		wv_Notice.getSettings().setDomStorageEnabled(true);
		wv_Notice.loadUrl(url);
		wv_Notice.setVisibility(View.VISIBLE);
		
		Button btnINS = findViewById(R.id.btnINS);
		// The extra defaults to false, so the button is hidden whenever the caller does not set
		// it.
		if (!intent.getBooleanExtra("btn", false))
		{
			btnINS.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * webview_finish logs a line and closes this activity.
	 */
	public class JavaScriptInterface{
		Context mContext;
		
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		public void webview_finish(){
			Log.e("자바크립트", "닫기");
			NoticeWebActivity.this.finish();
		}
		
	}
	
}
