/*
 * Builds the 4-byte alive packet with flag 'Z', which holds only the header, or wraps a header
 * that has already been received.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketAlive extends PacketHeader {
	
	public final static char PROTOCOL_FLAG_ALIVE_EX = 'Z';
	public final static int PACKET_SIZE = 4;
	
    public PacketAlive() {
    	setFlag(PROTOCOL_FLAG_ALIVE_EX);
    }
    
	public PacketAlive(PacketHeader header) {
		setHeader(header);
	}
	
	public int getSize() {
		return PACKET_SIZE;
	}
	
	public byte[] getBytes() {	
		byte[] bytes = new byte[getSize()];
		
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());

		return bytes;
	}
}
