/*
 * Carries a single integer rights_id through a getter and setter, and it reads as 0 until set.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.model;

public class RightsParam {
    private int rights_id;

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }
}
