/*
 * Serializable, mutable holder for a rights id, a resident id and a space id, each with its own
 * getter and setter.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class RightsFollowParam implements Serializable {
    private int rights_id;
    private int resident_id;

    /**
     * Unlike the resident rights variants, the first argument here is a plain rights id; the order
     * is rights, resident, space.
     */
    public RightsFollowParam(int rights_id, int resident_id, int space_id) {
        this.rights_id = rights_id;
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


    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

}
