/*
 * Holds one record of flat fields plus a nested Rights object, with a getter and setter for each
 * field and two helpers that format the buy and sell prices. It also turns itself into an Android
 * Parcel so it can be passed between components. writeToParcel and the Parcel constructor handle
 * the same twenty-three fields in the same order, and CREATOR is the hook the framework calls to
 * rebuild instances. The nested Rights value is written with writeParcelable, so its own parcel
 * layout sits inside this one. Prices are stored as strings and are parsed into numbers only by
 * getShowSellPrice and getShowBuyPrice.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.utils.PriceUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;

public class ResidentRights implements Parcelable {
    private int resident_rights_id;
    private int offset;
    private String rights_hash;
    private int rights_id;
    private int rights_index;
    private int account_id;
    private String account_name;
    private int resident_id;
    private String redeem_code;
    private int create_time;
    /**
     * Carried whole inside this record's parcel; a null value is written as null and read back as
     * null.
     */
    private Rights rights;
    /**
     * Buy and sell prices are stored as text; the getShow helpers parse them as doubles, so any
     * non-empty value must be numeric.
     */
    private String buy_price;
    private String sell_price;
    private String rights_probability;
    private String my_quoted_price_max;
    private String quoted_price;
    private String resident_rights_sell_url;
    private String resident_rights_track_url;
    private String resident_rights_pay_url;
    private int redeem_code_lock;
    private int rights_status;
    private int resident_rights_follow_count;
    private int is_resident_rights_follow;

    public int getRights_status() {
        return rights_status;
    }

    public void setRights_status(int rights_status) {
        this.rights_status = rights_status;
    }

    public String getResident_rights_pay_url() {
        return resident_rights_pay_url;
    }

    public void setResident_rights_pay_url(String resident_rights_pay_url) {
        this.resident_rights_pay_url = resident_rights_pay_url;
    }

    public String getResident_rights_track_url() {
        return resident_rights_track_url;
    }

    public void setResident_rights_track_url(String resident_rights_track_url) {
        this.resident_rights_track_url = resident_rights_track_url;
    }

    public String getQuoted_price() {
        return quoted_price;
    }

    public void setQuoted_price(String quoted_price) {
        this.quoted_price = quoted_price;
    }

    public String getResident_rights_sell_url() {
        return resident_rights_sell_url;
    }

    public void setResident_rights_sell_url(String resident_rights_sell_url) {
        this.resident_rights_sell_url = resident_rights_sell_url;
    }

    public String getMy_quoted_price_max() {
        return my_quoted_price_max;
    }

    public void setMy_quoted_price_max(String my_quoted_price_max) {
        this.my_quoted_price_max = my_quoted_price_max;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getResident_rights_follow_count() {
        return resident_rights_follow_count;
    }

    public void setResident_rights_follow_count(int resident_rights_follow_count) {
        this.resident_rights_follow_count = resident_rights_follow_count;
    }

    public int getIs_resident_rights_follow() {
        return is_resident_rights_follow;
    }

    public void setIs_resident_rights_follow(int is_resident_rights_follow) {
        this.is_resident_rights_follow = is_resident_rights_follow;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getRights_index() {
        return rights_index;
    }

    public void setRights_index(int rights_index) {
        this.rights_index = rights_index;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getRights_probability() {
        return rights_probability;
    }

    /**
     * Parses sell_price as a double and returns the result formatted by
     * PriceUtil.convertUnitTenThousand; if StringUtil.isEmpty accepts the raw value, that value is
     * returned unchanged, so callers may get the raw field rather than formatted text.
     */
    public String getShowSellPrice() {
        // The check runs before parsing so that values StringUtil.isEmpty flags never reach
        // Double.parseDouble, which throws for both an empty string and null.
        if (StringUtil.isEmpty(sell_price)) {
            return sell_price;
        }
        // For example "25000" becomes 25000.0 before PriceUtil formats it, while a non-empty,
        // non-numeric string such as "abc" makes Double.parseDouble throw NumberFormatException.
        return PriceUtil.convertUnitTenThousand(Double.parseDouble(sell_price));
    }

    /**
     * Follows the same steps as getShowSellPrice for buy_price: a value StringUtil.isEmpty accepts
     * is returned unchanged, and anything else is parsed as a double and formatted by
     * PriceUtil.convertUnitTenThousand.
     */
    public String getShowBuyPrice() {
        if (StringUtil.isEmpty(buy_price)) {
            return buy_price;
        }
        return PriceUtil.convertUnitTenThousand(Double.parseDouble(buy_price));
    }

    public void setRights_probability(String rights_probability) {
        this.rights_probability = rights_probability;
    }

    public int getRedeem_code_lock() {
        return redeem_code_lock;
    }

    public void setRedeem_code_lock(int redeem_code_lock) {
        this.redeem_code_lock = redeem_code_lock;
    }

    public void setRights(Rights rights) {
        this.rights = rights;
    }

    public Rights getRights() {
        return rights;
    }

    public int getResident_rights_id() {
        return resident_rights_id;
    }

    public void setResident_rights_id(int resident_rights_id) {
        this.resident_rights_id = resident_rights_id;
    }

    public String getRights_hash() {
        return rights_hash;
    }

    public void setRights_hash(String rights_hash) {
        this.rights_hash = rights_hash;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    public String getRedeem_code() {
        return redeem_code;
    }

    public void setRedeem_code(String redeem_code) {
        this.redeem_code = redeem_code;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    /**
     * Leaves every int at 0 and every reference, including rights, at null; fields are filled in
     * through the setters.
     */
    public ResidentRights() {
    }

    /**
     * The order of writes here is the parcel layout. The Parcel constructor must read the same
     * types in the same order, so adding, removing or reordering a field means editing both places
     * together, or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel positions are implicit, so this int is found again only because the constructor
        // also reads an int first.
        dest.writeInt(this.resident_rights_id);
        dest.writeInt(this.offset);
        dest.writeString(this.rights_hash);
        dest.writeInt(this.rights_id);
        dest.writeInt(this.rights_index);
        dest.writeInt(this.account_id);
        dest.writeString(this.account_name);
        dest.writeInt(this.resident_id);
        dest.writeString(this.redeem_code);
        dest.writeInt(this.create_time);
        // Writes the nested Rights with its class name and its own writeToParcel output, passing
        // the same flags down; a null value is recorded as null.
        dest.writeParcelable(this.rights, flags);
        dest.writeString(this.buy_price);
        dest.writeString(this.sell_price);
        dest.writeString(this.rights_probability);
        dest.writeString(this.my_quoted_price_max);
        dest.writeString(this.quoted_price);
        dest.writeString(this.resident_rights_sell_url);
        dest.writeString(this.resident_rights_track_url);
        dest.writeString(this.resident_rights_pay_url);
        dest.writeInt(this.redeem_code_lock);
        dest.writeInt(this.rights_status);
        dest.writeInt(this.resident_rights_follow_count);
        dest.writeInt(this.is_resident_rights_follow);
    }

    /**
     * Rebuilds an instance by reading back exactly what writeToParcel wrote, in the same order;
     * CREATOR.createFromParcel reaches it.
     */
    protected ResidentRights(Parcel in) {
        this.resident_rights_id = in.readInt();
        this.offset = in.readInt();
        this.rights_hash = in.readString();
        this.rights_id = in.readInt();
        this.rights_index = in.readInt();
        this.account_id = in.readInt();
        this.account_name = in.readString();
        this.resident_id = in.readInt();
        this.redeem_code = in.readString();
        this.create_time = in.readInt();
        // The Rights class loader lets readParcelable resolve the class name stored by
        // writeParcelable and find Rights.CREATOR.
        this.rights = in.readParcelable(Rights.class.getClassLoader());
        this.buy_price = in.readString();
        this.sell_price = in.readString();
        this.rights_probability = in.readString();
        this.my_quoted_price_max = in.readString();
        this.quoted_price = in.readString();
        this.resident_rights_sell_url = in.readString();
        this.resident_rights_track_url = in.readString();
        this.resident_rights_pay_url = in.readString();
        this.redeem_code_lock = in.readInt();
        this.rights_status = in.readInt();
        this.resident_rights_follow_count = in.readInt();
        this.is_resident_rights_follow = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special content flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by the exact name CREATOR; createFromParcel hands the Parcel
     * to the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ResidentRights> CREATOR = new Parcelable.Creator<ResidentRights>() {
        @Override
        public ResidentRights createFromParcel(Parcel source) {
            return new ResidentRights(source);
        }

        @Override
        public ResidentRights[] newArray(int size) {
            return new ResidentRights[size];
        }
    };
}
