/*
 * Serializable, mutable holder for a resident rights id, a resident id and a space id; space_id is
 * declared after its accessors but behaves like the other two fields.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class ResidentRightsFollowParam implements Serializable {
    private int resident_rights_id;
    private int resident_id;

    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
    }

    private int space_id;

    /**
     * Argument order is resident rights, resident, space; all three are primitive ints, so an
     * absent id can only be passed as some number such as 0.
     */
    public ResidentRightsFollowParam(int resident_rights_id, int resident_id, int space_id) {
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
