/*
 * Serializable wrapper around a single list of string ids.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;
import java.util.List;

public class DeviceScreenPhotoBannersParam implements Serializable {
    private List<String> IDList;

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getIDList.
     */
    public DeviceScreenPhotoBannersParam(List<String> IDList) {
        this.IDList = IDList;
    }

    public List<String> getIDList() {
        return IDList;
    }

    public void setIDList(List<String> IDList) {
        this.IDList = IDList;
    }
}
