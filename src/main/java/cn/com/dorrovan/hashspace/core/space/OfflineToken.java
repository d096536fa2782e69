/*
 * Plain holder for one space's offline earnings: its id, title, token count and coupon count, all
 * kept as strings. OfflineTokenViewBinder reads the title and both counts and treats the exact
 * string "0" as nothing earned.
 */
package cn.com.dorrovan.hashspace.core.space;

public class OfflineToken {


    /**
     * space_title : 空间名称
     * token_num : 代币数量
     * coupon_num : 权益数量
     */

    private String space_id;
    private String space_title;
    /**
     * The counts stay as text, so a value such as "0.0" is not treated as zero by the binder.
     */
    private String token_num;
    private String coupon_num;

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public String getSpace_title() {
        return space_title;
    }

    public void setSpace_title(String space_title) {
        this.space_title = space_title;
    }

    public String getToken_num() {
        return token_num;
    }

    public void setToken_num(String token_num) {
        this.token_num = token_num;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }
}
