/*
 * Shows the order currently held by RequestInfo and asks the driver to take it or hand it back
 * within MAX_WAIT_TIME seconds. onCreate fills the text views from the assigned PacketOrderDetail.
 * It then either confirms at once when MyInfo.ConfirmStep is 1 or starts ButtonTimer. That thread
 * posts the elapsed second count to m_handler, which runs on the main thread, plays a ding and
 * relabels both buttons through setButtonText. Confirming sends message 9 to MainTabHandler and
 * sets m_bUserConfirm; cancelling or timing out sends 11, and m_bUserConfirm keeps a late tick
 * from handing back an order already taken.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.tools.SoundTools;

import java.text.NumberFormat;

public class ConfirmOrder2Activity extends Activity
{
	private static final String TAG = "ConfirmOrder2Activity";

	public static final int MAX_WAIT_TIME = 10;	// 최대 대기 시간 10초.
	
	protected int m_nOrderId = 0;
	protected String m_string = "";
	protected SoundTools mSoundTools = null;
	
    /**
     * Created with the activity but started only when auto-confirm is off; stopping it clears a
     * flag the loop reads between one-second sleeps.
     */
    ButtonTimer m_timer = new ButtonTimer(); 

	protected Button m_btnConfirm = null;
	protected Button m_btnCancel = null;
	
	/**
	 * Set by goOrder; reorder and setButtonText both check it, so once confirmed these paths do
	 * not send message 11.
	 */
	protected boolean m_bUserConfirm = false;

    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs there and
     * may touch the buttons; msg.what is the elapsed second count from ButtonTimer.
     */
    protected Handler m_handler  = new Handler() {
    	
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
    		if( mSoundTools != null ) mSoundTools.playConfirmDing();
    		
    		setButtonText(msg.what);
        }
    };
    
    protected GlobalRepository mGlobalRepository = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_order_2);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
        
        mGlobalRepository = GlobalRepository.getInstance();
        
        // 사운드를 다울때 사용하는것으로 콜 수락멘트, 스케쥴 수락멘트, 십초 카운트등을 담당하는 클래스.
        mSoundTools = GlobalRepository.getInstance().getSoundTools();

        m_btnConfirm = findViewById(R.id.Step2ButtonGo);
        // Without either button the activity stays open with nothing filled in and no timer
        // started.
        if( m_btnConfirm == null ) return;
        
        m_btnCancel = findViewById(R.id.Step2ButtonCancel);
        if( m_btnCancel == null ) return;
        
        m_btnConfirm.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				// Stop the countdown first so no further ticks are posted; ticks already queued
				// are dropped in onDestroy.
				m_timer.setStopState();
				
				goOrder();
				finish();
			}
		});
        
        m_btnCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				m_timer.setStopState();
				
				reorder();
				finish();
			}
		});

        // 정보 수신
        RequestInfo ri = RequestInfo.getInstance();
		PacketOrderDetail pkAssignedOrder = ri.getAssignedOrder();
        if( pkAssignedOrder != null ) {
        	m_nOrderId = pkAssignedOrder.getOrderId();
        	m_string = pkAssignedOrder.toStringMessage(4);
        }
		
		TextView v = findViewById(R.id.textView1);
		if( v != null ) {
			if( m_string != null )
				v.setText(m_string);
		}
		
		NumberFormat nf = NumberFormat.getInstance();
		TextView tv_SMemo = findViewById(R.id.tv_SMemo);
		TextView tv_DMemo = findViewById(R.id.tv_DMemo);
		TextView tv_KM = findViewById(R.id.tv_KM);
		TextView tv_Cost = findViewById(R.id.tv_Cost);
		if( pkAssignedOrder != null ) {
			tv_SMemo.setText(pkAssignedOrder.getPos1());
			tv_DMemo.setText(pkAssignedOrder.getPos2());
			tv_KM.setText("거리:" + pkAssignedOrder.getKM());
			tv_Cost.setText(String.format("요금:%s원", nf.format(pkAssignedOrder.getCost())));
		}
		
		// ConfirmStep 1 accepts the order without waiting for the driver, so the countdown never
		// starts.
		if( MyInfo.ConfirmStep == 1 ) {
			goOrder();
			finish();
		}
		else m_timer.start();
    }    

    @Override
    protected void onDestroy()
    {
    	m_timer.setStopState();
    	// Drops ticks still queued from ButtonTimer so setButtonText does not run after the
    	// activity is gone.
    	m_handler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
    /**
     * Labels count down from MAX_WAIT_TIME, so n = 3 shows "(7)". At n >= MAX_WAIT_TIME without a
     * confirm, the order is handed back.
     */
    public void setButtonText(int n)
    {
		m_btnCancel.setText("취소\n(" + String.valueOf(MAX_WAIT_TIME - n) + ")");
		m_btnConfirm.setText("배차\n(" + String.valueOf(MAX_WAIT_TIME - n) + ")");
		
    	if( n >= MAX_WAIT_TIME && ! m_bUserConfirm ) {
    		reorder();
    		finish();
    	}
    }
    
    protected void reorder()
    {
    	findViewById(R.id.Step2ButtonGo).setEnabled(false);
    	findViewById(R.id.Step2ButtonCancel).setEnabled(false);

    	// Buttons are disabled even when already confirmed; only the report to MainTabHandler is
    	// skipped.
    	if( m_bUserConfirm ) return;
    	
    	MainTabHandler.getInstance().sendMessage( 11 );
    	
    	finish();
    }
    
    protected void goOrder()
    {
    	findViewById(R.id.Step2ButtonGo).setEnabled(false);
    	findViewById(R.id.Step2ButtonCancel).setEnabled(false);

    	m_bUserConfirm = true;
    	
		MainTabHandler.getInstance().sendMessage( 9 );
    }
    
    public class ButtonTimer extends Thread
    {
    	protected volatile boolean m_bRunnable = true;
    	
    	@Override
    	public void run()
    	{
    		super.run();
    		
            if( m_btnCancel == null ) return;
    		
    		try {
    			int nWaitCount = 0;
    			// Counts 0 through MAX_WAIT_TIME inclusive, so 11 ticks are posted about one
    			// second apart and the tick with value 10 arrives about 10 s after start, which
    			// triggers the hand-back in setButtonText.
    			while (nWaitCount <= MAX_WAIT_TIME && m_bRunnable) {

					m_handler.sendEmptyMessage(nWaitCount);
   					Thread.sleep(1000); // sleep for 1 second
    				
					nWaitCount++; // increment counter
            	}
 			}
			catch (Exception e) {
                // Any exception, such as an interrupt during sleep, ends the countdown after this
                // log.
                Log.e(TAG, e.getMessage());
			}
    	}

    	public void setStopState() {
			m_bRunnable = false;
		}
    }

    @Override
	public void onBackPressed()
	{
		// Back is ignored, so the screen is left only through a button, the timeout or
		// auto-confirm.
		return;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Volume keys are consumed while this screen is up; other keys keep the default handling.
	    switch(keyCode) {
		    case KeyEvent.KEYCODE_VOLUME_DOWN:
		    case KeyEvent.KEYCODE_VOLUME_UP:
		    	return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
