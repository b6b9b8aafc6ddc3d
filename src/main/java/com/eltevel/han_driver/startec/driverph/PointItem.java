package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.startec.protocol.PacketHeader;

/**
 * One base point of the point list packet. The fixed block is 12 bytes, each an int read as
 * PacketHeader.getInt reads it: rownum, latitude and longitude (degrees x 1e6). The name and the
 * address follow the block in the packet and are set separately.
 */
public class PointItem
{
	protected int m_nRownum = 0;
	protected int m_nLatitude = 0;
	protected int m_nLongitude = 0;
	protected String m_szPointName = "";
	protected String m_szPointAddr = "";

	public int getSize()
	{
		return 12;
	}

	public void from(byte[] buf, int offset)
	{
		m_nRownum = PacketHeader.getInt(buf, offset);
		m_nLatitude = PacketHeader.getInt(buf, offset + 4);
		m_nLongitude = PacketHeader.getInt(buf, offset + 8);
	}

	public int getRownum()
	{
		return m_nRownum;
	}

	public int getLatitude()
	{
		return m_nLatitude;
	}

	public int getLongitude()
	{
		return m_nLongitude;
	}

	public String getPointName()
	{
		return m_szPointName;
	}

	public void setPointName(String name)
	{
		m_szPointName = name;
	}

	public String getPointAddr()
	{
		return m_szPointAddr;
	}

	public void setPointAddr(String addr)
	{
		m_szPointAddr = addr;
	}

	@Override
	public String toString()
	{
		return m_nRownum + " " + m_szPointName + " " + m_szPointAddr + " (" + m_nLatitude + ", " + m_nLongitude + ")";
	}
}
