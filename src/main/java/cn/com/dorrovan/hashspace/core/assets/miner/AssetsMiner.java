/*
 * Holds one miner record: three status codes, identity and display strings, token totals and a
 * rights count, with plain getters and setters and a lookup from status code to label. It
 * implements Parcelable so a record can travel inside an Intent. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position. The list
 * row binder reads the record for display and attaches it as an extra to its start and stop
 * broadcasts.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetsMiner implements Parcelable {
    /**
     * Status code. The values 0, 1, 2, 3, 10 and 11 have labels in getMiner_status_format and
     * layouts in the binder's showStatus. Any other code falls back to the unknown label and hides
     * all four action buttons.
     */
    private int miner_status;
    private int miner_bind_status;
    private int miner_action_status;

    /**
     * A value of -1 makes the list row skip all binding.
     */
    private int miner_id;
    /**
     * Shown in the row zero-padded to four digits, so 7 appears as ID: 0007.
     */
    private int miner_index;
    private String miner_name;
    /**
     * Passed through AppUtils.getHashImageUrl to build the image shown in the row and in the
     * enlarged dialog.
     */
    private String miner_hash;
    private String miner_picture;
    private String miner_race;
    private String miner_story;
    /**
     * The row truncates both token values to int before showing them, so 12.9 appears as 12.
     */
    private double miner_token_total;
    private double miner_token_today;
    private int miner_rights_num;

    /**
     * Maps miner_status to a display label. Each case returns directly, so only codes other than
     * 0, 1, 2, 3, 10 and 11 reach the fallback return at the end.
     */
    public String getMiner_status_format() {
        switch (miner_status) {
            case 0: {
                return "未使用";
            }
            case 1: {
                return "记账中";
            }
            case 2: {
                return "休息中";
            }

            case 3: {
                return "离线";
            }

            case 10: {
                return "放入中";
            }

            case 11: {
                return "取出中";
            }
        }
        return "未知";
    }

    public int getMiner_bind_status() {
        return miner_bind_status;
    }

    public void setMiner_bind_status(int miner_bind_status) {
        this.miner_bind_status = miner_bind_status;
    }

    public int getMiner_action_status() {
        return miner_action_status;
    }

    public void setMiner_action_status(int miner_action_status) {
        this.miner_action_status = miner_action_status;
    }

    public String getMiner_race() {
        return miner_race;
    }

    public void setMiner_race(String miner_race) {
        this.miner_race = miner_race;
    }

    public String getMiner_story() {
        return miner_story;
    }

    public void setMiner_story(String miner_story) {
        this.miner_story = miner_story;
    }

    public String getMiner_picture() {
        return miner_picture;
    }

    public void setMiner_picture(String miner_picture) {
        this.miner_picture = miner_picture;
    }

    public int getMiner_rights_num() {
        return miner_rights_num;
    }

    public void setMiner_rights_num(int miner_rights_num) {
        this.miner_rights_num = miner_rights_num;
    }

    public int getMiner_index() {
        return miner_index;
    }

    public void setMiner_index(int miner_index) {
        this.miner_index = miner_index;
    }

    public int getMiner_id() {
        return miner_id;
    }

    public void setMiner_id(int miner_id) {
        this.miner_id = miner_id;
    }

    public String getMiner_name() {
        return miner_name;
    }

    public void setMiner_name(String miner_name) {
        this.miner_name = miner_name;
    }

    public String getMiner_hash() {
        return miner_hash;
    }

    public void setMiner_hash(String miner_hash) {
        this.miner_hash = miner_hash;
    }

    public int getMiner_status() {
        return miner_status;
    }

    public void setMiner_status(int miner_status) {
        this.miner_status = miner_status;
    }

    public double getMiner_token_total() {
        return miner_token_total;
    }

    public void setMiner_token_total(double miner_token_total) {
        this.miner_token_total = miner_token_total;
    }

    public double getMiner_token_today() {
        return miner_token_today;
    }

    public void setMiner_token_today(double miner_token_today) {
        this.miner_token_today = miner_token_today;
    }

    /**
     * Leaves the ints and doubles at zero and the strings null until the setters run.
     */
    public AssetsMiner() {
    }

    /**
     * Writes the fields in a fixed order: five ints, five strings, two doubles, then one int.
     * Adding or reordering a field here needs the same change in the Parcel constructor, or every
     * later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(miner_status);
        parcel.writeInt(miner_bind_status);
        parcel.writeInt(miner_action_status);
        parcel.writeInt(miner_id);
        parcel.writeInt(miner_index);
        parcel.writeString(miner_name);
        parcel.writeString(miner_hash);
        parcel.writeString(miner_picture);
        parcel.writeString(miner_race);
        parcel.writeString(miner_story);
        parcel.writeDouble(miner_token_total);
        parcel.writeDouble(miner_token_today);
        parcel.writeInt(miner_rights_num);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild records from a Parcel.
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<AssetsMiner> CREATOR = new Creator<AssetsMiner>() {
        @Override
        public AssetsMiner createFromParcel(Parcel parcel) {
            return new AssetsMiner(parcel);
        }

        @Override
        public AssetsMiner[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array reading
            // expects.
            return new AssetsMiner[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected AssetsMiner(Parcel parcel) {
        miner_status = parcel.readInt();
        miner_bind_status = parcel.readInt();
        miner_action_status = parcel.readInt();
        miner_id = parcel.readInt();
        miner_index = parcel.readInt();
        miner_name = parcel.readString();
        miner_hash = parcel.readString();
        miner_picture = parcel.readString();
        miner_race = parcel.readString();
        miner_story = parcel.readString();
        miner_token_total = parcel.readDouble();
        miner_token_today = parcel.readDouble();
        miner_rights_num = parcel.readInt();
    }
}
