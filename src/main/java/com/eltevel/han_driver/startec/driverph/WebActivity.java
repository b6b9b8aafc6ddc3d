/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on and zoom and caching
 * off, and exposes HTMLEventHandler to page script as the object "Android". The back key walks the
 * WebView history and closes the screen when there is none left. When the page calls
 * Android.DaumPOST(zonecode, address), both values are returned to the caller as result extras
 * with RESULT_OK and the screen closes.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.common.utils.DebugLog;

public class WebActivity  extends Activity
{
	 WebView wv_Web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        Log.e("Web", "Url:"+url);
        wv_Web =  findViewById(R.id.wv_Web);
        // History and cache are cleared and caching turned off so each opening loads the page
        // fresh.
        wv_Web.clearHistory();
		wv_Web.clearCache(true);

        wv_Web.getSettings().setJavaScriptEnabled(true);
        wv_Web.getSettings().setBuiltInZoomControls(false);
        wv_Web.getSettings().setSupportZoom(false);
        wv_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_Web.getSettings().setAppCacheEnabled(false);

		wv_Web.setBackgroundColor(Color.WHITE);
		wv_Web.setVerticalScrollBarEnabled(false);
        // A plain WebViewClient keeps links opening inside this WebView instead of an outside
        // browser.
        wv_Web.setWebViewClient(new WebViewClient());

        wv_Web.addJavascriptInterface(new HTMLEventHandler(), "Android");
        wv_Web.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no WebView, every key is consumed and nothing else happens.
        if (wv_Web == null) {
            return true;
        }
        // Only the first back press counts; holding the key does not step back through several
        // pages.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (wv_Web.canGoBack()) {
                wv_Web.goBack();
            } else {
				wv_Web.clearCache(false);
                finish(); //webview 상태값이 더이상 뒤로 갈수없을때 finish
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public class	HTMLEventHandler
    {
        @JavascriptInterface
        public void	DaumPOST (String zonecode, String address)
        {
            DebugLog.err("우편번호:"+	zonecode);
            DebugLog.err("주소:" +	address);


            Intent intent = new Intent();
            intent.putExtra("zonecode", zonecode);
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
