/*
 * Carries the packet flagged '%', whose 16 data bytes are four ints after the header: an
 * assignment flag, a distance, an over-cost flag and an order cost. getBytes writes the fields in
 * that order. from reads them back in the same order and at the same 4-byte steps, so the two
 * methods must change together. The no-argument constructor sets the header for sending. The
 * header-copy constructor is used when a received header is already known, and the fields keep
 * their defaults until from fills them.
 */
package com.eltevel.han_driver.startec.protocol;

//배차결과에 대한 보고
public class PacketServerAssignment2 extends PacketHeader {

    /**
     * Four 4-byte ints make 16 bytes. PACKET_SIZE is these 16 bytes plus 4 bytes for the header.
     */
    protected static final int PACKET_DATA_LENGTH	= 16;
    protected static final int PACKET_SIZE			= 20;


    public	static final char	PROTOCOL_FLAG_SERVER_ASSIGNMENT2	= '%';

    protected	boolean				m_fAssignment			= false;
    /**
     * Defaults that go out unchanged unless the setters or from replace them.
     */
    protected	int					distance		        = 500;
    protected	boolean				m_fOverCost			    = false;
    protected	int					orderCost		        = 15000;

    public	PacketServerAssignment2() {
        super();
        setHeader(PROTOCOL_FLAG_SERVER_ASSIGNMENT2, PACKET_DATA_LENGTH);
    }

    public	PacketServerAssignment2(PacketHeader h) {
        setHeader(h);
    }

    public				void				setAssignment(boolean f) 	{ m_fAssignment = f;                            }
    public				boolean				getAssignment() 			{ return m_fAssignment; }

    public				int				    getDistance()                { return distance;   }
    public				void				setDistance(int distance)    { this.distance = distance;   }

    public				boolean				getOverCostFlag() 			{ return m_fOverCost; }
    public				void				setOverCostFlag(boolean flag){ this.m_fOverCost = flag;   }


    public				int				    getOrderCost()                { return orderCost;   }
    public				void				setOrderCost(int cost)            { this.orderCost = cost;   }

    @Override
    public int      getSize(){
        // A fixed total, not derived from the header. It holds only while the header's getSize is
        // 4, so that 4 + 16 = 20.
        return PACKET_SIZE;
    }
    // 패킷을 구성한다.
    @Override
    public	byte[]	getBytes() {
        byte[] buffer = new byte[getSize()];

        int offset = 0;
        int i;
        System.arraycopy(super.getBytes(), 0, buffer, 0, super.getSize());

        offset = super.getSize();

        // Booleans go on the wire as a full int, 1 or 0. With the header at 0–3, the fields sit at
        // offsets 4, 8, 12 and 16.
        i = (getAssignment())? 1: 0;
        setInt(buffer, offset, i); offset += 4;

        setInt(buffer, offset, getDistance()); offset += 4;

        i = (getOverCostFlag())? 1: 0;
        setInt(buffer, offset, i); offset += 4;

        setInt(buffer, offset, getOrderCost());

        return buffer;
    }

    // 바이트 스트림으로부터 멤버를 복원한다.
    @Override
    public	void	from(byte[] stream) {
        // The stream starts at the payload, so offsets run 0, 4, 8 and 12. A nonzero int reads as
        // true for both flags.
        int offset = 0;

        setAssignment(getInt(stream, offset) != 0); offset += 4;

        setDistance(getInt(stream, offset)); offset += 4;

        setOverCostFlag(getInt(stream, offset) != 0); offset += 4;

        setOrderCost(getInt(stream, offset));
    }
}
