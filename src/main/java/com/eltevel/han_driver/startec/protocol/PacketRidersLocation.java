/*
 * Decodes a list of rider positions. convertContents reads a rider count, then a text block of
 * records separated by '|', each holding eight fields separated by char 4, and maps every record
 * onto a RiderInfo. Lombok @Data generates accessors for the fields. getBytes fills only the
 * four-byte header.
 */
package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.Data.RiderInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PacketRidersLocation extends PacketHeader {
    public final static char PROTOCOL_FLAG_RIDERS_LOCATION = (char) 99; // 0x63

    /**
     * Sizes the getBytes buffer; it stays 0 unless set through the generated setter.
     */
    short dataLength = 0;

    /**
     * Field separator inside one rider record, the same 0x04 used by other packets here.
     */
    char split = 4; //구분자

    int riderCount;

    String stringData;

    public PacketRidersLocation() {
        super();
        this.setHeader(PROTOCOL_FLAG_RIDERS_LOCATION, 0);
    }

    public PacketRidersLocation(PacketHeader h) {
        super();

        this.setHeader(h);
    }

    @Override
    public byte[] getBytes() {
        // Allocates the header plus dataLength bytes, but fills only the first four; the rest stay
        // zero.
        byte[] buffer = new byte[dataLength + 4];
        int offset = 0;

        System.arraycopy(super.getBytes(), 0, buffer, offset, 4); offset += 4;

        return buffer;
    }

    public List<RiderInfo> convertContents(byte[] buffer) {
        // An empty buffer yields null, not an empty list.
        if (buffer.length == 0) {
            return  null;
        }

        int offset = 0;

        // The count is stored but does not bound the loop; the number of records comes from the
        // '|' split.
        riderCount = getInt(buffer, offset); offset += 4;

        stringData = getString(buffer,offset,buffer.length-offset);

        String[] tempData = stringData.split("\\|");

        try {

            List<RiderInfo> riderInfoList = new ArrayList<>();
            for (int i=0; i<tempData.length; i++) {
                // A limit of -1 keeps trailing empty fields, so a record ending in separators
                // still has eight entries. A record with fewer than eight fields throws
                // ArrayIndexOutOfBoundsException, which is caught below.
                String[] riderData = tempData[i].split(String.valueOf(split), -1);
                RiderInfo riderContent = new RiderInfo();
                riderContent.setCode   (riderData[0]);
                riderContent.setRiderName(riderData[1]);
                riderContent.setNumber(riderData[2]);
                riderContent.setAttackLevel(riderData[3]);
                riderContent.setDefenseLevel(riderData[4]);
                riderContent.setLat(riderData[5]);
                riderContent.setLon(riderData[6]);
                // Spaces are stripped from the pickup flag before it is stored.
                riderContent.setIsPickup(riderData[7].replace(" ",""));

                riderInfoList.add(riderContent);
            }
            return riderInfoList;
        }
        catch (Exception e) {
            // Any malformed record discards every rider already parsed and returns null.
            return null;
        }
    }
}
