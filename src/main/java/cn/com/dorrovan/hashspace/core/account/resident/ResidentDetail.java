/*
 * A mutable holder for one resident's profile, token and account values that Android can pass
 * between components as a Parcelable. Callers fill it through the setters, or through the
 * no-argument constructor followed by setters. writeToParcel flattens all nineteen fields into a
 * Parcel in one fixed order. The protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Nothing ties the declaration order of the fields to the parcel layout;
 * only the two method bodies define it.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.os.Parcel;
import android.os.Parcelable;

public class ResidentDetail implements Parcelable {
    private int resident_id;
    private String resident_avatar;
    private String resident_name;
    private int resident_sex;
    private String resident_birthday;
    private String resident_constellation;
    private String resident_autograph;
    /**
     * resident_token is kept as a String, while resident_token_total below is a double and
     * resident_token_today a String. Each keeps its own type through the parcel round trip, so
     * changing one type means changing its write and read calls together.
     */
    private String resident_token;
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

    /**
     * Fields declared here, between accessors, are still part of the parcel layout. Their position
     * in the source has no effect; only their place in writeToParcel and the Parcel constructor
     * does.
     */
    private String resident_cny;
    private String invite_code;
    private int space_id;
    private int account_id;
    private int resident_number;

    public int getResident_contribut_id() {
        return resident_contribut_id;
    }

    public void setResident_contribut_id(int resident_contribut_id) {
        this.resident_contribut_id = resident_contribut_id;
    }

    /**
     * This field is written last and read last. A new field can be appended after it, provided
     * both methods gain the matching call at the same position.
     */
    private int resident_contribut_id;

    public int getResident_number() {
        return resident_number;
    }

    public void setResident_number(int resident_number) {
        this.resident_number = resident_number;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    private String create_time;
    private int status;

    public String getResident_name() {
        return resident_name;
    }

    public void setResident_name(String resident_name) {
        this.resident_name = resident_name;
    }

    /**
     * Written with writeDouble and read with readDouble. Reading it with any other width would
     * misalign every value that follows.
     */
    private double resident_token_total;
    private String resident_token_today;
    private int resident_rights_num;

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

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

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
     * Leaves every int at 0, the double at 0.0 and every String at null until setters assign them.
     */
    public ResidentDetail() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores values without names, so this sequence is the format itself. For
        // example, the int, String, String, int start must be matched call for call by the
        // constructor below.
        dest.writeInt(resident_id);
        dest.writeString(resident_avatar);
        dest.writeString(resident_name);
        dest.writeInt(resident_sex);
        dest.writeString(resident_birthday);
        dest.writeString(resident_constellation);
        dest.writeString(resident_autograph);
        dest.writeString(resident_token);
        dest.writeString(resident_cny);
        dest.writeString(invite_code);
        dest.writeInt(space_id);
        dest.writeInt(account_id);
        dest.writeInt(resident_number);
        dest.writeString(create_time);
        dest.writeInt(status);
        dest.writeDouble(resident_token_total);
        dest.writeString(resident_token_today);
        dest.writeInt(resident_rights_num);
        dest.writeInt(resident_contribut_id);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two same-typed reads, such as
     * space_id and account_id, would silently exchange their values. A type mismatch would shift
     * or corrupt everything after it. Strings written as null come back as null.
     */
    protected ResidentDetail(Parcel in) {
        resident_id = in.readInt();
        resident_avatar = in.readString();
        resident_name = in.readString();
        resident_sex = in.readInt();
        resident_birthday = in.readString();
        resident_constellation = in.readString();
        resident_autograph = in.readString();
        resident_token = in.readString();
        resident_cny = in.readString();
        invite_code = in.readString();
        space_id = in.readInt();
        account_id = in.readInt();
        resident_number = in.readInt();
        create_time = in.readString();
        status = in.readInt();
        resident_token_total = in.readDouble();
        resident_token_today = in.readString();
        resident_rights_num = in.readInt();
        resident_contribut_id = in.readInt();
    }

    /**
     * Android locates this public static final field by the name CREATOR when it unparcels a
     * ResidentDetail. createFromParcel simply delegates to the protected constructor.
     */
    public static final Creator<ResidentDetail> CREATOR = new Creator<ResidentDetail>() {
        @Override
        public ResidentDetail createFromParcel(Parcel in) {
            return new ResidentDetail(in);
        }

        @Override
        public ResidentDetail[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the platform to
            // fill when it unparcels arrays of this type.
            return new ResidentDetail[size];
        }
    };
}
