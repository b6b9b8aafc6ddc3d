/*
 * Packet with a zero-filled 512-byte payload buffer. setData puts single bytes or text into it,
 * and getBytes copies the header and the first getDataSize() payload bytes into one array.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketData extends PacketHeader {
	
	protected final static int PACKET_SIZE = 516;
	protected final static int PACKET_DATA_LENGTH = 512;
	
	protected byte[] m_data = null;

    public PacketData() {
    	m_data = new byte[PACKET_DATA_LENGTH];
    	
    	for ( int i = 0; i < m_data.length; i++ ) {
    		m_data[i] = 0;
    	}
    }
    
    public void setData(int offset, byte data) {
    	m_data[offset] = data;
    }
    
    public void setData(String data) {
		try {			
			byte[] buffer = data.getBytes("euc-kr");
			// Text is encoded as EUC-KR and cut to 32 bytes, so a 40-byte encoding copies only its
			// first 32. Later buffer bytes keep their old values, and an encoding error is printed
			// and leaves the buffer unchanged.
			int length = buffer.length <= 32 ? buffer.length : 32;
			System.arraycopy( buffer, 0, m_data, 0, length);		
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
    
	public byte[] getBytes() {	
		// The output length follows the header's data size, not PACKET_SIZE, and the copy from
		// m_data needs that size to be at most 512.
		byte[] bytes = new byte[getDataSize()+4];
		
		// add header
		byte[] header = super.getBytes();
		System.arraycopy(header, 0, bytes, 0, super.getSize());

		System.arraycopy(m_data, 0, bytes, 4, getDataSize() );

		return bytes;
	}
}
