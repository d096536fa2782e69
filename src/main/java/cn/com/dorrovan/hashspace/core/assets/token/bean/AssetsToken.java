/*
 * Holds one total token amount as a double, with a plain getter and setter.
 */
package cn.com.dorrovan.hashspace.core.assets.token.bean;

/**
 * @Describe 空间资产总的token.
 */
public class AssetsToken {

    private double token;

    public double getToken() {
        return token;
    }

    public void setToken(double token) {
        this.token = token;
    }
}
