/*
 * Rider confirm-order packet with flag '"' and 4 data bytes. setOrderId stores the order, and
 * getBytes writes the header and then the order ID, 8 bytes in all.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketConfirmOrder extends PacketHeader {
	
	public final static char PROTOCOL_RIDER_CONFIRM_ORDER = '"'; //34
	protected  final static int PACKET_SIZE = 8;
	protected final static int PACKET_DATA_LENGTH = 4;
	
	protected int m_nOrderId = 0;

    public PacketConfirmOrder() {
    	super.setHeader(PROTOCOL_RIDER_CONFIRM_ORDER, PACKET_DATA_LENGTH);
    }
	
	public void setOrderId( int id ) {
		m_nOrderId = id;
	}
	
	public int getOrderId() {
		return m_nOrderId;
	}	

	@Override
	public int getSize() {
		return PACKET_SIZE;
	}
	
	@Override
	public byte[] getBytes() {	
		byte[] bytes = new byte[getSize()];

		for ( int i = 0; i < bytes.length; i++ ) {
			bytes[i] = 0x00;
		}	

		// set header
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());
		
		// fill order ID
		int nPos = super.getSize();
		// The order ID is written where the header ends; getSize is fixed at 8, so the header must
		// take at most 4 bytes for the ID to fit.
		setInt(bytes, nPos, getOrderId());
		nPos+=4;

		return bytes;
	}
}
