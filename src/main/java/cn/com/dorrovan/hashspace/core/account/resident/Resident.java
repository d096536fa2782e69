/*
 * Holds one resident's profile and token figures as plain fields with getters and setters, and
 * lets the whole object travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move every field in one fixed order, so the two lists must be changed
 * together. A reordered or skipped entry would shift all later values into the wrong fields. Two
 * members compute rather than store: isNew reads the is_new flag, and getTokenDebris derives a
 * three-digit fraction from the token total.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.os.Parcel;
import android.os.Parcelable;

public class Resident implements Parcelable {
    private int resident_id;
    private String resident_avatar;
    private String resident_name;
    private int resident_sex;//: 性别
    private String resident_birthday;//: 生日
    private String resident_constellation;//: 星座
    private String resident_autograph;//: 个性签名
    private String resident_token;//: token个人账号
    private String resident_cny;//: token个人账号折合人民币
    private String invite_code;//: 邀请码
    private int resident_contribut_id;//: 贡献值--- 对应贡献值对象的id

    private int is_new; // 是否为新用户 0:旧用户 1:新用户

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

    public String getResident_token() {
        return resident_token;
    }

    public void setResident_token(String resident_token) {
        this.resident_token = resident_token;
    }

    public String getResident_cny() {
        return resident_cny;
    }

    public void setResident_cny(String resident_cny) {
        this.resident_cny = resident_cny;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getResident_contribut_id() {
        return resident_contribut_id;
    }

    public void setResident_contribut_id(int resident_contribut_id) {
        this.resident_contribut_id = resident_contribut_id;
    }

    /**
     * True only for is_new equal to 1; 0 and any other value, such as 2, count as not new.
     */
    public boolean isNew() {
        return is_new == 1;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    /**
     * Stored as a double and parcelled with writeDouble; getTokenDebris derives its fractional
     * digits from this value.
     */
    private double resident_token_total;
    private String resident_token_today;
    private int resident_rights_num;

    private int tokenTipsInt;
    private int debrisTipsInt;

    /**
     * Keeps the first three decimal places of the total as a whole number and drops the integer
     * part, e.g. 2.5 gives 2500 % 1000, which is "500". The total is rounded to thousandths
     * first, so 130.2 (130199.99999999999 in binary) gives "200", not "199". A negative total
     * gives a negative or zero result.
     */
    public String getTokenDebris() {
        // Math.round on a double returns a long, so the product never overflows an int; a product
        // past Long.MAX_VALUE saturates, e.g. a total of 1e16 gives 9223372036854775807 % 1000,
        // which is "807".
        return String.valueOf(Math.round(resident_token_total * 1000) % 1000);
    }

    public int getTokenTipsInt() {
        return tokenTipsInt;
    }

    public void setTokenTipsInt(int tokenTipsInt) {
        this.tokenTipsInt = tokenTipsInt;
    }

    public int getDebrisTipsInt() {
        return debrisTipsInt;
    }

    public void setDebrisTipsInt(int debrisTipsInt) {
        this.debrisTipsInt = debrisTipsInt;
    }

    public int getResident_number() {
        return resident_number;
    }

    public void setResident_number(int resident_number) {
        this.resident_number = resident_number;
    }

    /**
     * Declared after its accessors; field order in the class has no effect on parcelling, which
     * follows the explicit order in writeToParcel.
     */
    private int resident_number;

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

    public String getResident_avatar() {
        return resident_avatar;
    }

    public void setResident_avatar(String resident_avatar) {
        this.resident_avatar = resident_avatar;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private int space_id;

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    private int account_id;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    private int create_time;

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getResident_token_total() {
        return resident_token_total;
    }

    public void setResident_token_total(double resident_token_total) {
        this.resident_token_total = resident_token_total;
    }

    public String getResident_token_today() {
        return resident_token_today;
    }

    public void setResident_token_today(String resident_token_today) {
        this.resident_token_today = resident_token_today;
    }

    public int getResident_rights_num() {
        return resident_rights_num;
    }

    public void setResident_rights_num(int resident_rights_num) {
        this.resident_rights_num = resident_rights_num;
    }

    /**
     * Leaves every int and the double at 0 and every String at null, so on a fresh object
     * getTokenDebris returns "0" and isNew returns false.
     */
    public Resident() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor below: 23 values, each read
        // back with the matching readInt, readString or readDouble at the same position.
        dest.writeInt(this.resident_id);
        dest.writeString(this.resident_avatar);
        dest.writeString(this.resident_name);
        dest.writeInt(this.resident_sex);
        dest.writeString(this.resident_birthday);
        dest.writeString(this.resident_constellation);
        dest.writeString(this.resident_autograph);
        dest.writeString(this.resident_token);
        dest.writeString(this.resident_cny);
        dest.writeString(this.invite_code);
        // desc sits between invite_code and space_id in both lists even though it is declared much
        // later; only its position in these two lists matters.
        dest.writeString(this.desc);
        dest.writeInt(this.space_id);
        dest.writeInt(this.account_id);
        dest.writeInt(this.resident_number);
        dest.writeInt(this.create_time);
        dest.writeInt(this.status);
        // The only double in the stream; reading it back with readInt would misalign every value
        // after it.
        dest.writeDouble(this.resident_token_total);
        dest.writeString(this.resident_token_today);
        dest.writeInt(this.resident_rights_num);
        dest.writeInt(this.resident_contribut_id);
        dest.writeInt(this.tokenTipsInt);
        dest.writeInt(this.debrisTipsInt);
        dest.writeInt(this.is_new);
    }

    /**
     * Reads the Parcel sequentially in the same order writeToParcel wrote it; outside code reaches
     * it through CREATOR.
     */
    protected Resident(Parcel in) {
        this.resident_id = in.readInt();
        this.resident_avatar = in.readString();
        this.resident_name = in.readString();
        this.resident_sex = in.readInt();
        this.resident_birthday = in.readString();
        this.resident_constellation = in.readString();
        this.resident_autograph = in.readString();
        this.resident_token = in.readString();
        this.resident_cny = in.readString();
        this.invite_code = in.readString();
        this.desc = in.readString();
        this.space_id = in.readInt();
        this.account_id = in.readInt();
        this.resident_number = in.readInt();
        this.create_time = in.readInt();
        this.status = in.readInt();
        this.resident_token_total = in.readDouble();
        this.resident_token_today = in.readString();
        this.resident_rights_num = in.readInt();
        this.resident_contribut_id = in.readInt();
        this.tokenTipsInt = in.readInt();
        this.debrisTipsInt = in.readInt();
        this.is_new = in.readInt();
    }

    /**
     * Android looks up this public static field by name when reading a Resident back from a
     * Parcel, for example from an Intent extra or Bundle.
     */
    public static final Creator<Resident> CREATOR = new Creator<Resident>() {
        @Override
        public Resident createFromParcel(Parcel source) {
            return new Resident(source);
        }

        @Override
        public Resident[] newArray(int size) {
            // Returns an array of nulls sized as requested; the framework fills it when
            // unparcelling Resident arrays.
            return new Resident[size];
        }
    };
}
