/*
 * Builds the fixed 8-byte order request with flag 'J': the header followed by the order ID as one
 * int. send serializes with getBytes and hands the buffer to the socket. On a null socket or a
 * failure it logs the problem instead of throwing, so the caller cannot tell that the send failed.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import com.eltevel.han_driver.startec.network.NetworkSocket;

public class PacketRequestOrder extends PacketHeader {	
	public static final char PROTOCOL_FLAG_REQUEST_ORDER= 'J';
		
	protected static final int PACKET_DATA_LENGTH = 4;
	protected static final int PACKET_SIZE = 8;

	private static final String TAG = "PacketRequestOrder";	

	int mOrderId = 0;
	
	public PacketRequestOrder() {
		super();
		
		setHeader(PROTOCOL_FLAG_REQUEST_ORDER, PACKET_DATA_LENGTH);
	}	
	
	public int getOrderId() {
		return mOrderId;
	}
	
	public void setOrderId(int orderId) {
		this.mOrderId = orderId;
	}
	
	@Override
	public int getSize() {
		return PACKET_SIZE;	
	}

	@Override
	public byte[] getBytes() {
		byte[] buffer = new byte[getSize()];
		
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
		// Exactly 4 header bytes are copied, matching PACKET_SIZE minus PACKET_DATA_LENGTH, and
		// the order ID goes right after them.
		System.arraycopy(super.getBytes(), 0, buffer, 0, 4);

		int offset = 4;

		// setOrderId must be called first, or 0 is sent.
		setInt(buffer, offset, getOrderId());
		offset += 4;

		return buffer;
	}

	@Override
	public void send(NetworkSocket socket, boolean isAutoServer) {
		if (socket == null) {
			Log.e(TAG, "null socket assigned.");
			return;
		}
		try {
			byte[] buffer = getBytes();
			socket.send(buffer, isAutoServer);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}	
}
