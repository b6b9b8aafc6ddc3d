/*
 * Attend packet with flag 'V': from reads an attend value from the first 4 payload bytes, and
 * getBytes sends only the header inside an 8-byte array.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketAttend extends PacketHeader {
	
	public final static char PROTOCOL_FLAG_ATTEND = 'V';
	public final static int PACKET_SIZE = 8;
	public final static int PACKET_DATA_LENGTH = 4;
	
	protected int m_nAttend = 0;
	
    public PacketAttend() {
    	setFlag(PROTOCOL_FLAG_ATTEND);
    }
    
	public PacketAttend(PacketHeader header) {
		setHeader(header);
	}
	
	public int getSize() {
		return PACKET_SIZE;
	}
	
	public byte[] getBytes() {	
		byte[] bytes = new byte[getSize()];
		
		byte[] header = super.getBytes();
		// Bytes after the header stay zero, because Java zero-fills new arrays and m_nAttend is
		// not written here.
		System.arraycopy(header, 0, bytes, 0, super.getSize());

		return bytes;
	}
	
	public void from( byte[] buffer ) {
		// A payload shorter than 4 bytes returns silently and leaves m_nAttend unchanged.
		if ( buffer.length < PACKET_DATA_LENGTH ) return;
		
		// parse attend value
		int nPos = 0;
		
		m_nAttend = getInt(buffer, nPos);
		nPos+=4;
	}
	
	public int getAttend() {
		return m_nAttend;
	}
}
