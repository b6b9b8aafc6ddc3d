/*
 * Builds the search request the client sends: a 4-byte header, the lastDate bytes, one 0x04
 * separator byte, then the address bytes. Each constructor computes dataLength from the encoded
 * parts and writes it into the header, and getBytes lays the parts out in that order.
 */
package com.eltevel.han_driver.startec.protocol;

import java.util.Arrays;

import lombok.Data;

@Data
public class PacketOrderSearch extends PacketHeader {
    static public final char PROTOCOL_FLAG_ORDER_SEARCH = 0x04;

    short dataLength;

    char split = 0x04;
    byte splitByte = (byte)0x04;
    String lastDate = "";
    String address = "";

    byte[] lastDateByte;
    byte[] addressByte;

    public PacketOrderSearch(String _lastDate){
        lastDate = _lastDate;
        // getBytes() without a charset uses the platform default, whereas the address in the other
        // constructor is encoded as EUC-KR.
        lastDateByte = _lastDate.getBytes();
        // An empty address keeps getBytes consistent, because the buffer then ends right after the
        // separator.
        addressByte = new byte[0];
        dataLength = (short) (lastDateByte.length + 1);

        this.setHeader(PROTOCOL_FLAG_ORDER_SEARCH, dataLength);

    }

    public PacketOrderSearch(String _lastDate,String _currentAddress) {

        this.lastDate = _lastDate;
        this.address = _currentAddress;

        try {
            this.lastDateByte = _lastDate.getBytes();
            this.addressByte = address.getBytes("euc-kr");
            // For example, a 10-byte date and a 6-byte address give dataLength 17 and a 21-byte
            // packet.
            this.dataLength = (short) (lastDateByte.length + 1 + addressByte.length);


            this.setHeader(PROTOCOL_FLAG_ORDER_SEARCH, this.dataLength);

        } catch (Exception ex) {

        }
    }

    @Override
    public byte[] getBytes() {
        byte[] buffer = new byte[dataLength + 4];

        int offset = 0;
        System.arraycopy(super.getBytes(), 0, buffer, 0, 4);
        offset += 4;
        System.arraycopy(lastDateByte, 0, buffer, offset, lastDateByte.length);
        offset += lastDateByte.length;
        buffer[offset] = splitByte;
        offset += 1;
        System.arraycopy(addressByte, 0, buffer, offset, addressByte.length);

        return buffer;
    }

}
