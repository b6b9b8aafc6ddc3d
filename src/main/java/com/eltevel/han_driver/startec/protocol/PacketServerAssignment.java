/*
 * Builds the outgoing packet flagged 0x14, which carries one int after a 4-byte header, and reads
 * a reply whose first int sets resultAssignment. The int constructor turns its argument into bytes
 * with intConvertByte and gives that byte count to the header as the data length. getBytes then
 * joins the header and those bytes into one buffer. The header-copy constructor sets only the
 * header, so the payload fields keep their defaults.
 */
package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.utils.DebugLog;

//배차결과에 대한 보고
public class PacketServerAssignment extends PacketHeader {

    public	static final char	PROTOCOL_FLAG_SERVER_ASSIGNMENT	= 0x14;

    protected	boolean				m_fAssignment			= false;
    public boolean resultAssignment;
    //  기사가 승인을 하는순간 승인정보를 보낸다
    byte[] requastAssignmentByte;
    int requastAssignment;
    short dataLength ;

    public	PacketServerAssignment(PacketHeader h) {
        setHeader(h);
    }

    // requastAssignment 전달해줄것이 있으면 전달한다 ,,
    public  PacketServerAssignment(int _requastAssignment) {
        this.requastAssignment  = _requastAssignment;
        requastAssignmentByte = intConvertByte(_requastAssignment);
        // The header's data length is the byte count that intConvertByte returned, so the header
        // stays consistent with the bytes that getBytes appends.
        dataLength  = (short) requastAssignmentByte.length;
        setHeader(PROTOCOL_FLAG_SERVER_ASSIGNMENT, dataLength);
    }

    public				boolean				getAssignment() 			{ return m_fAssignment; }


    // 패킷을 구성한다.
    @Override
    public	byte[]	getBytes() {
        // The buffer holds the payload plus the 4 header bytes copied next. For example, a 4-byte
        // payload gives an 8-byte buffer, with the payload starting at index 4.
        byte[] buffer = new byte[dataLength + 4];
        // 헤더를 쓴다.
        System.arraycopy(super.getBytes(), 0, buffer, 0, 4);
        // 배차 요청 값을 담는다.
        System.arraycopy(requastAssignmentByte, 0, buffer, 4, requastAssignmentByte.length);
        DebugLog.err("serverAssignment "+buffer);
        return buffer;

    }

    // 바이트 스트림으로부터 멤버를 복원한다.
    @Override
    public	void	from(byte[] stream) {
        // Reading starts at offset 0, so the stream is the payload without its header. Any nonzero
        // int counts as a positive result, and 0 counts as negative.
        int offset = 0;
        // 배차결과를 복원한다
        resultAssignment = getInt(stream,offset) != 0;
    }

}
