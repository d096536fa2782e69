/*
 * Serializable, mutable holder for a resident rights id, a resident id and a space id, with the
 * same fields and constructor order as ResidentRightsFollowParam.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class RightsPurchaseParam implements Serializable {
    private int resident_rights_id;
    private int resident_id;

    /**
     * Arguments run resident rights, resident, space; since all are ints, the compiler cannot
     * catch two of them passed in the wrong places.
     */
    public RightsPurchaseParam(int resident_rights_id, int resident_id, int space_id) {
        this.resident_rights_id = resident_rights_id;
        this.resident_id = resident_id;
        this.space_id = space_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    private int space_id;


    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

}
