package cn.com.dorrovan.hashspace.core.assets.token.buy;

import java.io.Serializable;

/**
 * Request body of resident/orders/detail. Any id whose setter is never called is sent as 0.
 */
public class OrderDetailParam implements Serializable {

    private int order_id;
    private int space_id;
    private int resident_id;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }
}
