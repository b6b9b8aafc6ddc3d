/*
 * Holds a response whose data is a list of records of fifteen string fields, and gives the wrapper
 * and the record value-based equals, hashCode and toString. Every field is a String, so any value
 * arrives and is compared as text, with no parsing or validation in this class. Equality runs from
 * the wrapper through ArrayList into each record and checks all fifteen fields, so a difference in
 * any one makes two responses unequal. Setters and getters store and return references directly,
 * and both types are Serializable so the list is serialized with its wrapper.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

public class BringMyInfoRes implements Serializable {


    /**
     * Null until setData is called; getData returns it unchanged, so callers must handle null as
     * well as an empty list.
     */
    ArrayList<MyInfoData> data;

    protected boolean canEqual(final Object other) {
        return other instanceof BringMyInfoRes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BringMyInfoRes)) return false;
        final BringMyInfoRes other = (BringMyInfoRes) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        // Delegates to ArrayList.equals, which needs the same size and pairwise-equal MyInfoData
        // elements in the same order.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        // Null data hashes to 102 (1*59+43); otherwise the list's own hash, built from each
        // element's hashCode, is folded in.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    public void setData(final ArrayList<MyInfoData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BringMyInfoRes(data=" + this.getData() + ")";
    }

    public ArrayList<MyInfoData> getData() {
        return this.data;
    }

    /**
     * Fifteen nullable strings with only the default constructor, so each field starts as null
     * until its setter runs.
     */
    public static class MyInfoData implements Serializable {

        String rname;
        String hp;
        String jumin;
        String license;
        String licenseurl;
        String radd1;
        String recommender;
        String frontimageurl;
        String insurancepolicyurl;
        String bcaba;
        String iscall;
        String bohumtype;
        String licensetype;
        String vehicleregistrationurl;
        String myphotos;


        /**
         * A subclass overriding this to reject MyInfoData keeps equals symmetric, because equals
         * consults the other object's canEqual, not its own.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof MyInfoData;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MyInfoData)) return false;
            final MyInfoData other = (MyInfoData) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$rname = this.getRname();
            final Object other$rname = other.getRname();
            // Each field test treats two nulls as equal and a null against a non-null as unequal,
            // and the method returns false at the first differing field.
            if (this$rname == null ? other$rname != null : !this$rname.equals(other$rname)) return false;
            final Object this$hp = this.getHp();
            final Object other$hp = other.getHp();
            if (this$hp == null ? other$hp != null : !this$hp.equals(other$hp)) return false;
            final Object this$jumin = this.getJumin();
            final Object other$jumin = other.getJumin();
            if (this$jumin == null ? other$jumin != null : !this$jumin.equals(other$jumin)) return false;
            final Object this$license = this.getLicense();
            final Object other$license = other.getLicense();
            if (this$license == null ? other$license != null : !this$license.equals(other$license)) return false;
            final Object this$licenseurl = this.getLicenseurl();
            final Object other$licenseurl = other.getLicenseurl();
            if (this$licenseurl == null ? other$licenseurl != null : !this$licenseurl.equals(other$licenseurl))
                return false;
            final Object this$radd1 = this.getRadd1();
            final Object other$radd1 = other.getRadd1();
            if (this$radd1 == null ? other$radd1 != null : !this$radd1.equals(other$radd1)) return false;
            final Object this$recommender = this.getRecommender();
            final Object other$recommender = other.getRecommender();
            if (this$recommender == null ? other$recommender != null : !this$recommender.equals(other$recommender))
                return false;
            // From here the comparison order departs from declaration order; order does not change
            // the result, but hashCode and toString follow this same sequence, so a new field
            // belongs in all three at a matching position.
            final Object this$bcaba = this.getBcaba();
            final Object other$bcaba = other.getBcaba();
            if (this$bcaba == null ? other$bcaba != null : !this$bcaba.equals(other$bcaba)) return false;
            final Object this$iscall = this.getIscall();
            final Object other$iscall = other.getIscall();
            if (this$iscall == null ? other$iscall != null : !this$iscall.equals(other$iscall)) return false;
            final Object this$insurancepolicyurl = this.getInsurancepolicyurl();
            final Object other$insurancepolicyurl = other.getInsurancepolicyurl();
            if (this$insurancepolicyurl == null ? other$insurancepolicyurl != null : !this$insurancepolicyurl.equals(other$insurancepolicyurl))
                return false;
            final Object this$frontimageurl = this.getFrontimageurl();
            final Object other$frontimageurl = other.getFrontimageurl();
            if (this$frontimageurl == null ? other$frontimageurl != null : !this$frontimageurl.equals(other$frontimageurl))
                return false;
            final Object this$vehicleregistrationurl = this.getVehicleregistrationurl();
            final Object other$vehicleregistrationurl = other.getVehicleregistrationurl();
            if (this$vehicleregistrationurl == null ? other$vehicleregistrationurl != null : !this$vehicleregistrationurl.equals(other$vehicleregistrationurl))
                return false;
            final Object this$bohumtype = this.getBohumtype();
            final Object other$bohumtype = other.getBohumtype();
            if (this$bohumtype == null ? other$bohumtype != null : !this$bohumtype.equals(other$bohumtype))
                return false;
            final Object this$myphotos = this.getMyphotos();
            final Object other$myphotos = other.getMyphotos();
            if (this$myphotos == null ? other$myphotos != null : !this$myphotos.equals(other$myphotos)) return false;
            final Object this$licensetype = this.getLicensetype();
            final Object other$licensetype = other.getLicensetype();
            if (this$licensetype == null ? other$licensetype != null : !this$licensetype.equals(other$licensetype))
                return false;
            // Reached only when all fifteen fields match.
            return true;
        }

        @Override
        public int hashCode() {
            // Each step multiplies the running value by 59 and adds the next field's hash, or 43
            // for a null field; int overflow wraps silently, as Java arithmetic defines, and the
            // result is still a valid hash.
            final int PRIME = 59;
            int result = 1;
            // Worked start: with rname and hp both null the value goes 1, 102, 6061; with all
            // fifteen null it reaches 1244954382 after the fifth field and wraps on the sixth
            // multiplication.
            final Object $rname = this.getRname();
            result = result * PRIME + ($rname == null ? 43 : $rname.hashCode());
            final Object $hp = this.getHp();
            result = result * PRIME + ($hp == null ? 43 : $hp.hashCode());
            final Object $jumin = this.getJumin();
            result = result * PRIME + ($jumin == null ? 43 : $jumin.hashCode());
            final Object $license = this.getLicense();
            result = result * PRIME + ($license == null ? 43 : $license.hashCode());
            final Object $licenseurl = this.getLicenseurl();
            result = result * PRIME + ($licenseurl == null ? 43 : $licenseurl.hashCode());
            final Object $radd1 = this.getRadd1();
            result = result * PRIME + ($radd1 == null ? 43 : $radd1.hashCode());
            final Object $recommender = this.getRecommender();
            result = result * PRIME + ($recommender == null ? 43 : $recommender.hashCode());
            final Object $bcaba = this.getBcaba();
            result = result * PRIME + ($bcaba == null ? 43 : $bcaba.hashCode());
            final Object $iscall = this.getIscall();
            result = result * PRIME + ($iscall == null ? 43 : $iscall.hashCode());
            final Object $insurancepolicyurl = this.getInsurancepolicyurl();
            result = result * PRIME + ($insurancepolicyurl == null ? 43 : $insurancepolicyurl.hashCode());
            final Object $frontimageurl = this.getFrontimageurl();
            result = result * PRIME + ($frontimageurl == null ? 43 : $frontimageurl.hashCode());
            final Object $vehicleregistrationurl = this.getVehicleregistrationurl();
            result = result * PRIME + ($vehicleregistrationurl == null ? 43 : $vehicleregistrationurl.hashCode());
            final Object $bohumtype = this.getBohumtype();
            result = result * PRIME + ($bohumtype == null ? 43 : $bohumtype.hashCode());
            final Object $myphotos = this.getMyphotos();
            result = result * PRIME + ($myphotos == null ? 43 : $myphotos.hashCode());
            final Object $licensetype = this.getLicensetype();
            result = result * PRIME + ($licensetype == null ? 43 : $licensetype.hashCode());
            // Equal records always give equal hashes because the same fifteen getters feed both
            // methods; unequal records may still collide.
            return result;
        }

        /**
         * Plain field store with no trimming or null check; there is one setter per field so a
         * record can be filled field by field.
         */
        public void setBcaba(final String bcaba) {
            this.bcaba = bcaba;
        }

        public void setBohumtype(final String bohumtype) {
            this.bohumtype = bohumtype;
        }

        public void setFrontimageurl(final String frontimageurl) {
            this.frontimageurl = frontimageurl;
        }

        public void setHp(final String hp) {
            this.hp = hp;
        }

        public void setInsurancepolicyurl(final String insurancepolicyurl) {
            this.insurancepolicyurl = insurancepolicyurl;
        }

        public void setIscall(final String iscall) {
            this.iscall = iscall;
        }

        public void setJumin(final String jumin) {
            this.jumin = jumin;
        }

        public void setLicense(final String license) {
            this.license = license;
        }

        public void setLicensetype(final String licensetype) {
            this.licensetype = licensetype;
        }

        public void setLicenseurl(final String licenseurl) {
            this.licenseurl = licenseurl;
        }

        public void setMyphotos(final String myphotos) {
            this.myphotos = myphotos;
        }

        public void setRadd1(final String radd1) {
            this.radd1 = radd1;
        }

        public void setRecommender(final String recommender) {
            this.recommender = recommender;
        }

        public void setRname(final String rname) {
            this.rname = rname;
        }

        public void setVehicleregistrationurl(final String vehicleregistrationurl) {
            this.vehicleregistrationurl = vehicleregistrationurl;
        }

        @Override
        public String toString() {
            // Prints every field, including nulls as the text null, in the equals order rather
            // than declaration order.
            return "BringMyInfoRes.MyInfoData(rname=" + this.getRname() + ", hp=" + this.getHp() + ", jumin=" + this.getJumin() + ", license=" + this.getLicense() + ", licenseurl=" + this.getLicenseurl() + ", radd1=" + this.getRadd1() + ", recommender=" + this.getRecommender() + ", bcaba=" + this.getBcaba() + ", iscall=" + this.getIscall() + ", insurancepolicyurl=" + this.getInsurancepolicyurl() + ", frontimageurl=" + this.getFrontimageurl() + ", vehicleregistrationurl=" + this.getVehicleregistrationurl() + ", bohumtype=" + this.getBohumtype() + ", myphotos=" + this.getMyphotos() + ", licensetype=" + this.getLicensetype() + ")";
        }

        /**
         * Getters return the stored String reference; Strings are immutable, so callers cannot
         * change a record through them.
         */
        public String getRname() {
            return this.rname;
        }

        public String getHp() {
            return this.hp;
        }

        public String getJumin() {
            return this.jumin;
        }

        public String getLicense() {
            return this.license;
        }

        public String getLicenseurl() {
            return this.licenseurl;
        }

        public String getRadd1() {
            return this.radd1;
        }

        public String getRecommender() {
            return this.recommender;
        }

        public String getBcaba() {
            return this.bcaba;
        }

        public String getIscall() {
            return this.iscall;
        }

        public String getInsurancepolicyurl() {
            return this.insurancepolicyurl;
        }

        public String getFrontimageurl() {
            return this.frontimageurl;
        }

        public String getVehicleregistrationurl() {
            return this.vehicleregistrationurl;
        }

        public String getBohumtype() {
            return this.bohumtype;
        }

        public String getMyphotos() {
            return this.myphotos;
        }

        public String getLicensetype() {
            return this.licensetype;
        }
    }
}
