package cn.com.dorrovan.hashspace.core.assets.token.buy;

import java.io.Serializable;

/**
 * Request body of resident/token/getOrderInfo: the token transaction id, as text.
 */
public class TokenOrderDetailParam implements Serializable {

    private String trans_id;

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}
