/*
 * Holds one bulletin's data as a Serializable object with plain getters and setters. The follow
 * flag is stored as an int and can be read or written either as that int or as a boolean.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import java.io.Serializable;

public class Bulletin implements Serializable {
    private int bulletin_id;
    private String bulletin_title;
    private String bulletin_content;
    private String bulletin_cover;
    private int bulletin_time;
    private int space_id;
    private int account_id;
    private int create_time;
    private int bulletin_button;
    /**
     * Stored as an int, where exactly 1 means followed. Both the boolean and int accessor pairs
     * read and write this one field.
     */
    private int bulletin_follow;

    public int getBulletin_button() {
        return bulletin_button;
    }

    public void setBulletin_button(int bulletin_button) {
        this.bulletin_button = bulletin_button;
    }

    public int getBulletin_id() {
        return bulletin_id;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public String getBulletin_title() {
        return bulletin_title;
    }

    public void setBulletin_title(String bulletin_title) {
        this.bulletin_title = bulletin_title;
    }

    public String getBulletin_content() {
        return bulletin_content;
    }

    public void setBulletin_content(String bulletin_content) {
        this.bulletin_content = bulletin_content;
    }

    public String getBulletin_cover() {
        return bulletin_cover;
    }

    public void setBulletin_cover(String bulletin_cover) {
        this.bulletin_cover = bulletin_cover;
    }

    public int getBulletin_time() {
        return bulletin_time;
    }

    public void setBulletin_time(int bulletin_time) {
        this.bulletin_time = bulletin_time;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public boolean isBulletin_follow() {
        // Only the value 1 counts as followed, so a stored 2 or -1 reads as false.
        return bulletin_follow == 1;
    }

    public void setBulletin_follow(boolean bulletin_follow) {
        // The boolean setter only ever stores 1 or 0, so getBulletin_follow then returns one of
        // those two values.
        if (bulletin_follow) {
            this.bulletin_follow = 1;
        } else {
            this.bulletin_follow = 0;
        }
    }

    public int getBulletin_follow() {
        return bulletin_follow;
    }

    public void setBulletin_follow(int bulletin_follow) {
        // Stores the int unchanged with no range check. Any value other than 1 then reads as not
        // followed through isBulletin_follow.
        this.bulletin_follow = bulletin_follow;
    }
}
