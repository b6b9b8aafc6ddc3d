/*
 * Holds a chunk index and a length parsed from an 8-byte payload, using the header's static int
 * reader.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketChunk {
	
	public final static int PACKET_DATA_LENGTH = 8;

	protected int mIndex = 0;
	protected int mLength = 0;

	public void setIndex( int index ) {
		mIndex = index;
	}

	public void setLength( int length ) {
		mLength = length;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getLength() {
		return mLength;
	}

	/**
	 * The buffer needs at least 8 bytes: the index comes from bytes 0 to 3 and the length from
	 * bytes 4 to 7.
	 */
	public void from( byte[] buffer ) {		
		int nPos = 0;

		setIndex(PacketHeader.getInt(buffer, nPos));
		nPos+=4;
		setLength(PacketHeader.getInt(buffer, nPos));
		nPos+=4;
	}

}
