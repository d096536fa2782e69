/*
 * Holds a space id and a software version, both as strings, plus a service mobile number as a
 * long, with plain getters and setters.
 */
package cn.com.dorrovan.hashspace.core.space;

public class SpaceConfig {
    /**
     * space_id : 74
     * software_version : 1.1.7
     */

    private String space_id;
    private String software_version;
    /**
     * The number is stored as a long, so any leading zeros in it are lost.
     */
    private long service_mobile;

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public long getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(long service_mobile) {
        this.service_mobile = service_mobile;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }
}
