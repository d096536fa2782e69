/*
 * Serializable holder for a coupon id, a resident id and a space id, all set together by the
 * constructor and each changeable afterwards through its own setter.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class CouponParam implements Serializable {
   private int coupon_id;
   private int resident_id;
   private int space_id;

    /**
     * Argument order is coupon, resident, space, matching the field declarations rather than the
     * order of the getters below.
     */
    public CouponParam(int coupon_id, int resident_id, int space_id) {
        this.coupon_id = coupon_id;
        this.resident_id = resident_id;
        this.space_id = space_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

}
