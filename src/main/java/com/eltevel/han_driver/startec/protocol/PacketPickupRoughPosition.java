package com.eltevel.han_driver.startec.protocol;

import lombok.Data;

@Data
public class PacketPickupRoughPosition  extends PacketHeader {

    static public final char PROTOCOL_FLAG_PICKUP_ROUGH_POSITION = 'U';


    short dataLength = 0;
    int positionSource;
    int lat;
    int lng;
    int latitude = 0;
    int longitude = 0;

    String p1 = "";
    String p2 = "";
    String p3 = "";
    String posName = "-";

    public PacketPickupRoughPosition(int _positionSource,int _lat,int _lng){
        this.positionSource = _positionSource;
        this.lat = _lat;
        this.lng = _lng;

        this.dataLength = 12; // (int * 3)

        setHeader(PROTOCOL_FLAG_PICKUP_ROUGH_POSITION, this.dataLength);
    }



    public PacketPickupRoughPosition(PacketHeader h) {
        setHeader(h);
    }


    @Override
    public byte[] getBytes() {
        byte[] buffer = new byte[dataLength + 4];

        int offset = 0;
        System.arraycopy(super.getBytes(), 0, buffer, 0, 4);
        offset += 4;
        setInt(buffer, offset, positionSource); // data[0]
        offset += 4;
        setInt(buffer, offset, lat); //data[1]
        offset += 4;
        setInt(buffer, offset, lng); //data[2]

        return buffer;
    }

    @Override
    public void from(byte[] buffer) {
        if (buffer == null || buffer.length < 12)
            return;

        int offset = 0;
        latitude = getInt(buffer, offset);
        offset += 4;
        longitude = getInt(buffer, offset);
        offset += 4;
        int length = getInt(buffer, offset);
        offset += 4;

        if (length < 0 || length > buffer.length - offset)
            length = buffer.length - offset;

        String []m=getString(buffer, offset, length).split("\\\u0004");

        if (m.length > 0)
            p1 = m[0];
        if (m.length > 1)
            p2 = m[1];
        if (m.length > 2)
            p3 = m[2];
        if (m.length > 3)
            posName = m[3];


    }


    @Override
    public String toString() {
        return "PacketRoughPosition{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", posName='" + posName + '\'' +
                '}';
    }

}
