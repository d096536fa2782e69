/*
 * A plain bean carrying a device id, a space id, a resident id and a miner id, with getters and
 * setters and no other logic.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

public class AssetsMinerParam {
    private String device_id;
    private int space_id;
    private int resident_id;
    /**
     * Like space_id and resident_id, this stays 0 when unset, while device_id stays null.
     */
    private int miner_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    public int getMiner_id() {
        return miner_id;
    }

    public void setMiner_id(int miner_id) {
        this.miner_id = miner_id;
    }
}
