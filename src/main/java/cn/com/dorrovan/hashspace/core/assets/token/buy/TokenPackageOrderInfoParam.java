/*
 * The request body that names the space, resident and goods for a new order. Both payment paths
 * fill all three ids from UserRepository and the chosen package before asking the server for order
 * info.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import java.io.Serializable;

public class TokenPackageOrderInfoParam implements Serializable {

    private int space_id;
    private int resident_id;
    private int goods_id;

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }
}
