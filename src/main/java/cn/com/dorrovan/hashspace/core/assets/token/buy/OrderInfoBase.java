package cn.com.dorrovan.hashspace.core.assets.token.buy;

/**
 * 下单结果: the order number the payment is checked against afterwards.
 */
public class OrderInfoBase {

    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
