/*
 * Serializable, immutable holder for one float value, set in the constructor and read through
 * getValue.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class MinerVolumeParam implements Serializable {

    private float value;

    public MinerVolumeParam(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
