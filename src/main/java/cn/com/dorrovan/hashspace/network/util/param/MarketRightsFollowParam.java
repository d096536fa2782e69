/*
 * Serializable, mutable holder for three integer ids: a resident rights id, a resident id and a
 * space id. It has the same shape as ResidentRightsFollowParam and RightsPurchaseParam and differs
 * from them only in class name.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class MarketRightsFollowParam implements Serializable {
    private int resident_rights_id;
    private int resident_id;

    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
    }

    private int space_id;

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    /**
     * Takes the ids in the order resident rights, resident, space; because all three are ints,
     * swapping two of them still compiles.
     */
    public MarketRightsFollowParam(int resident_rights_id, int resident_id, int space_id) {
        this.resident_rights_id = resident_rights_id;
        this.resident_id = resident_id;
        this.space_id = space_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

}
