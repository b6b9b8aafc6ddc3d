/*
 * Holds a response as a list of records, each with two string fields, and gives both the wrapper
 * and its records value-based equals, hashCode and toString. Comparison and hashing run from the
 * wrapper through ArrayList down to each record, so two wrappers are equal only when their lists
 * hold equal records in the same order. Both types are Serializable so the records can be
 * serialized along with their container.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerRes implements Serializable{


    ArrayList<Results> data;

    protected boolean canEqual(final Object other) {
        return other instanceof BannerRes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BannerRes)) return false;
        final BannerRes other = (BannerRes) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        // ArrayList.equals compares size and then each element pair with Results.equals, so the
        // same records in a different order make the wrappers unequal.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    public void setData(final ArrayList<Results> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BannerRes(data=" + this.getData() + ")";
    }

    /**
     * No copy is made; callers that add or remove entries change this object's state and its hash.
     */
    public ArrayList<Results> getData() {
        return this.data;
    }

    public static class Results implements Serializable{
        /**
         * imageurl : /api/upload/b/b1.png
         * homeurl : http://www.naver.com
         */

        String imageurl;
        String homeurl;

        protected boolean canEqual(final Object other) {
            return other instanceof Results;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Results)) return false;
            final Results other = (Results) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$imageurl = this.getImageurl();
            final Object other$imageurl = other.getImageurl();
            // Fields are compared one at a time and the method returns at the first mismatch; null
            // matches only null.
            if (this$imageurl == null ? other$imageurl != null : !this$imageurl.equals(other$imageurl)) return false;
            final Object this$homeurl = this.getHomeurl();
            final Object other$homeurl = other.getHomeurl();
            if (this$homeurl == null ? other$homeurl != null : !this$homeurl.equals(other$homeurl)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $imageurl = this.getImageurl();
            result = result * PRIME + ($imageurl == null ? 43 : $imageurl.hashCode());
            final Object $homeurl = this.getHomeurl();
            // Hashing uses the same fields in the same order as equals, so equal records always
            // hash alike; with both fields null the result is (1*59+43)*59+43 = 6061.
            result = result * PRIME + ($homeurl == null ? 43 : $homeurl.hashCode());
            return result;
        }

        public void setHomeurl(final String homeurl) {
            this.homeurl = homeurl;
        }

        public void setImageurl(final String imageurl) {
            this.imageurl = imageurl;
        }

        @Override
        public String toString() {
            // Both fields appear in the string, with a null field printed as the text null.
            return "BannerRes.Results(imageurl=" + this.getImageurl() + ", homeurl=" + this.getHomeurl() + ")";
        }

        public String getImageurl() {
            return this.imageurl;
        }

        public String getHomeurl() {
            return this.homeurl;
        }
    }
}
