/*
 * Decodes the order-result reply with flag '=' from three ints at fixed offsets 0, 4 and 8 of the
 * body: order ID, step and result. getSize reports 16 bytes, of which 12 are data. HANDLER_ID is
 * public but not used within this class.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRequestOrderResult extends PacketHeader {	
	public static final int HANDLER_ID							= 1110051;
	public static final char PROTOCOL_FLAG_REQUEST_ORDER_RESULT	= '=';

	protected static final int PACKET_DATA_LENGTH = 12;
	protected static final int PACKET_SIZE = 16;
		
	protected int m_nOrderId	= 0;
	protected int m_nStep		= 0;
	protected int m_nResult		= 0;
	
	public PacketRequestOrderResult() {
		super();
		
		// Used when building the packet locally: it sets the flag and a data length of 12. The
		// other constructor instead takes a header already read from the stream.
		setHeader(PROTOCOL_FLAG_REQUEST_ORDER_RESULT, PACKET_DATA_LENGTH);
	}

	public PacketRequestOrderResult(PacketHeader h) {
		setHeader(h);
	}

	public void setOrderId(int id) {
		m_nOrderId = id;
	}

	public int getOrderId() {
		return m_nOrderId;
	}	
	
	public int getStep() {
		return m_nStep;
	}
	
	public void setStep(int n) {
		m_nStep = n;
	}

	public int getResult() {
		return m_nResult;
	}
	
	public void setResult(int n) {
		m_nResult = n;
	}	
	
	@Override
	public int getSize() {
		return PACKET_SIZE;
	}
	
    @Override
    public void from(byte[] buffer) {
    	// The body buffer must hold at least 12 bytes, because nothing checks its length before
    	// the three reads.
    	setOrderId(getInt(buffer, 0));
    	setStep(getInt(buffer, 4));	
    	setResult(getInt(buffer, 8));
    }

	@Override
	public String toString() {
		return "PacketRequestOrderResult [m_nOrderId=" + m_nOrderId + ", m_nResult=" + m_nResult + ", m_nStep=" + m_nStep
				+ "]";
	}	    
}
