/*
 * Generic packet carrying an order ID. from reads the order ID and the current coin value, and
 * reads a third int as a flag (true only for 1) only when the buffer is longer than 8 bytes.
 * getBytes sends just the header plus the order ID. send wraps getBytes and the socket call,
 * logging failures instead of throwing.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import com.eltevel.han_driver.startec.network.NetworkSocket;

public class PacketRequest extends PacketHeader {
	public static final char PROTOCOL_FLAG_NOTICE_RECEIVED = 'Q';
	public static final char PROTOCOL_FLAG_WAITTING_CUSTOMER = 0x18;
	
	public final static char DONE = 'M';
	public final static int PACKET_DATA_LENGTH = 4;
	/**
	 * 8 bytes total, 4 of which are data, so the header occupies the first 4 bytes.
	 */
	public final static int PACKET_SIZE = 8;
	
	public final static char REORDER_OK = 'k';
	public final static char REORDER_1  = 'j';
	public final static char REORDER_2  = 'B';

	public PacketRequest() {
		super();
	}

	public PacketRequest(PacketHeader h) {
		setHeader(h);
	}

	@Override
	public int getSize() {
		return PACKET_SIZE;
	}

	private static final String TAG = "PacketRequest";

	protected int m_nID = 0;
	protected int m_nNowCoin = 0;
	protected boolean m_CabaFlag = false;

	public void setOrderID(int id) {
		m_nID = id;
	}

	public int getOrderID() {
		return m_nID;
	}

	public void setNowCoin(int nowcoin) {
		m_nNowCoin = nowcoin;
	}

	public int getNowCoin() {
		return m_nNowCoin;
	}	
	
	@Override
	public void from(byte[] buffer) {
		int offset = 0;
		setOrderID(getInt(buffer, offset));
		offset += 4;
		setNowCoin(getInt(buffer, offset));
		offset += 4;		
		// A 12-byte buffer reads the flag from offset 8. An 8-byte buffer leaves m_CabaFlag
		// unchanged, which is false unless it was set earlier.
		if (buffer.length > 8) {
			setCabaFlag(getInt(buffer, offset) == 1 ? true : false);
		}
		offset += 4;
	}

	public void setCabaFlag(boolean b) {
		m_CabaFlag = b;
	}

	public boolean getCabaFlag() {
		return m_CabaFlag;
	}


	@Override
	public byte[] getBytes() {
		byte[] buffer = new byte[getSize()];
		System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());
		// Offset 4 is fixed here, so only the order ID is written; the coin and flag values read
		// by from are never sent.
		setInt(buffer, 4, getOrderID());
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
