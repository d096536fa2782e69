package cn.com.dorrovan.hashspace.core.assets.coupon;

import java.util.List;

/**
 * 按名称分组的卡券: name is the group title, the list holds the group's coupons.
 */
public class CouponCollocationPackageBean {

    private String name;
    private List<Coupon> list;

    public String getName() {
        return name;
    }

    public List<Coupon> getList() {
        return list;
    }
}
