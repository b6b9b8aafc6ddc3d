/*
 * Decodes the body of a point-list reply: the constructor copies an already parsed header, and
 * from then reads the item count and the list's byte length as two 4-byte ints at offsets 0 and 4.
 * getSize reports a fixed 12 bytes, which is 4 more than the 8 data bytes.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketPointListHeader extends PacketHeader {
	public static final char PROTOCOL_FLAG_QUERY_POINT = 0x15;
	
	protected static final int PACKET_DATA_LENGTH = 8;
	protected static final int PACKET_SIZE = 12;
	
	protected int itemCount = 0;  // 데이터 개수
	protected int listDataSize = 0;// 데이터 길이
	
	public PacketPointListHeader(PacketHeader h) {
		setHeader(h);
	}

	public int getItemCount() {
		return itemCount;
	}
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	public int getListDataSize() {
		return listDataSize;
	}
	public void setListDataSize(int listDataSize) {
		this.listDataSize = listDataSize;
	}
	
	@Override
	public int getSize() {
		return PACKET_SIZE;
	}
	
	
	@Override
	public void from(byte[] buffer) {
		// The buffer holds only the body, since reading starts at offset 0 rather than after a
		// header.
		int offset = 0;
		// 데이터 개수
		setItemCount(getInt(buffer, offset));
		offset += 4;
		// 데이터 길이
		setListDataSize(getInt(buffer, offset));
		offset += 4;		
	}
}
