/*
 * Holds one Magicbox record carried by a Coupon and lets it be passed through an Android Parcel.
 * writeToParcel writes the thirteen fields in declaration order, and the Parcel constructor, which
 * CREATOR calls when a parcel is unpacked, reads them back in the same order. The two sequences
 * must stay aligned because a Parcel records no field names, and a mismatch shifts every later
 * value. Getters and setters give plain access to each field.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.base.BasePictureBean;

import java.util.List;

class Magicbox implements Parcelable {

    private int magicbox_id;
    private String magicbox_title;
    private String magicbox_content;
    /**
     * The cost is held as a String while total and surplus are ints; the row binder shows both
     * cost and total by string concatenation.
     */
    private String magicbox_cost;
    private int magicbox_status;
    private int space_id;
    private int account_id;
    private String create_time;
    private String update_time;
    private String delete_time;
    private int magicbox_total;
    private int magicbox_surplus;
    private List<BasePictureBean> magicbox_picture;

    public int getMagicbox_id() {
        return magicbox_id;
    }

    public void setMagicbox_id(int magicbox_id) {
        this.magicbox_id = magicbox_id;
    }

    public String getMagicbox_title() {
        return magicbox_title;
    }

    public void setMagicbox_title(String magicbox_title) {
        this.magicbox_title = magicbox_title;
    }

    public String getMagicbox_content() {
        return magicbox_content;
    }

    public void setMagicbox_content(String magicbox_content) {
        this.magicbox_content = magicbox_content;
    }

    public String getMagicbox_cost() {
        return magicbox_cost;
    }

    public void setMagicbox_cost(String magicbox_cost) {
        this.magicbox_cost = magicbox_cost;
    }

    public int getMagicbox_status() {
        return magicbox_status;
    }

    public void setMagicbox_status(int magicbox_status) {
        this.magicbox_status = magicbox_status;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public int getMagicbox_total() {
        return magicbox_total;
    }

    public void setMagicbox_total(int magicbox_total) {
        this.magicbox_total = magicbox_total;
    }

    public int getMagicbox_surplus() {
        return magicbox_surplus;
    }

    public void setMagicbox_surplus(int magicbox_surplus) {
        this.magicbox_surplus = magicbox_surplus;
    }

    public List<BasePictureBean> getMagicbox_picture() {
        return magicbox_picture;
    }

    public void setMagicbox_picture(List<BasePictureBean> magicbox_picture) {
        this.magicbox_picture = magicbox_picture;
    }


    /**
     * Leaves ints at 0, and strings and the picture list null, until the setters fill them.
     */
    public Magicbox() {
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.magicbox_id);
        dest.writeString(this.magicbox_title);
        dest.writeString(this.magicbox_content);
        dest.writeString(this.magicbox_cost);
        dest.writeInt(this.magicbox_status);
        dest.writeInt(this.space_id);
        dest.writeInt(this.account_id);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.delete_time);
        dest.writeInt(this.magicbox_total);
        dest.writeInt(this.magicbox_surplus);
        // Written last with writeTypedList and read last with createTypedArrayList, so a null list
        // comes back as null and an empty one as empty.
        dest.writeTypedList(this.magicbox_picture);
    }

    /**
     * Reads each value with the call matching the one used to write it: readInt for int fields and
     * readString for string fields.
     */
    protected Magicbox(Parcel in) {
        this.magicbox_id = in.readInt();
        this.magicbox_title = in.readString();
        this.magicbox_content = in.readString();
        this.magicbox_cost = in.readString();
        this.magicbox_status = in.readInt();
        this.space_id = in.readInt();
        this.account_id = in.readInt();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.delete_time = in.readString();
        this.magicbox_total = in.readInt();
        this.magicbox_surplus = in.readInt();
        this.magicbox_picture = in.createTypedArrayList(BasePictureBean.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Magicbox objects and
     * arrays from a parcel; it delegates to the protected constructor.
     */
    public static final Parcelable.Creator<Magicbox> CREATOR = new Parcelable.Creator<Magicbox>() {
        @Override
        public Magicbox createFromParcel(Parcel source) {
            return new Magicbox(source);
        }

        @Override
        public Magicbox[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new Magicbox[size];
        }
    };
}
