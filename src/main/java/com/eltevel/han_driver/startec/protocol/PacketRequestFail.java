/*
 * Decodes a failed-request reply: from reads the order ID, a result code and a reserved int at
 * offsets 0, 4 and 8, then a message string only when bytes remain after offset 12. The RET_ERR
 * constants are the single-bit values 32, 64 and 128.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRequestFail extends PacketHeader {
	public static final int RET_ERR_MONEY = 	0x01 << 5;	// 잔액 부족 32
	public static final int RET_ERR_BOHUM = 	0x01 << 6;	// 보험 부족 64
	public static final int RET_ERR_TIME_LOCK = 0x01 << 7; // 128

	protected int m_nOrderID = 0;	// 오더 아이디
	protected int m_nResult	 = 0;	// 결과
	protected int m_nReserved= 0;
	protected String m_message = "";
	
	public PacketRequestFail() {
		super();
	}

	public PacketRequestFail(PacketHeader h) {
		setHeader(h);		
	}	
	
	public int getOrderID() {
		return m_nOrderID;
	}

	public void setOrderID(int orderID) {
		m_nOrderID = orderID;
	}

	public int getResult() {
		return m_nResult;
	}

	public void setResult(int n) {
		m_nResult = n;
	}
	
	public int getReserved() {
		return m_nReserved;
	}

	public void setReserved(int n) {
		m_nReserved = n;
	}	
	
	public String getMessage() {
		return m_message;
	}

	public void setMessage(String s) {
		// Carriage returns are removed. A null argument throws NullPointerException from replace.
		this.m_message = s.replace("\r", "");
	}	
	
    @Override
    public void from(byte[] buffer) {
    	int offset = 0;
    	
    	setOrderID(getInt(buffer, offset));
    	offset += 4;
    	setResult(getInt(buffer, offset));
    	offset += 4;
    	setReserved(getInt(buffer, offset));
    	offset += 4;
    	// A buffer of exactly 12 bytes leaves m_message at its current value, which is "" unless
    	// it was set earlier.
    	if (buffer.length > offset) {
    		// Assigned directly, so carriage returns are kept; only setMessage strips them.
    		m_message = getString(buffer, offset);
    	}
    }	
}
