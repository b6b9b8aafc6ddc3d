/*
 * Encodes a position report with flag 0x12 as a fixed 16-byte packet whose 12 data bytes are the
 * position source, latitude and longitude as ints. Coordinates are kept as degrees multiplied by
 * 1,000,000. setLocation stores a pair in one call, and getLocation turns the stored ints back
 * into an android Location in degrees.
 */
package com.eltevel.han_driver.startec.protocol;

import android.location.Location;

import com.eltevel.han_driver.startec.driverph.PositionSource;

public class PacketReportPosition extends PacketHeader implements PositionSource {
	public static final char PROTOCOL_FLAG_REPORT_POSITION = 0x12;

	protected static final int PACKET_DATA_LENGTH = 12;
	protected static final int PACKET_SIZE = 16;
	
	/**
	 * Sent as the first data int. It defaults to 1 unless setPositionSource changes it.
	 */
	protected int m_nPositionSource = 1;	
	/**
	 * For example, 37.5 degrees is stored as 37500000. Longitude uses the same scale.
	 */
	protected int m_nLatitude		= 0;	// 도 단위 수치를 (int)*1,000,000 한다.
	protected int m_nLongitude		= 0;

	public PacketReportPosition() {
		super();
		setHeader(PROTOCOL_FLAG_REPORT_POSITION, PACKET_DATA_LENGTH);	
	}	
	
	public int getPositionSource()
	{
		return m_nPositionSource;
	}
	
	public void setPositionSource(int nPositionSource)
	{
		this.m_nPositionSource = nPositionSource;
	}
	
	public int getLatitude() {
		return m_nLatitude;
	}

	public void setLatitude(int nLatitude) {
		this.m_nLatitude = nLatitude;
	}

	public int getLongitude() {
		return m_nLongitude;
	}

	public void setLongitude(int nLongitude) {
		this.m_nLongitude = nLongitude;
	}

	/**
	 * 위도, 경도 수치를 {@link PacketReportPosition}에 저장.
	 * 
	 * @param nLatitude 위도 수치
	 * @param nLongitude 경도 수치
	 */
	public void setLocation(int nLatitude, int nLongitude)
	{
		setLatitude(nLatitude);
		setLongitude(nLongitude);
	}

	/**
	 * {@link PacketReportPosition}에 위도, 경도 수치를 double형으로 변환해서 리턴한다.
	 * @return 위도, 경도를 담은 위치정보.
	 */	
	public android.location.Location getLocation()
	{
		// 발송된 위치정보가 없을 경우 null을 리턴한다.
		if (getLatitude() == 0 || getLongitude() == 0) return null;		
		
		// The provider name is empty because this Location only carries coordinates.
		Location p1 = new Location("");
		// Dividing by 1E6 reverses the scaling, e.g. 37500000 becomes 37.5.
		p1.setLatitude(getLatitude() / 1E6);
		p1.setLongitude(getLongitude() / 1E6);		
		
		return p1;
	}
	
	
	@Override
	public int getSize() {
		return PACKET_SIZE;
	}		
	
	@Override
	public byte[] getBytes() {
		// No zero fill is needed: after the header, the three ints at super.getSize(), +4 and +8
		// cover the remaining bytes when the header is 4 bytes.
		byte[] buffer = new byte[getSize()];
		System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());

		int offset = super.getSize();

		setInt(buffer, offset, m_nPositionSource);
		offset += 4;
		setInt(buffer, offset, m_nLatitude);
		offset += 4;
		setInt(buffer, offset, m_nLongitude);
		offset += 4;
		
		return buffer;
	}
	
	@Override
	public String toString() {
		// Prints latitude and longitude in their scaled integer form, not in degrees.
		return "위치보고 : m_nLatitude=" + m_nLatitude + "," + m_nLongitude + " m_nPositionSource=" + m_nPositionSource; 
	}
}
