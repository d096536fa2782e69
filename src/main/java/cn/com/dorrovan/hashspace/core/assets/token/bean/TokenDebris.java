package cn.com.dorrovan.hashspace.core.assets.token.bean;

/**
 * @Describe 收集碎片的结果: the amount of tokens the collected debris added.
 */
public class TokenDebris {

    private double trans_amount;

    public double getTrans_amount() {
        return trans_amount;
    }
}
