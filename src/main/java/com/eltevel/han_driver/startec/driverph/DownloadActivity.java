/*
 * Update screen that shows the app version and sends the user to this package's store page. It
 * sets the keep-screen-on flag and holds a screen-dim wake lock from onCreate until onDestroy. The
 * download button opens the store listing and finishes. Finishing runs onDestroy, which releases
 * the lock and sends message code 9999 to MainTabHandler. Pressing back twice within two seconds
 * first sends code 1 to MainTabHandler and then closes the screen.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.DebugLog;

public class DownloadActivity extends Activity {
	protected ProgressBar pb_progressBar = null;
	URTextView tv_progress_percent = null;
	URTextView tv_version = null;

    
	protected boolean m_bDownloadError = false;
	protected String m_strVersion = "";
	
	protected static final int STATUS_READY = 0;
	protected static final int STATUS_RUNNING = 1;
	protected static final int STATUS_DONE = 2;
	protected static final int STATUS_ERROR = 3;

	protected PowerManager.WakeLock m_wakeLock = null;
	
	boolean isProgress = false;
	private Context mContext;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);

        Intent intent = getIntent();
        
        mContext = this;
        
        // Falls back to the app name when the "ver" extra is absent; the value is only written to
        // the debug log.
        if((m_strVersion = intent.getStringExtra("ver")) == null)
			m_strVersion = this.getResources().getString(R.string.app_name);
        
        pb_progressBar = findViewById(R.id.pb_progressBar);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);
        tv_version = findViewById(R.id.tv_version);
        
        DebugLog.err("버전:" + m_strVersion);

        this.getWindow().setTitle(this.getResources().getString(R.string.app_name));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // 다운로드 시 Light Screen Off가 되지 않도록

        tv_version.setText("버전 : " + MyInfo.versionCode);
        
        // The lock is taken on every creation and released only in onDestroy.
        m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "...");
        m_wakeLock.acquire();

        Button download_button1 = findViewById(R.id.download_button1);
        download_button1.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		downloadPackage();
        	}
        });
        
    }
	
	protected void downloadPackage() {
		final Intent i = new Intent(Intent.ACTION_VIEW);
		// The store URL is built from this app's own package name, so it always opens this app's
		// listing.
		i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		startActivity(i);
		// Finishing right after the store intent closes this screen, so onDestroy runs its release
		// and notification.
		finish();
	}
	
	protected void onDestroy() {
		// Releases the lock that onCreate acquired.
		if(m_wakeLock != null) {
    		m_wakeLock.release();
    	}
		
		MainTabHandler.getInstance().sendMessage(9999);
		
		super.onDestroy();
	}
	
	private int mBackPressedCount = 0;
	private long mLastBackPressedTime = 0;
	
	/*  
	 * 2초 안에 '뒤로' 버튼을 두 번 누르면 다운로드를 취소한다.
	 */
	public void onBackPressed() {
		if(m_bDownloadError) {
			super.onBackPressed();
		}
		
		// Counting restarts after a gap of more than 2000 ms. Presses at 0 ms and 1500 ms exit on
		// the second press. Presses at 0 ms and 2500 ms show the toast again.
		if (System.currentTimeMillis() - mLastBackPressedTime > 2000)
			mBackPressedCount = 0;
		
		switch (mBackPressedCount) {
		case 0:
			mBackPressedCount++;
			mLastBackPressedTime = System.currentTimeMillis();
			Toast.makeText(DownloadActivity.this, "다운로드 취소를 원하시면 '뒤로' 버튼을 한 번 더 누르십시오.", Toast.LENGTH_SHORT).show();
			break;
		default:
			// Reached when the count is already 1 or more, that is, on a second press inside the
			// window.
			MainTabHandler.getInstance().sendMessage(1);
			super.onBackPressed();
		}	
		
	}
}
