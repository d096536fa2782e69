/*
 * Describes a rights item with scalar fields, two lists of related objects, and poster and URL
 * strings, and turns itself into an Android Parcel. writeToParcel and the Parcel constructor
 * mirror each other over twenty-eight fields in one fixed order, and CREATOR hands the incoming
 * Parcel to that constructor. The two lists take different Parcel paths. rights_ips uses the
 * untyped writeList and readList pair, and rights_attachment uses writeTypedList and
 * createTypedArrayList, driven by RightsAttachment.CREATOR. The nested RightsPictureBean is a
 * separate parcelable made of two strings, built the same way.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.core.market.RightsIps;

import java.util.ArrayList;
import java.util.List;

public class Rights implements Parcelable {
    private int rights_id;
    private int rights_index;
    private int rights_type;
    private String rights_title;
    private String rights_content;
    private int rights_surplus;
    private int rights_total;
    private String rights_amount;
    private String rights_detail;
    /**
     * Numeric switch read by hasRightsDetailSwith, where only the value 1 counts as on.
     */
    private int rights_detail_switch;
    private int account_id;
    private int space_id;
    private int create_time;
    private int rights_follow;
    private int rights_follow_num;
    /**
     * Round-trips through writeList and readList, which store each element with its class so it
     * can be re-created; a null list comes back as an empty ArrayList, because the Parcel
     * constructor creates one before reading.
     */
    private List<RightsIps> rights_ips;
    /**
     * Written as a typed list, so elements carry no class name and are re-created through
     * RightsAttachment.CREATOR; unlike rights_ips, a null list is read back as null.
     */
    private List<RightsAttachment> rights_attachment;
    /**
     * This and the other price or amount strings are passed through unchanged; this class never
     * parses or formats them.
     */
    private String avg_price;
    private int is_follow;
    private int rights_publish_count;
    private int rights_hold_count;
    private String rights_hold_count_price;
    private String creation_time;
    private String creation_name;
    private String new_sold_price;
    private String poster_picture;
    private String poster_origin_picture;
    private String rights_details_url;

    public int getRights_hold_count() {
        return rights_hold_count;
    }

    public void setRights_hold_count(int rights_hold_count) {
        this.rights_hold_count = rights_hold_count;
    }

    public String getRights_hold_count_price() {
        return rights_hold_count_price;
    }

    public void setRights_hold_count_price(String rights_hold_count_price) {
        this.rights_hold_count_price = rights_hold_count_price;
    }

    public int getRights_publish_count() {
        return rights_publish_count;
    }

    public void setRights_publish_count(int rights_publish_count) {
        this.rights_publish_count = rights_publish_count;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getCreation_name() {
        return creation_name;
    }

    public void setCreation_name(String creation_name) {
        this.creation_name = creation_name;
    }

    public String getRights_details_url() {
        return rights_details_url;
    }

    public void setRights_details_url(String rights_details_url) {
        this.rights_details_url = rights_details_url;
    }

    public String getPoster_origin_picture() {
        return poster_origin_picture;
    }

    public void setPoster_origin_picture(String poster_origin_picture) {
        this.poster_origin_picture = poster_origin_picture;
    }

    public String getPoster_picture() {
        return poster_picture;
    }

    public void setPoster_picture(String poster_picture) {
        this.poster_picture = poster_picture;
    }

    public String getNew_sold_price() {
        return new_sold_price;
    }

    public void setNew_sold_price(String new_sold_price) {
        this.new_sold_price = new_sold_price;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public List<RightsIps> getRights_ips() {
        return rights_ips;
    }

    public void setRights_ips(List<RightsIps> rights_ips) {
        this.rights_ips = rights_ips;
    }

    public List<RightsAttachment> getRights_attachment() {
        return rights_attachment;
    }

    public void setRights_attachment(List<RightsAttachment> rights_attachment) {
        this.rights_attachment = rights_attachment;
    }

    public int getRights_detail_switch() {
        return rights_detail_switch;
    }

    public void setRights_detail_switch(int rights_detail_switch) {
        this.rights_detail_switch = rights_detail_switch;
    }

    /**
     * True only when rights_detail_switch equals 1; 0, 2 or a negative value all give false, as
     * does the default 0 of a newly constructed instance.
     */
    public boolean hasRightsDetailSwith() {
        return rights_detail_switch == 1;
    }

    public int getRights_index() {
        return rights_index;
    }

    public void setRights_index(int rights_index) {
        this.rights_index = rights_index;
    }

    public int getRights_follow() {
        return rights_follow;
    }

    public void setRights_follow(int rights_follow) {
        this.rights_follow = rights_follow;
    }

    public int getRights_follow_num() {
        return rights_follow_num;
    }

    public void setRights_follow_num(int rights_follow_num) {
        this.rights_follow_num = rights_follow_num;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public int getRights_type() {
        return rights_type;
    }

    public void setRights_type(int rights_type) {
        this.rights_type = rights_type;
    }

    public String getRights_title() {
        return rights_title;
    }

    public void setRights_title(String rights_title) {
        this.rights_title = rights_title;
    }

    public String getRights_content() {
        return rights_content;
    }

    public void setRights_content(String rights_content) {
        this.rights_content = rights_content;
    }

    public int getRights_surplus() {
        return rights_surplus;
    }

    public void setRights_surplus(int rights_surplus) {
        this.rights_surplus = rights_surplus;
    }

    public int getRights_total() {
        return rights_total;
    }

    public void setRights_total(int rights_total) {
        this.rights_total = rights_total;
    }

    public String getRights_amount() {
        return rights_amount;
    }

    public void setRights_amount(String rights_amount) {
        this.rights_amount = rights_amount;
    }

    public String getRights_detail() {
        return rights_detail;
    }

    public void setRights_detail(String rights_detail) {
        this.rights_detail = rights_detail;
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

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    /**
     * Leaves every int at 0 and every reference at null, both lists included; the Parcel
     * constructor differs, because it gives rights_ips an empty list.
     */
    public Rights() {
    }

    /**
     * This sequence defines the layout that Rights(Parcel) reads back. The two lists sit in the
     * middle, so changing how either one is written shifts every later int and string, and the
     * reader must change to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rights_id);
        dest.writeInt(this.rights_index);
        dest.writeInt(this.rights_type);
        dest.writeString(this.rights_title);
        dest.writeString(this.rights_content);
        dest.writeInt(this.rights_surplus);
        dest.writeInt(this.rights_total);
        dest.writeString(this.rights_amount);
        dest.writeString(this.rights_detail);
        dest.writeInt(this.rights_detail_switch);
        dest.writeInt(this.account_id);
        dest.writeInt(this.space_id);
        dest.writeInt(this.create_time);
        dest.writeInt(this.rights_follow);
        dest.writeInt(this.rights_follow_num);
        // Writes the size and then each element through writeValue, so elements must be a type
        // Parcel can write by value, such as a Parcelable; a null list writes a size of -1.
        dest.writeList(this.rights_ips);
        // Writes the size and then each element's own writeToParcel output with no class name,
        // which is why reading relies on RightsAttachment.CREATOR.
        dest.writeTypedList(this.rights_attachment);
        dest.writeString(this.avg_price);
        dest.writeInt(this.is_follow);
        dest.writeInt(this.rights_publish_count);
        dest.writeInt(this.rights_hold_count);
        dest.writeString(this.rights_hold_count_price);
        dest.writeString(this.creation_time);
        dest.writeString(this.creation_name);
        dest.writeString(this.new_sold_price);
        dest.writeString(this.poster_picture);
        dest.writeString(this.poster_origin_picture);
        dest.writeString(this.rights_details_url);
    }

    /**
     * Mirrors writeToParcel: each read matches the type and position of the write at the same
     * step, and CREATOR.createFromParcel calls it.
     */
    protected Rights(Parcel in) {
        this.rights_id = in.readInt();
        this.rights_index = in.readInt();
        this.rights_type = in.readInt();
        this.rights_title = in.readString();
        this.rights_content = in.readString();
        this.rights_surplus = in.readInt();
        this.rights_total = in.readInt();
        this.rights_amount = in.readString();
        this.rights_detail = in.readString();
        this.rights_detail_switch = in.readInt();
        this.account_id = in.readInt();
        this.space_id = in.readInt();
        this.create_time = in.readInt();
        this.rights_follow = in.readInt();
        this.rights_follow_num = in.readInt();
        // readList adds into an existing list instead of returning one, so a fresh ArrayList must
        // be in place first; this also makes a null written list come back empty.
        this.rights_ips = new ArrayList<RightsIps>();
        // The RightsIps class loader lets readList resolve the element classes that writeList
        // stored.
        in.readList(this.rights_ips, RightsIps.class.getClassLoader());
        // Uses RightsAttachment.CREATOR directly because the typed write stored no class names; a
        // stored size of -1 gives null rather than an empty list.
        this.rights_attachment = in.createTypedArrayList(RightsAttachment.CREATOR);
        this.avg_price = in.readString();
        this.is_follow = in.readInt();
        this.rights_publish_count = in.readInt();
        this.rights_hold_count = in.readInt();
        this.rights_hold_count_price = in.readString();
        this.creation_time = in.readString();
        this.creation_name = in.readString();
        this.new_sold_price = in.readString();
        this.poster_picture = in.readString();
        this.poster_origin_picture = in.readString();
        this.rights_details_url = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by the framework through the name CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Rights> CREATOR = new Parcelable.Creator<Rights>() {
        @Override
        public Rights createFromParcel(Parcel source) {
            return new Rights(source);
        }

        @Override
        public Rights[] newArray(int size) {
            return new Rights[size];
        }
    };

    /**
     * A parcelable pair of strings; its parcel holds name and then url, and either may be null.
     */
    public static class RightsPictureBean implements Parcelable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public RightsPictureBean() {
        }

        /**
         * Writes name before url, and the Parcel constructor reads them back in that order, so
         * swapping one side alone would exchange the two values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        protected RightsPictureBean(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds RightsPictureBean instances and arrays of them; the framework looks it up by
         * the name CREATOR on this nested class.
         */
        public static final Creator<RightsPictureBean> CREATOR = new Creator<RightsPictureBean>() {
            @Override
            public RightsPictureBean createFromParcel(Parcel source) {
                return new RightsPictureBean(source);
            }

            @Override
            public RightsPictureBean[] newArray(int size) {
                return new RightsPictureBean[size];
            }
        };
    }

}
