/*
 * Serializable, immutable pairing of an integer space id with an invite code string; both are set
 * once in the constructor and exposed only through getters.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class SpaceSettleParam implements Serializable {
    private int space_id;
    private String invite_code;

    public SpaceSettleParam(int space_id, String invite_code) {
        this.space_id = space_id;
        this.invite_code = invite_code;
    }

    public int getSpace_id() {
        return space_id;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
