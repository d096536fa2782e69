/*
 * Groups three integer ids, resident_id, resident_rights_id and space_id, each with its own getter
 * and setter. No value is checked or combined, and any id that is never set reads as 0 from the
 * default field value.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.model;

public class UnlockRightsCodeParam {
    private int resident_id;
    private int resident_rights_id;
    private int space_id;

    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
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
}
