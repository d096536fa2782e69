/*
 * Serializable holder for one name string, set by the constructor and replaceable through setName.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class MinerSetDeviceNameParam implements Serializable {
    private String name;

    public MinerSetDeviceNameParam(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
