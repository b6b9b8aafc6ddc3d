/*
 * Builds a registration request with flag 0x17 carrying latitude, longitude and an EUC-KR location
 * string, and reads back the server's reply value. setLocation must run before getBytes so that
 * the stored byte count matches the string. getBytes writes the header, three ints, and then the
 * string bytes, leaving one trailing zero byte.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class PacketRegisterCabaOrder extends PacketHeader {
	public static final char PROTOCOL_FLAG_REGISTER_CABA_ORDER = 0x17;
	
	protected static final String TAG = "PacketRegisterCabaOrder";
	
	protected int latitude = 0; 	// 위도
	protected int longitude = 0; 	// 경도
	protected int m_nLocationLength	= 0;	// 다음에 오는 문자열의 길이
	protected String m_location = "";
	
	public PacketRegisterCabaOrder() {
		super();
		
		setFlag(PROTOCOL_FLAG_REGISTER_CABA_ORDER);
	}
	
	public PacketRegisterCabaOrder(PacketHeader h) {
		setHeader(h);
	}

	
	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return m_location;
	}

	public void setLocation(String location) {
		m_location = location;

		try
		{
			// For example, "abcd" gives 4 + 1 = 5. If encoding fails, the count keeps its old
			// value and the string is still stored.
			m_nLocationLength = location.getBytes("euc-kr").length + 1; // Null-terminated string
		}
		catch(UnsupportedEncodingException e)
		{
			Log.e(TAG, e.toString());
		}
	}


	@Override
	public int getSize() {
		// Three 4-byte ints (latitude, longitude, string length) follow the header, then the
		// string and its terminator.
		return super.getSize() + 4 + 4 + 4 + m_nLocationLength;
	}	
	@Override
	public byte[] getBytes() {
		// The header's data size excludes the first four bytes of the packet.
		setDataSize(getSize() - 4);

		byte[] buffer = new byte[getSize()];

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
		System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());

		int offset = super.getSize();

		setInt(buffer, offset, getLatitude());
		offset += 4;
		setInt(buffer, offset, getLongitude());
		offset += 4;
		setInt(buffer, offset, m_nLocationLength);
		offset += 4;
		try
		{
			byte[] t = m_location.getBytes("euc-kr");			
			// The terminator is not copied; it is the zero already present in the last byte of the
			// new array.
			System.arraycopy(t, 0, buffer, offset, t.length);				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return buffer;
	}
	
	/**
	 * Reads only the int at offset 0 of the reply body and returns it without storing it in any
	 * field.
	 */
	public int fromValue(byte[] buffer) {
		int offset = 0;
		//오더번호
		return getInt(buffer, offset);
	}
}
