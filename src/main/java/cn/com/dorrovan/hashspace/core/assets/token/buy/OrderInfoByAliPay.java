package cn.com.dorrovan.hashspace.core.assets.token.buy;

/**
 * Order info that also carries the signed order string handed to Alipay's payV2.
 */
public class OrderInfoByAliPay extends OrderInfoBase {

    private String alipay;

    public String getAlipay() {
        return alipay;
    }
}
