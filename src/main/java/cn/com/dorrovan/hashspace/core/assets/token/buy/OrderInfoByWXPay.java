/*
 * Adds the WeChat payment parameters that callWXPay reads to the base order info.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

public class OrderInfoByWXPay extends OrderInfoBase {

    private WXPayRep wechat;

    public WXPayRep getWechat() {
        return wechat;
    }

    public void setWechat(WXPayRep wechat) {
        this.wechat = wechat;
    }
}
