/*
 * Wraps a received header and reads a count from the first 4 payload bytes. from does no length
 * check, so the payload must hold at least 4 bytes.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketCount extends PacketHeader {

	protected int mCount = 0;

	public PacketCount( PacketHeader header ) {
		setHeader(header);
	}

	public void setCount( int count ) {
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}	

	public void from( byte[] buffer ) {
		int nPos = 0;

		// set count
		setCount(getInt(buffer, nPos));
		nPos+=4;
	}
}
