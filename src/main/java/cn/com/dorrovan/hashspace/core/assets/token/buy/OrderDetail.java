package cn.com.dorrovan.hashspace.core.assets.token.buy;

import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;

/**
 * 订单详情, one row of resident/orders/myList and the answer of the two detail calls. Order type 1
 * is a token (星钻) purchase and is opened by its transaction id; other types are goods orders with
 * the bought resident rights. create_time is a Unix time in seconds.
 */
public class OrderDetail {

    private int order_id;
    private String order_no;
    private String order_title;
    private int order_type;
    private String order_cost;
    private String order_channel_title;
    private String payMode;
    private int transaction_id;
    private long create_time;
    private ResidentRights resident_rights;
    /**
     * Paging cursor: the offset to ask for after this row.
     */
    private int offset;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_title() {
        return order_title;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOrder_cost() {
        return order_cost;
    }

    public String getOrder_channel_title() {
        return order_channel_title;
    }

    public String getPayMode() {
        return payMode;
    }

    public int getTransaction_id() {
        return transaction_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public ResidentRights getResident_rights() {
        return resident_rights;
    }

    public int getOffset() {
        return offset;
    }
}
