/*
 * Holds one rights-to-IP link record as plain fields with getters and setters. The class does no
 * validation or conversion: times and links stay raw strings, and flags stay ints.
 */
package cn.com.dorrovan.hashspace.core.market;

import java.io.Serializable;

/**
 * Serializable lets instances travel in Intent extras or Bundles. No serialVersionUID is declared,
 * so the JVM derives one from the class shape. Adding or removing fields changes it, and then
 * older serialized copies fail to deserialize.
 */
public class RightsIps implements Serializable {

    private int id;
    private int rights_id;
    private int ip_id;
    /**
     * links is kept as one raw string; nothing here splits or parses it.
     */
    private String links;
    /**
     * Both timestamps stay strings, so any ordering or date math must parse them first.
     */
    private String create_time;
    private String update_time;
    /**
     * is_delete is a plain int, and nothing in this class filters on it.
     */
    private int is_delete;
    private String ip_name;
    private String ip_picture;
    /**
     * ip_type is stored as given; no mapping to named kinds exists here.
     */
    private int ip_type;
    private String ip_content;
    private int space_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public int getIp_id() {
        return ip_id;
    }

    public void setIp_id(int ip_id) {
        this.ip_id = ip_id;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getIp_name() {
        return ip_name;
    }

    public void setIp_name(String ip_name) {
        this.ip_name = ip_name;
    }

    public String getIp_picture() {
        return ip_picture;
    }

    public void setIp_picture(String ip_picture) {
        this.ip_picture = ip_picture;
    }

    public int getIp_type() {
        return ip_type;
    }

    public void setIp_type(int ip_type) {
        this.ip_type = ip_type;
    }

    public String getIp_content() {
        return ip_content;
    }

    public void setIp_content(String ip_content) {
        this.ip_content = ip_content;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }
}
