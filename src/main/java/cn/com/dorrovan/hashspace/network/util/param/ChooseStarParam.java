/*
 * Carries a star id, an app id and an invite code as one mutable object; the fields are declared
 * between the accessors, but each has its own getter and setter.
 */
package cn.com.dorrovan.hashspace.network.util.param;

public class ChooseStarParam {
    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    private int star_id;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    private int app_id;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    private String invite_code;

    public int getStar_id() {
        return star_id;
    }

    /**
     * Sets all three fields at once; nothing here checks the invite code, so a null one is stored
     * as is.
     */
    public ChooseStarParam(int star_id, int app_id, String invite_code) {
        this.star_id = star_id;
        this.app_id = app_id;
        this.invite_code = invite_code;
    }
}
