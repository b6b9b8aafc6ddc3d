/*
 * Defines the 4-byte packet header and the byte helpers that the packet subclasses use. The header
 * holds an id byte, a flag byte that selects the message type, and a two-byte little-endian
 * payload length. Subclasses call setHeader() with their flag and length, then override getBytes()
 * to append a payload after super.getBytes(). send() passes the result to a NetworkSocket. The
 * static getters and setters read and write little-endian integers and EUC-KR strings at given
 * offsets.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import com.eltevel.han_driver.startec.network.NetworkSocket;

public class PacketHeader implements ProtocolInfo {

    public char			cID = 'B';
    public char 		cFlag = 0;							// 프로토콜의 성격
    /**
     * Payload length in bytes, excluding this 4-byte header.
     */
    public short		nDataLen = 0;						// 데이터의 길이
    /**
     * Debug dump of the last parsed header, built by from().
     */
    public String		sHead = "";							// 받은 header 정보

    private static final String TAG = "PacketHeader";

    public final static char SERVER_ID = 'a';
    public final static char PHONE_TYPE = 'B';
    public static final char PROTOCOL_FLAG_FIRST_ORDER = '9';
    public static final char PROTOCOL_FLAG_FIRST_ORDER_OTHER = 'T';
    public static final char PROTOCOL_FLAG_CANCEL_PICKUP = '!';
    public static final char PROTOCOL_FLAG_INSTALLED_PACKAGE = '5';
    public static final char PROTOCOL_FLAG_REMAIN_ORDER_COUNT = '&';
    public static final char PROTOCOL_FLAG_LOGOUT = 'Y';

    /**
     * Bytes 0 and 1 hold the id and flag, and bytes 2-3 hold nDataLen.
     */
    public final static int SIZE_HEADER = 4;


    public PacketHeader() {
        this.cID = PHONE_TYPE;
        this.cFlag = 0;
        this.nDataLen = 0;
    }

    public char getId() {
        return cID;
    }

    public int getSize() {
        return SIZE_HEADER;
    }

    public short getDataSize() {
        return this.nDataLen;
    }

    public void setDataSize(int len) {
        this.nDataLen = (short) len;
    }

    public char getFlag() {
        return this.cFlag;
    }

    public void setFlag(char flag) {
        this.cFlag = flag;
    }

    /**
     * Only the flag and the length are copied. The id is always reset to PHONE_TYPE.
     */
    public void setHeader(PacketHeader other) {
        setHeader(other.getFlag(), other.getDataSize());
    }

    public void setHeader(char flag, int dataSize) {
        this.cID = PHONE_TYPE;
        this.cFlag = flag;
        this.nDataLen = (short)dataSize;
    }

    public void send(NetworkSocket socket, boolean bSend2Server) {
        if (socket == null)
            return;

        byte buf[] = getBytes();
        socket.send(buf, bSend2Server);
    }


    /**
     * Reads four bytes, least significant first. For example, bytes 01 00 00 00 give 1 and bytes
     * 2C 01 00 00 give 300.
     */
    public static int getInt(byte buf[], int offset) {							// for ByORDER ( 바이트 순서 )
        return  (
                (buf[offset++] & 0xff) |
                        (buf[offset++] << 8 & 0xff00 ) |
                        (buf[offset++] << 16 & 0xff0000) |
                        (buf[offset++] << 24 & 0xff000000 )
        );
    }

    /**
     * Little-endian with the high byte masked to seven bits, so the result falls in 0..32767. For
     * example, 2C 01 gives 300.
     */
    public static short getShort(byte buf[], int offset) {							// for WORD ( 2 byte)
        return (short)((buf[offset++] & 0xff) | ((buf[offset++] & 0x7f) << 8) );
    }

    public static float getFloat(byte buf[], int offset) {
        int intBits = getInt(buf, offset);
        return Float.intBitsToFloat(intBits);
    }


    /**
     * Unsigned two-byte read in the range 0..65535. For example, FF FF gives 65535, where
     * getShort() would give 32767.
     */
    public static int getWord(byte buf[], int offset) {							// for WORD ( 2 byte)
        return  ((buf[offset++] & 0xff) | ((buf[offset++] << 8) & 0xff00 ) );
    }

    /**
     * The byte is sign-extended, so values 0x80-0xFF come back negative.
     */
    public static int getChar(byte buf[], int offset) {							// for BYTE ( 1 byte)
        return buf[offset];
    }


    /**
     * Writes n low byte first. Only the low seven bits of the high byte are kept, which mirrors
     * getShort().
     */
    public static void setShort(byte buf[], int offset, short n) {
        byte b0 = (byte) (n & 0xff);
        byte b1 = (byte) ((n & 0x7f00) >> 8);
        buf[offset++] = b0;
        buf[offset++] = b1;
    }

    /**
     * Little-endian write. The top byte keeps only its low seven bits.
     */
    public static void setInt(byte buf[], int offset, int n) {
        byte b0 = (byte) (n & 0xff);
        byte b1 = (byte) ((n >> 8) & 0xff);
        byte b2 = (byte) ((n >> 16) & 0xff);
        byte b3 = (byte) ((n >> 24) & 0x7f);
        buf[offset++] = b0;
        buf[offset++] = b1;
        buf[offset++] = b2;
        buf[offset++] = b3;
    }

    public static void setFloat(byte buf[], int offset, float n) {
        int intBits =  Float.floatToIntBits(n);
        setInt(buf, offset, intBits);
    }

    /**
     * Same byte layout as setInt(), but returned in a new 4-byte array.
     */
    public byte[] intConvertByte(int n) {
        byte[] byteArray = new byte[4];
        byte b0 = (byte) (n & 0xff);
        byte b1 = (byte) ((n >> 8) & 0xff);
        byte b2 = (byte) ((n >> 16) & 0xff);
        byte b3 = (byte) ((n >> 24) & 0x7f);

        byteArray[0] = b0;
        byteArray[1] = b1;
        byteArray[2] = b2;
        byteArray[3] = b3;

        return byteArray;
    }
    
    /**
     * Serializes only the header. Subclasses copy this result into the start of their own larger
     * buffer.
     */
    public byte[] getBytes() {
    	int nOffset = 0;
		byte buf[] = new byte [getSize()];
		
        buf[nOffset++] = (byte)cID;
        buf[nOffset++] = (byte)cFlag;
        setShort(buf, nOffset, nDataLen); nOffset += 2;
        
        return buf;
    }
    
    /**
     * A null buffer, or one shorter than 4 bytes, leaves the current values untouched.
     */
    public void from(byte[] buf) {
        if (buf == null) return;

        if (buf.length < SIZE_HEADER) {
            Log.e(TAG, "Invalid buffer size. size = " + buf.length);
            return;
        }

        int offset = 0;
        this.cID = (char)buf[offset++];
        this.cFlag = (char)buf[offset++];
        this.nDataLen = getShort(buf, offset);
        offset += 2;
        // Records each of the four raw bytes both as a character and as a signed number.
        sHead = String.format("\n[0]%c:%d\n[1]%c:%d\n[2]%c:%d\n[3]%c:%d",
                (char) buf[0], buf[0],
                (char) buf[1], buf[1],
                (char) buf[2], buf[2],
                (char) buf[3], buf[3]
        );
    }
    
    public String getHead() {
    	return sHead;
    }
    
    

    /**
     * Decodes the whole array as EUC-KR, with no trimming.
     */
    public static String getString(byte buf[]) throws Exception  {
        return new String(buf, "euc-kr" );
    }

    /**
     * Reads from nOffset up to the first zero byte or the end of the array, then decodes as EUC-KR
     * and trims. An offset at or past the end gives "". A failure is logged and returns null.
     */
    public static String getString(byte[] buf, int nOffset) {
        try {
            int nSize = buf.length - nOffset;
            int nCount = 0;
            for (int i = 0; i < nSize; i++) {
                if (buf[nOffset + i] == 0) break;
                nCount++;
            }

            if (nCount == 0)
                return new String("");

            byte buf2[] = new byte[nCount];
            System.arraycopy(buf, nOffset, buf2, 0, nCount);
            return (new String(buf2, "euc-kr")).trim();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }
    
    

    /**
     * Copies exactly count bytes, ignoring any zero bytes. A range past the end of the array makes
     * arraycopy throw, and the method returns null.
     */
    public static String getString(byte buf[], int nOffset, int count) {
        try {
            byte charbuf[] = new byte[count];
            System.arraycopy(buf, nOffset, charbuf, 0, count);
            return (new String(charbuf, "euc-kr")).trim();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Stops at byte 0x0B or a zero byte, whichever comes first, and does not trim the result.
     */
    public static String getStringVT(byte[] buf, int nOffset) {
        try {
            int nSize = buf.length - nOffset;
            int nCount = 0;
            for (int i = 0; i < nSize; i++) {
                if (buf[nOffset + i] == 0x0B || buf[nOffset + i] == 0) break;
                nCount++;
            }

            byte buf2[] = new byte[nCount];
            System.arraycopy(buf, nOffset, buf2, 0, nCount);
            return new String(buf2, "euc-kr");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * A printable flag is shown as a character. For example, flag 'a' with length 38 gives
     * HEADER=B,'a'(97),38, while flag 5 is shown as 0x05(5).
     */
    @Override
    public String toString() {
        if(cFlag >= ' ') {
            return String.format("HEADER=%c,'%c'(%d),%d", cID, cFlag, (int)cFlag, nDataLen);
        } else {
            return String.format("HEADER=%c,0x%02X(%d),%d", cID, (int)cFlag, (int)cFlag, nDataLen);
        }
    }

    /**
     * First counts the fields as the number of matches plus one, then cuts and trims each field.
     * For example, "a,b,,c" with "," gives four values: a, b, an empty string and c. The next
     * field starts one character after each match.
     */
    public static String[] Split(String packet, String parse) {
        int nIndex=-1,i;
        int nCount = 0;

        do {
            nCount++;
            nIndex ++;
            nIndex = packet.indexOf(parse, nIndex);
        } while(nIndex != -1);

        String[] Values = new String[nCount];

        nIndex = 0;
        for(i=0;i<nCount;i++) {
            int nLast = packet.indexOf(parse, nIndex);
            if(nLast == -1) {
                String t = packet.substring(nIndex);
                Values[i] = t.trim();
            } else {
                String t = packet.substring(nIndex, nLast);
                Values[i] = t.trim();
            }
            nIndex = nLast + 1;
        }

        return Values;
    }

}
