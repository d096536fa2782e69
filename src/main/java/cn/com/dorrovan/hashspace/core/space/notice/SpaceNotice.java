/*
 * A data holder for one notice about a rights item, with a getter and setter for every field and
 * Parcelable support so it can be carried in an Intent or Bundle. writeToParcel and the Parcel
 * constructor move the same fields in the same order, and CREATOR rebuilds an instance from a
 * Parcel. NoticeListViewBinder reads the status, follow flag, follower count, coupon, title and
 * publisher lists, and writes back the follow flag and count.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.market.RightsIps;

import java.util.ArrayList;
import java.util.List;

public class SpaceNotice implements Parcelable {

    private int notice_id;
    private int rights_id;
    private String notice_title;
    private int notice_time;
    private String create_time;
    private String update_time;
    /**
     * An int that NoticeListViewBinder widens to long and formats for a status-2 notice with no
     * coupon.
     */
    private int start_time;
    private int end_time;
    private String rights_title;
    private String rights_content;
    private String rights_detail;
    private int rights_amount;
    private int ip_id;
    private String ip_name;
    private String ip_picture;
    /**
     * NoticeListViewBinder tells apart -1, 1 and 2, and treats any other value, including the
     * default 0, the same way.
     */
    private int notice_status;
    /**
     * 1 means followed. The follow button writes 1 on like and 0 on unlike, and any value other
     * than 1 shows as not followed.
     */
    private int is_rights_follow;
    /**
     * Changed on the client together with is_rights_follow: plus one on follow, minus one on
     * unfollow.
     */
    private int rights_follow_num;
    /**
     * May be null; when it is set, its start time replaces start_time in the list row for status
     * 2.
     */
    private Coupon coupon;
    /**
     * Publisher list that is read first; rights_ips below is used when this one is empty.
     */
    private List<RightsIps> ips;
    private List<RightsIps> rights_ips;

    public int getIs_rights_follow() {
        return is_rights_follow;
    }

    public void setIs_rights_follow(int is_rights_follow) {
        this.is_rights_follow = is_rights_follow;
    }

    public int getRights_follow_num() {
        return rights_follow_num;
    }

    public void setRights_follow_num(int rights_follow_num) {
        this.rights_follow_num = rights_follow_num;
    }

    public List<RightsIps> getIps() {
        return ips;
    }

    public void setIps(List<RightsIps> ips) {
        this.ips = ips;
    }

    public List<RightsIps> getRights_ips() {
        return rights_ips;
    }

    public void setRights_ips(List<RightsIps> rights_ips) {
        this.rights_ips = rights_ips;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public int getRights_id() {
        return rights_id;
    }

    public void setRights_id(int rights_id) {
        this.rights_id = rights_id;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public int getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(int notice_time) {
        this.notice_time = notice_time;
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

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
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

    public String getRights_detail() {
        return rights_detail;
    }

    public void setRights_detail(String rights_detail) {
        this.rights_detail = rights_detail;
    }

    public int getRights_amount() {
        return rights_amount;
    }

    public void setRights_amount(int rights_amount) {
        this.rights_amount = rights_amount;
    }

    public int getIp_id() {
        return ip_id;
    }

    public void setIp_id(int ip_id) {
        this.ip_id = ip_id;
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

    public int getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(int notice_status) {
        this.notice_status = notice_status;
    }

    /**
     * Leaves every int at 0 and every reference null, so a fresh notice shows as not followed with
     * status 0.
     */
    public SpaceNotice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.notice_id);
        dest.writeInt(this.rights_id);
        dest.writeString(this.notice_title);
        dest.writeInt(this.notice_time);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeInt(this.start_time);
        dest.writeInt(this.end_time);
        dest.writeString(this.rights_title);
        dest.writeString(this.rights_content);
        dest.writeString(this.rights_detail);
        dest.writeInt(this.rights_amount);
        dest.writeInt(this.ip_id);
        dest.writeString(this.ip_name);
        dest.writeString(this.ip_picture);
        dest.writeInt(this.notice_status);
        dest.writeInt(this.is_rights_follow);
        dest.writeInt(this.rights_follow_num);
        // Coupon is written through its own Parcelable implementation, and the caller's flags are
        // passed on.
        dest.writeParcelable(this.coupon, flags);
        // writeList encodes each element with Parcel's generic value writing, so RightsIps entries
        // must be of a type Parcel can write.
        dest.writeList(this.ips);
        dest.writeList(this.rights_ips);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; any mismatch would shift every
     * value read after it.
     */
    protected SpaceNotice(Parcel in) {
        this.notice_id = in.readInt();
        this.rights_id = in.readInt();
        this.notice_title = in.readString();
        this.notice_time = in.readInt();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.start_time = in.readInt();
        this.end_time = in.readInt();
        this.rights_title = in.readString();
        this.rights_content = in.readString();
        this.rights_detail = in.readString();
        this.rights_amount = in.readInt();
        this.ip_id = in.readInt();
        this.ip_name = in.readString();
        this.ip_picture = in.readString();
        this.notice_status = in.readInt();
        this.is_rights_follow = in.readInt();
        this.rights_follow_num = in.readInt();
        // Coupon's class loader is needed so the Parcel can find its CREATOR while unparceling.
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
        // Both lists are created here before readList fills them, so after a round trip ips and
        // rights_ips are never null, even if they were null when written.
        this.ips = new ArrayList<RightsIps>();
        in.readList(this.ips, RightsIps.class.getClassLoader());
        this.rights_ips = new ArrayList<RightsIps>();
        in.readList(this.rights_ips, RightsIps.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild notices; newArray supports
     * reading typed arrays of them.
     */
    public static final Parcelable.Creator<SpaceNotice> CREATOR = new Parcelable.Creator<SpaceNotice>() {
        @Override
        public SpaceNotice createFromParcel(Parcel source) {
            return new SpaceNotice(source);
        }

        @Override
        public SpaceNotice[] newArray(int size) {
            return new SpaceNotice[size];
        }
    };
}
