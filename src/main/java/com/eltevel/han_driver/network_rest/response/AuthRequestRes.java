/*
 * Holds a response as a list of records, each pairing a boolean outcome with a string code, and
 * gives both the wrapper and the records value-based equals, hashCode and toString. The wrapper's
 * methods delegate to the list, and ArrayList in turn calls the record methods element by element,
 * so equality is deep and order-sensitive. Both types implement Serializable so the whole object
 * graph can be serialized together.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

/*
    대리 기사 인증번호  검색 결과
 */

public class AuthRequestRes implements Serializable{


    /**
     * data : [{"result":true,"authnum":"341380"}]
     */

    ArrayList<AuthRequestData> data;

    /**
     * A subclass can override this to refuse equality with this type; equals asks the other object
     * rather than this one, so the check stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AuthRequestRes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AuthRequestRes)) return false;
        final AuthRequestRes other = (AuthRequestRes) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        // Null data equals only null data, so an empty list and a null list are never equal.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        // With null data the hash is 1*59+43 = 102, while an empty ArrayList hashes to 1 and gives
        // 60, so null and empty stay distinct.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    public void setData(final ArrayList<AuthRequestData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AuthRequestRes(data=" + this.getData() + ")";
    }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public ArrayList<AuthRequestData> getData() {
        return this.data;
    }

    public static class AuthRequestData implements Serializable{
        /**
         * result : true
         * authnum : 341380
         */

        boolean result;
        String authnum;

        protected boolean canEqual(final Object other) {
            return other instanceof AuthRequestData;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof AuthRequestData)) return false;
            final AuthRequestData other = (AuthRequestData) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.isResult() != other.isResult()) return false;
            final Object this$authnum = this.getAuthnum();
            final Object other$authnum = other.getAuthnum();
            if (this$authnum == null ? other$authnum != null : !this$authnum.equals(other$authnum)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // The two distinct constants keep true and false apart: with a null code, true gives
            // (1*59+79)*59+43 = 8185 and false gives (1*59+97)*59+43 = 9247.
            result = result * PRIME + (this.isResult() ? 79 : 97);
            final Object $authnum = this.getAuthnum();
            result = result * PRIME + ($authnum == null ? 43 : $authnum.hashCode());
            return result;
        }

        public void setAuthnum(final String authnum) {
            this.authnum = authnum;
        }

        public void setResult(final boolean result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "AuthRequestRes.AuthRequestData(result=" + this.isResult() + ", authnum=" + this.getAuthnum() + ")";
        }

        public boolean isResult() {
            return this.result;
        }

        public String getAuthnum() {
            return this.authnum;
        }
    }
}
