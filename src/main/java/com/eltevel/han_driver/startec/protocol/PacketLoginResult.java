/*
 * Decodes the server's reply to a login attempt. A header already read elsewhere is handed to the
 * constructor, then from() fills result, version and message from the payload bytes that follow
 * it. The constants give the flag and the result codes that callers compare result against.
 */
package com.eltevel.han_driver.startec.protocol;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode(callSuper = false)
public class PacketLoginResult extends PacketHeader {
    public static final char PROTOCOL_FLAG_LOGIN_RESULT   = 67; // 로그인결과
    public static final int  RSFLAG_STATE2                = 0x02;

    /**
     * SERVER_BUSY and RLOGIN_OK share the value 1, so a result of 1 alone does not tell them
     * apart.
     */
    public static final int  SERVER_BUSY               = 1;
    public static final int  RLOGIN_UNLEGISTERED       = 0; // 미등록 사용자
    public static final int  RLOGIN_OK                 = 1; // 등록된 사용자
    public static final int  DUPLICATE_REG             = 11; // 중복등록 사용자
    public static final int  STOP_WORK                 = 12; // 서비스이용정지 사용자
    public static final int  UNINSURED                 = 13;
    public static final int  AUTH_ERROR                = 14; // 공인인증 등록하지 않은 사용자
    public static final int  CERTIFICATION_RETURN      = 15; // 공인인증 취소 사용자

    public static final int  RSFLAG_STATE3            = 0x04;
    public static final int  RSFLAG_STATE3C           = 0x08;

    @Setter
    @Getter
    int      result  = 0;
    @Setter
    @Getter
    int      version = 0;
    @Setter
    @Getter
    String   message = "";

    public PacketLoginResult(PacketHeader h) {
        setHeader(h);
    }

    @Override // pkt parse pkt -> item
    public void from(byte[] buffer) {
        // Payload layout: a 2-byte result at offset 0, a 2-byte version at offset 2, and the
        // message string from offset 4 onward.
        int offset = 0;
        result = getShort(buffer, offset);
        offset += 2;
        version = getShort(buffer, offset);
        offset += 2;
        message = getString(buffer, offset);

        if (getDataSize() > offset)
            message = getString(buffer, offset);
    }

    @Override
    public String toString() {
        return "PacketLoginResult [result=" + result + ", version=" + version + ", message=" + message + "]";
    }

}
