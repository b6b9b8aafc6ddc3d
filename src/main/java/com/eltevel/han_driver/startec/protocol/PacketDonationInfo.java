/*
 * Donation info packet with flag 'A' that carries a cost and a ';'-separated message. set reads a
 * 4-byte cost and then optional text; from reads only text and splits it through setMessage;
 * getBytes sends the header and the cost. The message fields and m_Cost are static, so every
 * instance reads and overwrites the same values.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

public class PacketDonationInfo extends PacketHeader {

	public final static char PROTOCOL_FLAG_DONATION_INFO = 'A';
	public final static char PROTOCOL_FLAG_DONATION_REQ = 'D';

	public static final String TAG = "PacketDonationInfo";


	protected String m_buffer = null;
	protected int m_nCount = 0;
	
	/**
	 * These fields are static and shared by all instances; a field that a shorter message does not
	 * reach keeps its earlier value.
	 */
	public static String m_Title;
	public static String m_Summary;
	public static String m_sTCost;
	public static String m_sCost;
	public static String m_sMisu;
	public static int m_Cost = 0;

	public PacketDonationInfo() {
		setHeader(PROTOCOL_FLAG_DONATION_INFO, 4);
	}

	public PacketDonationInfo(PacketHeader header) {
		setHeader(header);
	}

	public void setCost( int cost ) {
		m_Cost = cost;
	}
	
	public int getCost() {
		return m_Cost;
	}

	public String getContent() {
		return m_buffer;
	}

	public void set(byte[] buffer) {
		int nPos = 0;
		
		setCost(getInt(buffer, nPos));
		nPos+=4;

		// Text is read only if bytes remain after the cost; otherwise m_buffer keeps its previous
		// content.
		if ( buffer.length > nPos ) 
			m_buffer = getString(buffer, nPos);
	}

	
	public void from(byte[] buffer) {
		int nPos = 0;

		// Text is read only when the header declares a data size above zero.
		if ( getDataSize() > nPos ) {
			setMessage(getString(buffer, nPos));
		}
	}
	
	// splits the ';'-separated message into title, summary and cost fields
	public void setMessage( String msg ) 
	{
		m_buffer = msg;
		
		try {
			// For example, "T;S;1000;500;0" gives title T, summary S, m_sTCost 1000, m_sCost 500
			// and m_sMisu 0. A null message sets m_buffer to null, then the split throws and the
			// error is logged.
			String[] sValues = msg.split(";");
			
			if(sValues.length > 0)
				m_Title = sValues[0];
	
			if(sValues.length > 1)
				m_Summary = sValues[1];
	
			if(sValues.length > 2)
				m_sTCost = sValues[2];
			
			if(sValues.length > 3)
				m_sCost = sValues[3];		
			
			if(sValues.length > 4)
				m_sMisu = sValues[4];		
			
		} catch (Exception e) {			
			Log.e(TAG, e.toString());
		}
	}


	@Override
	public int getSize() {
		// The header and the 4-byte cost.
		return super.getSize() + 4;
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[getSize()];

		for ( int i = 0; i < bytes.length; i++ ) {
			bytes[i] = 0x00;
		}	

		// add header
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());

		// The cost is written as an int right after the header and ends at getSize().
		int nPos = super.getSize();
		
		setInt(bytes, nPos, getCost());
		nPos+=4;
		
		return bytes;
	}	
}
