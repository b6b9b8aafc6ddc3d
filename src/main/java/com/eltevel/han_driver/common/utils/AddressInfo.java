/*
 * Holds one address as its full text, its administrative parts from broadest to narrowest, an
 * optional place name with a flag, and a latitude/longitude pair. Each string setter trims its
 * input, and the two methods at the end build display text from the trimmed parts.
 */
package com.eltevel.han_driver.common.utils;

public class AddressInfo {
    private String strAddress;
    private String strSido;
    private String strGungu;
    private String strDong;
    private String strRi;
    private String strPosName;
    private double dLat;
    private double dLng;
    private boolean isPosName;

    /**
     * Strings start empty, not null. The setters call trim, so a null argument throws instead of
     * being stored, and the string fields stay non-null.
     */
    public AddressInfo() {
        strAddress = "";
        strSido = "";
        strGungu = "";
        strDong = "";
        strRi = "";
        strPosName = "";
        dLat = 0.0;
        dLng = 0.0;
        isPosName = false;
    }

    public String getAddress() {
        return strAddress;
    }

    public String getSido() {
        return strSido;
    }

    public String getGungu() {
        return strGungu;
    }

    public String getDong() {
        return strDong;
    }

    public String getRi() {
        return strRi;
    }

    public String getPosName() {
        return strPosName;
    }

    /**
     * Returns the primitive flag autoboxed as a Boolean.
     */
    public Boolean getIsPosName() {
        return isPosName;
    }

    public double getLat() {
        return dLat;
    }

    public double getLng() {
        return dLng;
    }

    public void setAddress(String Address) {
        this.strAddress = Address.trim();
    }
    public void setSido(String Sido) {
        this.strSido = Sido.trim();
    }
    public void setGungu(String Gungu) {
        this.strGungu = Gungu.trim();
    }
    public void setDong(String Dong) {
        this.strDong = Dong.trim();
    }
    public void setRi(String Ri) {
        this.strRi = Ri.trim();
    }

    public void setPosName(String PosName) {
        this.strPosName = PosName.trim();
    }
    public void setIsPosName(boolean isPosName) {
        this.isPosName = isPosName;
    }
    public void setLat(double Lat) {
        this.dLat = Lat;
    }
    public void setLng(double Lng) {
        this.dLng = Lng;
    }

    /**
     * Joins three levels with single spaces. An empty part still keeps its separator: "A", "" and
     * "C" give "A  C".
     */
    public String toSGD() {
        return strSido + " " + strGungu + " " + strDong;
    }

    /**
     * Adds ri and the place name and ends with a trailing space. The full address text and the
     * coordinates are left out.
     */
    @Override public String toString() {
        return strSido + " " +
                strGungu + " " +
                strDong + " " +
                strRi + " " +
                strPosName + " ";
    }
}
