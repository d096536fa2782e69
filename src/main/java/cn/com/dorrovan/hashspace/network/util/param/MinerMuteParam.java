/*
 * Serializable, immutable holder for one boolean value, set in the constructor and read through
 * isValue.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class MinerMuteParam implements Serializable {
    private boolean value;

    public MinerMuteParam(boolean value) {
        this.value = value;
    }

    public boolean isValue() {
        return value;
    }
}
