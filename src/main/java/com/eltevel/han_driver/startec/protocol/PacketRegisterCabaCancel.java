/*
 * Represents flag 0x08 cancel packets: one constructor sets that flag, the other copies a received
 * header, and fromValue returns the result int at offset 0 of a body buffer.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRegisterCabaCancel extends PacketHeader {
	public static final char PROTOCOL_FLAG_REGISTER_CABA_CANCEL = 0x08;
	
	protected static final String TAG = "PacketRegisterCabaOrder";
	
	// DATA
	int result = 0;
	
	public PacketRegisterCabaCancel() {
		super();
		
		setFlag(PROTOCOL_FLAG_REGISTER_CABA_CANCEL);
	}
	
	public PacketRegisterCabaCancel(PacketHeader h) {
		setHeader(h);
	}

	
	public int fromValue(byte[] buffer) {
		int offset = 0;
		//응답값
		return getInt(buffer, offset);
	}
}
