/*
 * Holds a response whose data is a list of records carrying nine numbered string slots, and gives
 * the wrapper and each record value-based equals, hashCode and toString. The slots are independent
 * nullable strings with one setter and getter each; nothing here links them or checks which are
 * filled. Equality and hashing run from the wrapper through ArrayList to each record, so two
 * responses match only when every slot of every record matches, in the same order. Both types are
 * Serializable so the list is serialized with its wrapper.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelReasonRes implements Serializable{


    /**
     * Stays null until setData runs; callers reading getData must handle both null and an empty
     * list.
     */
    ArrayList<CancelReasonData> data;

    protected boolean canEqual(final Object other) {
        return other instanceof CancelReasonRes;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CancelReasonRes)) return false;
        final CancelReasonRes other = (CancelReasonRes) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        // An empty list equals another empty list but never null, because a null data field only
        // matches a null one.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        // Null data yields 102; an empty list yields 1*59+1 = 60, since an empty ArrayList hashes
        // to 1.
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    public void setData(final ArrayList<CancelReasonData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CancelReasonRes(data=" + this.getData() + ")";
    }

    /**
     * Returns the live list, so edits by the caller show up in this object and in its equals and
     * hashCode.
     */
    public ArrayList<CancelReasonData> getData() {
        return this.data;
    }

    /**
     * Nested and static, so a record can be created without an outer instance; it starts with all
     * nine slots null.
     */
    public static class CancelReasonData implements Serializable{
        /**
         * cancel1 : 손님 연락안됨
         * cancel2 : 긴급 이재 발생
         * cancel3 : 신분확인 불가
         * cancel4 : 휴식 중
         * cancel5 : 경로 이상함
         * cancel6 : 폭력적 손님
         * cancel7 : 길을 모름
         * cancel8 : 병원 위급환자
         * cancel9 : 기타
         */

        String cancel1;
        String cancel2;
        String cancel3;
        String cancel4;
        String cancel5;
        String cancel6;
        String cancel7;
        String cancel8;
        String cancel9;

        protected boolean canEqual(final Object other) {
            return other instanceof CancelReasonData;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CancelReasonData)) return false;
            final CancelReasonData other = (CancelReasonData) o;
            if (!other.canEqual((Object) this)) return false;
            // Slots are compared in numeric order from 1 to 9, each with null matching only null,
            // and the method stops at the first difference.
            final Object this$cancel1 = this.getCancel1();
            final Object other$cancel1 = other.getCancel1();
            if (this$cancel1 == null ? other$cancel1 != null : !this$cancel1.equals(other$cancel1)) return false;
            final Object this$cancel2 = this.getCancel2();
            final Object other$cancel2 = other.getCancel2();
            if (this$cancel2 == null ? other$cancel2 != null : !this$cancel2.equals(other$cancel2)) return false;
            final Object this$cancel3 = this.getCancel3();
            final Object other$cancel3 = other.getCancel3();
            if (this$cancel3 == null ? other$cancel3 != null : !this$cancel3.equals(other$cancel3)) return false;
            final Object this$cancel4 = this.getCancel4();
            final Object other$cancel4 = other.getCancel4();
            if (this$cancel4 == null ? other$cancel4 != null : !this$cancel4.equals(other$cancel4)) return false;
            final Object this$cancel5 = this.getCancel5();
            final Object other$cancel5 = other.getCancel5();
            if (this$cancel5 == null ? other$cancel5 != null : !this$cancel5.equals(other$cancel5)) return false;
            final Object this$cancel6 = this.getCancel6();
            final Object other$cancel6 = other.getCancel6();
            if (this$cancel6 == null ? other$cancel6 != null : !this$cancel6.equals(other$cancel6)) return false;
            final Object this$cancel7 = this.getCancel7();
            final Object other$cancel7 = other.getCancel7();
            if (this$cancel7 == null ? other$cancel7 != null : !this$cancel7.equals(other$cancel7)) return false;
            final Object this$cancel8 = this.getCancel8();
            final Object other$cancel8 = other.getCancel8();
            if (this$cancel8 == null ? other$cancel8 != null : !this$cancel8.equals(other$cancel8)) return false;
            final Object this$cancel9 = this.getCancel9();
            final Object other$cancel9 = other.getCancel9();
            if (this$cancel9 == null ? other$cancel9 != null : !this$cancel9.equals(other$cancel9)) return false;
            // Returns true only after all nine slots pass.
            return true;
        }

        @Override
        public int hashCode() {
            // Each step below multiplies the running value by 59 and adds the slot's hash, or 43
            // when the slot is null.
            final int PRIME = 59;
            int result = 1;
            final Object $cancel1 = this.getCancel1();
            // All-null trace: 1, 102, 6061, 357642, 21100921, 1244954382 after five slots; the
            // sixth multiplication exceeds the int range and wraps, which Java integer arithmetic
            // permits without error.
            result = result * PRIME + ($cancel1 == null ? 43 : $cancel1.hashCode());
            final Object $cancel2 = this.getCancel2();
            result = result * PRIME + ($cancel2 == null ? 43 : $cancel2.hashCode());
            final Object $cancel3 = this.getCancel3();
            result = result * PRIME + ($cancel3 == null ? 43 : $cancel3.hashCode());
            final Object $cancel4 = this.getCancel4();
            result = result * PRIME + ($cancel4 == null ? 43 : $cancel4.hashCode());
            final Object $cancel5 = this.getCancel5();
            result = result * PRIME + ($cancel5 == null ? 43 : $cancel5.hashCode());
            final Object $cancel6 = this.getCancel6();
            result = result * PRIME + ($cancel6 == null ? 43 : $cancel6.hashCode());
            final Object $cancel7 = this.getCancel7();
            result = result * PRIME + ($cancel7 == null ? 43 : $cancel7.hashCode());
            final Object $cancel8 = this.getCancel8();
            result = result * PRIME + ($cancel8 == null ? 43 : $cancel8.hashCode());
            final Object $cancel9 = this.getCancel9();
            result = result * PRIME + ($cancel9 == null ? 43 : $cancel9.hashCode());
            // Uses the same slots in the same order as equals, so equal records always hash alike.
            return result;
        }

        /**
         * Each setter stores its argument unchanged, null included, and touches no other slot.
         */
        public void setCancel1(final String cancel1) {
            this.cancel1 = cancel1;
        }

        public void setCancel2(final String cancel2) {
            this.cancel2 = cancel2;
        }

        public void setCancel3(final String cancel3) {
            this.cancel3 = cancel3;
        }

        public void setCancel4(final String cancel4) {
            this.cancel4 = cancel4;
        }

        public void setCancel5(final String cancel5) {
            this.cancel5 = cancel5;
        }

        public void setCancel6(final String cancel6) {
            this.cancel6 = cancel6;
        }

        public void setCancel7(final String cancel7) {
            this.cancel7 = cancel7;
        }

        public void setCancel8(final String cancel8) {
            this.cancel8 = cancel8;
        }

        public void setCancel9(final String cancel9) {
            this.cancel9 = cancel9;
        }

        @Override
        public String toString() {
            // Lists all nine slots in order; a null slot prints as null while an empty string
            // prints as nothing, so the two can be told apart in logs.
            return "CancelReasonRes.CancelReasonData(cancel1=" + this.getCancel1() + ", cancel2=" + this.getCancel2() + ", cancel3=" + this.getCancel3() + ", cancel4=" + this.getCancel4() + ", cancel5=" + this.getCancel5() + ", cancel6=" + this.getCancel6() + ", cancel7=" + this.getCancel7() + ", cancel8=" + this.getCancel8() + ", cancel9=" + this.getCancel9() + ")";
        }

        /**
         * Getters return the stored String as-is; callers that display a slot must allow for null.
         */
        public String getCancel1() {
            return this.cancel1;
        }

        public String getCancel2() {
            return this.cancel2;
        }

        public String getCancel3() {
            return this.cancel3;
        }

        public String getCancel4() {
            return this.cancel4;
        }

        public String getCancel5() {
            return this.cancel5;
        }

        public String getCancel6() {
            return this.cancel6;
        }

        public String getCancel7() {
            return this.cancel7;
        }

        public String getCancel8() {
            return this.cancel8;
        }

        public String getCancel9() {
            return this.cancel9;
        }
    }
}
