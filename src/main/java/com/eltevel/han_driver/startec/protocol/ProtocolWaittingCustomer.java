/*
 * Builds the packet flagged 0x18, which sends one order id as a 4-byte int right after the header.
 * getSize adds the 4 data bytes to the header's own size, and getBytes fills the buffer to that
 * length.
 */
package com.eltevel.han_driver.startec.protocol;

public class ProtocolWaittingCustomer extends PacketHeader {

    protected static final int PACKET_DATA_LENGTH	= 4;
    protected static final int PACKET_SIZE			= 8;


    public	static final char	PROTOCOL_FLAG_WAITTING_CUSTOMER	= '\u0018';


    protected	int					orderId		            = 0;

    public	ProtocolWaittingCustomer() {
        super();
        setHeader(PROTOCOL_FLAG_WAITTING_CUSTOMER, PACKET_DATA_LENGTH);
    }

    public				int				getOrderId()                            { return orderId;   }
    public				void			setOrderId(int orderId)                 { this.orderId = orderId;   }

    @Override
    public int      getSize(){
        // Derived from the header size. With a 4-byte header this gives 8, which matches
        // PACKET_SIZE.
        return super.getSize() + PACKET_DATA_LENGTH;
    }

    // 패킷을 구성한다.
    @Override
    public	byte[]	getBytes() {
        byte[] buffer = new byte[getSize()];

        int offset = 0;
        for (int i = 0; i < buffer.length; i ++)
            buffer[i] = 0;

        System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());
        offset = super.getSize();
        // The order id is written at the first byte after the header, where it fills the rest of
        // the buffer exactly.
        setInt(buffer, offset, getOrderId());

        return buffer;
    }
}
