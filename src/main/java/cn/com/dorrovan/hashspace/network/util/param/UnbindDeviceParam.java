/*
 * Serializable, immutable holder for a single device id string, set in the constructor and read
 * through getDevice_id.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class UnbindDeviceParam implements Serializable {

    private String device_id;

    public UnbindDeviceParam(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }
}
