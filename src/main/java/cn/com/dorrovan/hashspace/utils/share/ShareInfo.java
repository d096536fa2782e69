/*
 * Carries the data for a space share card: owner, space and resident names, the resident count as
 * text, a creation timestamp and rights objects. It implements Serializable, so serializing it
 * also needs ResidentRights and Rights to be serializable when they are set.
 */
package cn.com.dorrovan.hashspace.utils.share;

import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private ResidentRights residentRights;

    /**
     * Package-private, so classes in this package can read and set these fields directly as well
     * as through the accessors.
     */
    Rights rights;
    String ownerName;
    String residentName;
    /**
     * Kept as text; DrawLongPictureBySpace shows it through String.valueOf, so null appears as
     * "null".
     */
    String residentNumber;
    /**
     * Timestamp handed to TimeUtil for the date and time lines; 0 when never set.
     */
    long creatTime;
    String spaceName;

    public ResidentRights getResidentRights() {
        return residentRights;
    }

    public void setResidentRights(ResidentRights residentRights) {
        this.residentRights = residentRights;
    }

    public Rights getRights() {
        return rights;
    }

    public void setRights(Rights rights) {
        this.rights = rights;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getResidentName() {
        return residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getResidentNumber() {
        return residentNumber;
    }

    public void setResidentNumber(String residentNumber) {
        this.residentNumber = residentNumber;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
