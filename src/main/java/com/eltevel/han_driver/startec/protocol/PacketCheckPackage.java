/*
 * Outgoing packet with flag '*' and 4 data bytes that reports a check result. setCheckResult
 * stores the value, and getBytes writes the header and then the result as an int, 8 bytes in all.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketCheckPackage extends PacketHeader {
	
	public final static char PROTOCOL_FLAG_CHECK_PACKAGE = '*'; 
	protected  final static int PACKET_SIZE = 8;
	protected final static int PACKET_DATA_LENGTH = 4;
	
	protected int m_nResult = 0;

    public PacketCheckPackage() {
    	super.setHeader(PROTOCOL_FLAG_CHECK_PACKAGE, PACKET_DATA_LENGTH);
    }
    
    public void setCheckResult( int result ) {
    	m_nResult = result;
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
		
		// The result starts where the header ends, so the header must take at most 4 of the 8
		// bytes.
		int nPos = super.getSize();
		
		setInt(bytes, nPos, m_nResult);
		
		nPos+=4;

		return bytes;
	}
}
