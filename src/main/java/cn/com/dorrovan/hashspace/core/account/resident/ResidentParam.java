/*
 * Plain holder for the values the resident screens pass to residentModify: eight fields, each with
 * a getter and a setter that store values without any checks.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

/**
 * Both edit activities build a fresh instance for each save and copy every field from the resident
 * object except space_id.
 */
public class ResidentParam {
    /**
     * The edit screens never set this field, so it keeps the int default 0 there.
     */
    private int space_id;                // space_id： 空间id
    /**
     * This is an int, so an id that was never set reads as 0 rather than null.
     */
    private int resident_id;                // resident_id： 住户id
    private String resident_name;           // resident_name： 住户名称
    /**
     * Stored as an int copied from ResidentDetail's getResident_sex; this class gives no meaning
     * to its values.
     */
    private int resident_sex;               // resident_sex: 性别
    /**
     * Kept as a String and passed through unparsed from the resident object.
     */
    private String resident_birthday;       // resident_birthday： 住户生日
    private String resident_constellation;  // resident_constellation： 星座
    private String resident_autograph;      // resident_autograph： 住户签名
    private String resident_avatar;         // resident_avatar: 头像

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    public String getResident_name() {
        return resident_name;
    }

    public void setResident_name(String resident_name) {
        this.resident_name = resident_name;
    }

    public int getResident_sex() {
        return resident_sex;
    }

    public void setResident_sex(int resident_sex) {
        this.resident_sex = resident_sex;
    }

    public String getResident_birthday() {
        return resident_birthday;
    }

    public void setResident_birthday(String resident_birthday) {
        this.resident_birthday = resident_birthday;
    }

    public String getResident_constellation() {
        return resident_constellation;
    }

    public void setResident_constellation(String resident_constellation) {
        this.resident_constellation = resident_constellation;
    }

    public String getResident_autograph() {
        return resident_autograph;
    }

    public void setResident_autograph(String resident_autograph) {
        this.resident_autograph = resident_autograph;
    }

    public String getResident_avatar() {
        return resident_avatar;
    }

    public void setResident_avatar(String resident_avatar) {
        this.resident_avatar = resident_avatar;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

}
