/*
 * Order confirmation with flag '@' and 8 data bytes that carries an order ID and an assignment
 * step, 12 bytes in all. Set the ID, and the step unless it is step 1, before calling getBytes,
 * which writes the header, then the ID, then the step.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketConfirmOrder2 extends PacketHeader {

	public final static char PROTOCOL_RIDER_CONFIRM_ORDER_R = '@'; //64

	public static final char ASSIGNMENT_STEP_1 = (char)0x01;
	public static final char ASSIGNMENT_STEP_2 = (char)0x02;

	protected  final static int PACKET_SIZE = 12;
	protected final static int PACKET_DATA_LENGTH = 8;

	protected int m_nOrderId = 0;
	/**
	 * The step defaults to ASSIGNMENT_STEP_1, the char 0x01 widened to the int 1.
	 */
	protected int m_nStep = ASSIGNMENT_STEP_1;

	public PacketConfirmOrder2() {
		super.setHeader(PROTOCOL_RIDER_CONFIRM_ORDER_R, PACKET_DATA_LENGTH);
	}

	public void setOrderId( int id ) {
		m_nOrderId = id;
	}

	public int getOrderId() {
		return m_nOrderId;
	}

	public void setStep( int step ) {
		m_nStep = step;
	}

	public int getStep() {
		return m_nStep;
	}

	@Override
	public int getSize() {
		return PACKET_SIZE;
	}

	@Override
	public byte[] getBytes() {
		byte[] bytes = new byte[getSize()];

		for ( int i = 0; i < bytes.length; i++ ) {
			bytes[i] = 0x00;
		}

		// set header
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());

		// fill order ID
		int nPos = super.getSize();
		setInt(bytes, nPos, getOrderId());
		nPos+=4;

		// The step takes the 4 bytes after the ID as a full int, even though the step constants
		// are chars.
		setInt(bytes, nPos, getStep());
		nPos+=4;

		return bytes;
	}
}
