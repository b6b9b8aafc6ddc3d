/*
 * Builds a point-list query with flag 0x15 and an initial data length of 8. setKeyword stores the
 * text and its EUC-KR byte count plus one for a terminating zero. getBytes lays out the header,
 * the page int, that length int, and then the keyword bytes, so setKeyword must run before
 * getBytes for the sizes to match.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

// 포인트목록 요구
public class PacketQueryPoint extends PacketHeader {
	public static final char PROTOCOL_FLAG_QUERY_POINT = 0x15;
	protected static final String TAG = "PacketQueryPoint";
	
	protected int page = 0;
	// DATA
	protected int nDataLength = 0; // 다음에 올 string data의 길이.
	protected String keyword = "";
	
	public PacketQueryPoint() {
		super();
		setHeader(PROTOCOL_FLAG_QUERY_POINT, 8);
	}

	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		
		try
		{
			// For example, "abc" is 3 bytes in EUC-KR, so this gives 4. If encoding fails, the
			// length keeps its previous value.
			nDataLength = keyword.getBytes("euc-kr").length + 1; // Null-terminated string
		}
		catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void increasePage() {
		this.page++;
	}
	
	@Override
	public int getSize() {
		// Two 4-byte ints (page and length) plus the keyword bytes. With "abc" this is the header
		// size + 12.
		return super.getSize() + 4 + 4 + nDataLength;
	}

	@Override
	public byte[] getBytes() {
		// The size written into the header counts every byte after the first four.
		setDataSize(getSize() - 4);

		byte[] buffer = new byte[getSize()];

		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
		System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());

		int offset = super.getSize();

		setInt(buffer, offset, page);
		offset += 4;
		setInt(buffer, offset, nDataLength);
		offset += 4;
		try
		{
			// Only the keyword bytes are copied, so the last byte of the buffer stays zero and
			// acts as the terminator counted in nDataLength.
			byte[] t = keyword.getBytes("euc-kr");			
			System.arraycopy(t, 0, buffer, offset, t.length);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return buffer;
	}

}
