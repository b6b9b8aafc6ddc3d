/*
 * Alive packet with flag 'z' that adds a 4-byte count after the header, 8 bytes in all. from fills
 * the count from a received payload, and getBytes writes the header and then the count.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

public class PacketAliveEx extends PacketHeader {

	private static final String TAG = "PacketAliveEx";
	
	public final static char PROTOCOL_FLAG_ALIVE_EX = 'z';
	public final static int PACKET_SIZE = 8;
	public final static int PACKET_DATA_LENGTH = 4;
	
    protected int m_nAliveCount;	
	
    public PacketAliveEx() {
    	setFlag(PROTOCOL_FLAG_ALIVE_EX);
    	setDataSize(PACKET_DATA_LENGTH);
    	
    	m_nAliveCount = 0;
    }
    
	public PacketAliveEx(PacketHeader header) {
		setHeader(header);
	}
	
	public int getSize() {
		return PACKET_SIZE;
	}
	
	public void setCount( int n ) {
		m_nAliveCount = n;
	}
	
	public int getCount() {
		return m_nAliveCount;
	}
	
	public void from( byte[] buffer ) {
		int nPos = 0;
		
		// A payload shorter than 4 bytes is logged, and the count keeps its previous value.
		if ( buffer.length < PACKET_DATA_LENGTH ) {
			Log.e(TAG, "Invalid buffer size. size = " + buffer.length);
			return;
		}
		
		// set count of alive packet
		setCount(getInt(buffer, nPos));
		nPos+=4;
	}
	
	public byte[] getBytes() {	
		byte[] bytes = new byte[getSize()];
		
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());
		
		// The count goes at offset 4, the size of a bare PacketAlive, so it follows the header.
		int nPos = PacketAlive.PACKET_SIZE; //offset on new Packet
		setInt(bytes, nPos, getCount());
		nPos+=4;
		
		return bytes;
	}
}
