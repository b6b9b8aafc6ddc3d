/*
 * Builds a login request with flag 'C'. The constructor stores the phone number, the model and the
 * version, then dataLen() encodes the phone number, and its byte count becomes the header length.
 * getBytes() writes the 4-byte header followed by those bytes, so an 11-byte number gives a
 * 15-byte packet. Lombok's @Data generates the accessors, and callSuper = false leaves the header
 * fields out of equals and hashCode.
 */
package com.eltevel.han_driver.startec.protocol;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PacketLogin extends PacketHeader {
    short dataLength;
    char split = (char) 4;
    String phoneNumber, phoneModel;
    int version;
    byte[] phoneNumberByte, phoneModelByte, versionByte;

    public PacketLogin(String _phoneNumber, String _phoneModel, int _version) {
        this.phoneNumber = _phoneNumber;
        this.phoneModel = _phoneModel;
        this.version = _version;

        this.dataLength = dataLen();
        setHeader('C', dataLength);
    }

    short dataLen() {
        // Stores the encoded phone number as a side effect, which getBytes() depends on.
        // getBytes() with no argument uses the platform default charset, not EUC-KR.
        return (short) (this.phoneNumberByte = phoneNumber.getBytes()).length;
    }

    @Override
    public byte[] getBytes() {
        int length = 0;
        // 4 is the header size, the same value as SIZE_HEADER.
        int totalSize = 4 + this.dataLength;
        byte[] data = new byte[totalSize];
        System.arraycopy(super.getBytes(), 0, data, length, 4);
        length += 4;
        System.arraycopy(phoneNumberByte, 0, data, length, phoneNumberByte.length);

        return data;
    }

}
