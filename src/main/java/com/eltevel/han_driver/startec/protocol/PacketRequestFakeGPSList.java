/*
 * Request and reply for flag 'W'. The outgoing form is the header alone in a 4-byte buffer. from
 * reads the reply by skipping a 2-byte value and storing the string that follows in m_strMessage,
 * which stays null until from or setMessage sets it.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRequestFakeGPSList extends PacketHeader {
	public final static char PROTOCOL_FLAG_FAKE_GPS_LIST = 'W';

	/**
	 * At 4 bytes the packet is just the header, so getBytes copies nothing else.
	 */
	public final static int PACKET_SIZE = 4;
	
	public PacketRequestFakeGPSList() {
		super();
		
		setFlag(PROTOCOL_FLAG_FAKE_GPS_LIST);
	}

	private static final String TAG = "PacketRequestFakeGPSList";
	
	public void setMessage(String s) {
		m_strMessage = s;
	}	

	public String getMessage() {
		return m_strMessage;
	}
	
	public String m_strMessage;
	
	public PacketRequestFakeGPSList(PacketHeader h) {
		setHeader(h);
	}
	
	@Override
	public int getSize() {
		return PACKET_SIZE;
	}	

	@Override
	public void from(byte[] buffer) {
		int offset = 0;
		
		// The short is read and discarded; the string follows it.
		getShort(buffer, offset);
		offset += 2;
		
		// The string starts at offset 2, right after the skipped short.
		m_strMessage = getString(buffer, offset);
	}
	
	@Override
	public byte[] getBytes() {
		byte[] buffer = new byte[getSize()];

		System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());

		return buffer;
	}	
}
