/*
 * Holds one coupon's fields and lets a coupon travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must visit the fields in the same order: eight
 * primitive fields first, then the nested Rights and Magicbox objects. CREATOR is what Android
 * calls to rebuild an instance through that constructor, and newArray serves typed array creation.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;

/**
 * coupon object
 */
public class Coupon implements Parcelable {
    private int coupon_id;         //优惠券ID
    private int coupon_type;       //优惠券类型
    private int account_id;        //用户ID
    private int space_id;          //空间优惠券的空间ID
    private int rights_id;         //NFT权益优惠券的rights_id
    private long start_time;        //优惠券开始时间
    private long end_time;          //优惠券结束时间
    private int coupon_status;     //优惠券状态

    /**
     * May be null: writeParcelable writes a null marker, and readParcelable returns null again on
     * the way back.
     */
    private Rights coupon_rights;  //NFT权益详情

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public Magicbox getCoupon_magicbox() {
        return coupon_magicbox;
    }

    public void setCoupon_magicbox(Magicbox coupon_magicbox) {
        this.coupon_magicbox = coupon_magicbox;
    }

    /**
     * Declared after its accessors, but the parcel order still puts this field last, after
     * coupon_rights.
     */
    private Magicbox coupon_magicbox; //盲盒详情

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(int coupon_status) {
        this.coupon_status = coupon_status;
    }

    public Rights getCoupon_rights() {
        return coupon_rights;
    }

    public void setCoupon_rights(Rights coupon_rights) {
        this.coupon_rights = coupon_rights;
    }

    /**
     * Leaves every int and long at zero and both nested objects null, so callers fill the coupon
     * through the setters.
     */
    public Coupon() {
    }

    @Override
    public int describeContents() {
        // Zero means no field of the coupon holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: any reorder, insertion or removal must be
        // mirrored in Coupon(Parcel), or each later value is read into the wrong field.
        dest.writeInt(this.coupon_id);
        dest.writeInt(this.coupon_type);
        dest.writeInt(this.account_id);
        dest.writeInt(this.space_id);
        dest.writeInt(this.rights_id);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.coupon_status);
        // writeParcelable stores the object's class name before its data, so the reader can find
        // the right Creator, and a null object survives the trip.
        dest.writeParcelable(this.coupon_rights, flags);
        dest.writeParcelable(this.coupon_magicbox, flags);
    }

    protected Coupon(Parcel in) {
        // Reads values back in exactly the order writeToParcel wrote them.
        this.coupon_id = in.readInt();
        this.coupon_type = in.readInt();
        this.account_id = in.readInt();
        this.space_id = in.readInt();
        this.rights_id = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.coupon_status = in.readInt();
        // The class loader is passed so readParcelable can resolve the app's Rights class and its
        // Creator.
        this.coupon_rights = in.readParcelable(Rights.class.getClassLoader());
        this.coupon_magicbox = in.readParcelable(Magicbox.class.getClassLoader());
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Coupon objects; newArray
     * only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
