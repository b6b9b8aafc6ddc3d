/*
 * Receives the packet flagged 0x2B, which holds a shutdown message string that is read from the
 * payload with getString.
 */
package com.eltevel.han_driver.startec.protocol;

// 종료 메시지를 담는 패킷
public class PacketShutdown extends PacketHeader {

    public	static final char	PROTOCOL_FLAG_SHUTDOWN	= (char)0x2B;

    /**
     * Starts as an empty string, so getMessage returns "" when no payload was decoded.
     */
    protected String m_strMessage = "";

    public	PacketShutdown() {
    }

    public	PacketShutdown(PacketHeader h) {
        setHeader(h);
    }

    public			void	setMessage(String s) 	{ m_strMessage = s; }
    public			String	getMessage()		 	{ return m_strMessage; }

    // 바이트 스트림으로부터 멤버를 복원한다.
    @Override
    public	void	from(byte[] stream) {
        // An empty payload returns before getString runs and keeps the current message.
        if (stream.length == 0) return;
        int offset = 0;
        setMessage(getString(stream, offset));
    }
}
