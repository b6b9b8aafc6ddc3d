/*
 * Shows a donation screen whose labels come from the launching intent's extras "title", "tcost",
 * "cost" and "misu". Confirming asks a yes/no question and then calls queryDonationReq on the
 * shared NetworkThread. The reply arrives through a listener registered on that thread and is
 * forwarded as a message to mHandler. handleMessage toasts the reply's content and closes the
 * screen. onDestroy removes the listener, so the thread holds no reference to a closed screen.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.protocol.PacketDonationInfo;
import com.eltevel.han_driver.startec.tools.SimpleDialog;

public class DonationActivity extends CommonActivity {
	/**
	 * Message code that tags a donation reply on its way from the network listener to mHandler's
	 * switch.
	 */
	private final int WHAT_DONATION_REPONSE = 0x0001;

	protected GlobalRepository mGlobalRepository = null;
	protected NetworkThread mNetworkThread = null;
	protected NetworkSocket mNetworkSocket = null;

	protected Button m_btnConfirm = null;
	protected Button m_btnCancel = null;
	protected TextView m_txTCost = null;
	protected TextView m_txCost = null;
	protected TextView m_txMisu = null;
	protected TextView m_txTitle = null;
	protected EditText m_edCost = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.donation);
        
    	Intent intent = getIntent();
    	
        
        m_txTitle = findViewById(R.id.MenuDonationTitle);
        
    	m_txTCost = findViewById(R.id.donation_tcost);
    	m_txCost = findViewById(R.id.donation_cost);
    	m_txMisu = findViewById(R.id.donation_misu);
    	
    	
    	// The network thread and socket come from the GlobalRepository singleton, so every screen
    	// talks to the same connection.
    	mGlobalRepository = GlobalRepository.getInstance();
    	mNetworkThread = mGlobalRepository.getNetworkThread();
    	mNetworkSocket = mGlobalRepository.getNetworkSocket();
    	
    	// The launching intent must carry extras, because getString is called on this bundle
    	// without a check.
    	Bundle data = intent.getExtras();
    	m_txTitle.setText(data.getString("title"));
    	m_txTCost.setText(data.getString("tcost"));
    	m_txCost.setText(data.getString("cost"));
    	m_txMisu.setText(data.getString("misu"));
    
 	
        // If either button is missing from the layout, onCreate returns here before the reply
        // listener and click handlers are set, and the screen cannot send a request.
        if((m_btnConfirm = findViewById(R.id.donation_cost_btn)) == null)
			return;
        if((m_btnCancel = findViewById(R.id.donation_close_btn)) == null)
			return;
        // The reply is not handled in the listener itself but wrapped in a Message with the packet
        // as obj, so the toast and finish run wherever mHandler's looper runs.
        mNetworkThread.setOnDonationReqListener(new NetworkThread.OnDonationInfoListener() {
			@Override
			public void onReceive(PacketDonationInfo pkDonationInfo) {
				 Message msg = mHandler.obtainMessage(WHAT_DONATION_REPONSE, pkDonationInfo);
				 mHandler.sendMessage(msg);
			}
		});
        
        
       
        
        m_btnConfirm.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request is sent only after the user picks the positive button; the negative
				// button passes a null listener and just dismisses the dialog.
				new AlertDialog.Builder(DonationActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("성금 모금").setIcon(R.drawable.logo_128px)
				.setMessage("기부를 하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						// Nothing on screen changes here; the screen reacts only when the reply
						// comes back through the listener.
						mNetworkThread.queryDonationReq();
					}
				}).setNegativeButton("아니오",null).show();
			}
		});
        
        m_btnCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    }
    
    @Override
    protected void onDestroy() {
    	// Clears the listener so that a reply arriving after the screen closes is not posted to
    	// this activity's handler.
    	mNetworkThread.setOnDonationReqListener(null);
    	super.onDestroy();
    }

    /**
     * Shows the dialog and then finishes this activity straight away.
     */
    public void simpleDialog(String msg , String title_msg) {
        SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.show(msg, title_msg);
        finish();
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * for an activity is the main thread, so UI calls in handleMessage run there.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch(msg.what)		{
    			case WHAT_DONATION_REPONSE:
    				PacketDonationInfo pkDonationInfo = (PacketDonationInfo) msg.obj;
        			// getContent() must not be null here.
        			Toast.makeText(DonationActivity.this, pkDonationInfo.getContent(), Toast.LENGTH_LONG).show();
        			// The screen closes once the reply has been shown, so each confirmation ends
        			// the screen.
        			finish();
        			break;
    		}
    		// Codes other than the reply code are passed straight to the base Handler.
    		super.handleMessage(msg);
    	}
    };
    

	
}
