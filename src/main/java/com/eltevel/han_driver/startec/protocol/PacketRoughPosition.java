package com.eltevel.han_driver.startec.protocol;

import android.location.Location;

import lombok.Getter;
import lombok.Setter;

/**
 * 대략적인 위치
 */
public class PacketRoughPosition extends PacketHeader {
    public final static char PROTOCOL_FLAG_ROUGH_POSITION = (char) 22; // 0x16

    protected int latitude = 0;
    @Getter
    @Setter
    protected int longitude = 0;

    protected String p1 = "";
    protected String p2 = "";
    protected String p3 = "";
    @Getter
    protected String posName = "-";

    public PacketRoughPosition(PacketHeader h) {
        super();
        this.setHeader(h);
    }

    public String getP1() { return p1; }

    public String getP2() { return p2; }

    public String getP3() { return p3; }

    public int getLatitude() { return latitude; }
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public Location getLocation() {
        Location location = null;
        if (this.latitude > 0 && this.longitude > 0) {
            location = new Location("rough");
            location.setLatitude((double) this.latitude / (double) 1000000L);
            location.setLongitude((double) this.longitude / (double) 1000000L);
        }
        return location;
    }

    @Override
    public void from(byte[] buffer) {

        if(buffer == null || buffer.length == 0)
            return;

        int offset = 0;
        this.setLatitude(this.getInt(buffer, offset)); offset += 4;
        this.setLongitude(this.getInt(buffer, offset)); offset += 4;

        int length = this.getInt(buffer, offset); offset += 4;


        String[] m = this.getString(buffer, offset, length).split("\\\u0004");
        p1 = m[0];
        p2 = m.length > 1 ? m[1] : "";
        p3 = m.length > 2 ? m[2] : "";
        posName = m.length > 3 ? m[3] : "";
    }

    @Override
    public String toString() {
        return "PacketRoughPosition{latitude=" + latitude + ", longitude=" + longitude + ", posName='" + posName + "'}";
    }

}
