/*
 * Models one in-app message that can be passed between components as a Parcelable and stored
 * through LCMessageCursor. The Type and Group enums map the raw int fields to named constants,
 * falling back to UNKNOWN for any id they do not list. isSupportType and isSupportTypeByMarket
 * classify a message by its int type. writeToParcel and the Parcel constructor must read and write
 * the same fields in the same order. Adding a field means updating both together.
 */
package cn.com.dorrovan.hashspace.core.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;

import java.util.Date;

public class LCMessage implements Parcelable {
    /**
     * id has package access so that LCMessageCursor can assign the stored id directly after a put.
     */
    long id;

    private int space_id;
    private int account_id;

    private int message_id;
    private int group;
    private long create_time;
    private int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * date is kept apart from create_time. Both are parcelled and stored independently, and
     * neither is derived from the other here.
     */
    private Date date;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * left, alpha, coupon and resident_rights travel through the parcel but are not written by
     * LCMessageCursor.put.
     */
    private boolean left;

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    private int type;
    private String title;

    private float alpha;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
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

    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    private ResidentRights resident_rights;

    public ResidentRights getResident_rights() {
        return resident_rights;
    }

    public void setResident_rights(ResidentRights resident_rights) {
        this.resident_rights = resident_rights;
    }

    /**
     * Returns true for 14 of the 17 Type ids. UNKNOWN (0), MSG_MINER_OUTPUT_ALLOW (13) and
     * MSG_MINER_OUTPUT_FAIL (16) give false, as does any id missing from Type, such as 8.
     */
    public boolean isSupportType() {
        return getType() == Type.MSG_MINING.getTypeId() || getType() == Type.MSG_COUPON.getTypeId() ||
                getType() == Type.MSG_RIGHTS_BOUGHT.getTypeId() ||
                getType() == Type.MSG_RIGHTS_SELLING.getTypeId() ||
                getType() == Type.MSG_RIGHTS_SOLD.getTypeId() ||
                getType() == Type.MSG_MINE_EMPTY.getTypeId() ||
                getType() == Type.MSG_MINE_ADD.getTypeId() ||
                getType() == Type.MSG_RESIDENT_MINING_TOKEN.getTypeId() ||
                getType() == Type.MSG_RESIDENT_MINING_COUPON.getTypeId() ||
                getType() == Type.MSG_RESIDENT_RIGHTS_START_SELL.getTypeId() ||
                getType() == Type.MSG_RESIDENT_PARTY_START.getTypeId() ||
                getType() == Type.MSG_MINER_INPUT_SUCCESS.getTypeId() ||
                getType() == Type.MSG_MINER_OUTPUT_SUCCESS.getTypeId() ||
                getType() == Type.MSG_MINER_OUTPUT_REJECT.getTypeId();

    }

    public boolean isNotSupportType() {
        return !isSupportType();
    }

    /**
     * A narrower subset: only types 3, 4 and 5 return true. Each of them also passes
     * isSupportType.
     */
    public boolean isSupportTypeByMarket() {
        return getType() == Type.MSG_RIGHTS_BOUGHT.getTypeId() ||
                getType() == Type.MSG_RIGHTS_SELLING.getTypeId() ||
                getType() == Type.MSG_RIGHTS_SOLD.getTypeId();
    }

    /**
     * Group ids 0 to 5 map the int group field to a named group. Id 0 is both the UNKNOWN constant
     * and the fallback.
     */
    public enum Group {
        UNKNOWN(0, "全部"),
        MAIN_PAGE(1, "首页"),
        MARKET(2, "市集"),
        RESIDENT(3, "个人消息"),
        PUSH(4, "Push"),
        MINER(5, "精灵消息");

        private int typeId;
        private final String typeName;

        Group(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * A linear scan over values(). An unlisted id such as 9 returns UNKNOWN rather than null,
         * so callers never get null.
         */
        public static Group fromTypeId(int typeId) {
            for (Group type : values()) {
                if (type.typeId == typeId) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Type ids are not contiguous: 8, 9, 14, 15 and 17 to 999 are unused. Code must therefore look
     * ids up through fromTypeId, not through ordinal().
     */
    public enum Type {
        UNKNOWN(0, "unknown"),
        MSG_MINING(1, "精灵挖到了星钻"),
        MSG_COUPON(2, "精灵挖到了Coupon权益券"),
        MSG_RIGHTS_BOUGHT(3, "买到了一手/二手权益"),
        MSG_RIGHTS_SELLING(4, "开始出售二手权益"),
        MSG_RIGHTS_SOLD(5, "已出售二手权益"),
        MSG_MINE_EMPTY(6, "矿池挖空了"),
        MSG_MINE_ADD(7, "矿池增加了"),
        MSG_MINER_INPUT_SUCCESS(10, "精灵放入成功"),
        MSG_MINER_OUTPUT_SUCCESS(11, "精灵取出成功"),
        MSG_MINER_OUTPUT_REJECT(12, "精灵取出拒绝"),
        MSG_MINER_OUTPUT_ALLOW(13, "精灵同意取出"),
        MSG_MINER_OUTPUT_FAIL(16, "精灵取出失败"),
        MSG_RESIDENT_MINING_COUPON(1000, "个人消息：精灵挖到了权益"),
        MSG_RESIDENT_MINING_TOKEN(1001, "个人消息：精灵挖到了星钻"),
        MSG_RESIDENT_RIGHTS_START_SELL(1002, "个人消息：用户的XXX权益开始出售"),
        MSG_RESIDENT_PARTY_START(1003, "用户关注的XXX活动开始了");

        private int typeId;
        private final String typeName;

        Type(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Same fallback rule as Group.fromTypeId. For example, fromTypeId(1001) returns
         * MSG_RESIDENT_MINING_TOKEN, and fromTypeId(14) returns UNKNOWN.
         */
        public static Type fromTypeId(int typeId) {
            for (Type type : values()) {
                if (type.typeId == typeId) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.space_id);
        dest.writeInt(this.account_id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.message_id);
        dest.writeInt(this.group);
        dest.writeLong(this.create_time);
        dest.writeInt(this.unread);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null. Both
        // sides rely on this sentinel.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        // The boolean is written as one byte; reading treats any non-zero byte as true.
        dest.writeByte(this.left ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.alpha);
        // Nested Parcelables are written with their class names. The reading side passes each
        // class's own loader to recreate them.
        dest.writeParcelable(this.coupon, flags);
        dest.writeParcelable(this.resident_rights, flags);
    }

    public LCMessage() {
    }

    /**
     * The read order mirrors writeToParcel field for field. Any mismatch shifts every later value,
     * for example reading title bytes as message_id.
     */
    protected LCMessage(Parcel in) {
        this.id = in.readLong();
        this.space_id = in.readInt();
        this.account_id = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.message_id = in.readInt();
        this.group = in.readInt();
        this.create_time = in.readLong();
        this.unread = in.readInt();
        long tmpDate = in.readLong();

        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.left = in.readByte() != 0;
        this.alpha = in.readFloat();
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
        this.resident_rights = in.readParcelable(ResidentRights.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild messages and message arrays from a Parcel.
     */
    public static final Parcelable.Creator<LCMessage> CREATOR = new Parcelable.Creator<LCMessage>() {
        @Override
        public LCMessage createFromParcel(Parcel source) {
            return new LCMessage(source);
        }

        @Override
        public LCMessage[] newArray(int size) {
            return new LCMessage[size];
        }
    };
}
