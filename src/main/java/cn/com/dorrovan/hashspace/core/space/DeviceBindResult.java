/*
 * Holds the details returned for one device binding (device identity strings, account, space and
 * resident ids, two int timestamps and a list of residents) and carries them between Android
 * components as a Parcelable. Values are filled through the setters, or rebuilt from a Parcel by
 * CREATOR through the protected constructor. That constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.account.resident.Resident;

import java.util.List;

public class DeviceBindResult implements Parcelable {

    private int device_id;
    private String device_address;
    private int account_id;
    private String device_name;
    private String device_mac;
    private String device_sn;
    /**
     * bind_time and create_time are plain ints and travel through the parcel as 32-bit values, so
     * any timestamp stored here must fit that range.
     */
    private int bind_time;
    private int space_id;
    private int resident_id;
    private int create_time;
    /**
     * May be null, and stays null through the parcel round trip: writeTypedList writes a -1 count
     * for a null list, and createTypedArrayList turns that count back into null.
     */
    private List<Resident> residentlist;

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public List<Resident> getResidentlist() {
        return residentlist;
    }

    public void setResidentlist(List<Resident> residentlist) {
        this.residentlist = residentlist;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_address() {
        return device_address;
    }

    public void setDevice_address(String device_address) {
        this.device_address = device_address;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public int getBind_time() {
        return bind_time;
    }

    public void setBind_time(int bind_time) {
        this.bind_time = bind_time;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getResident_id() {
        return resident_id;
    }

    public void setResident_id(int resident_id) {
        this.resident_id = resident_id;
    }

    public DeviceBindResult() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: create_time and residentlist come
        // right after bind_time, and space_id and resident_id come last. The constructor below
        // mirrors this sequence, so a new field must go in at the same position in both methods,
        // or every later value is read from the wrong offset.
        dest.writeInt(this.device_id);
        dest.writeString(this.device_address);
        dest.writeInt(this.account_id);
        dest.writeString(this.device_name);
        dest.writeString(this.device_mac);
        dest.writeString(this.device_sn);
        dest.writeInt(this.bind_time);
        dest.writeInt(this.create_time);
        dest.writeTypedList(this.residentlist);
        dest.writeInt(this.space_id);
        dest.writeInt(this.resident_id);
    }

    protected DeviceBindResult(Parcel in) {
        this.device_id = in.readInt();
        this.device_address = in.readString();
        this.account_id = in.readInt();
        this.device_name = in.readString();
        this.device_mac = in.readString();
        this.device_sn = in.readString();
        this.bind_time = in.readInt();
        this.create_time = in.readInt();
        // Each Resident is rebuilt through Resident.CREATOR, so Resident must stay a Parcelable
        // whose own write and read orders match.
        this.residentlist = in.createTypedArrayList(Resident.CREATOR);
        this.space_id = in.readInt();
        this.resident_id = in.readInt();
    }

    public static final Parcelable.Creator<DeviceBindResult> CREATOR = new Parcelable.Creator<DeviceBindResult>() {
        @Override
        public DeviceBindResult createFromParcel(Parcel source) {
            return new DeviceBindResult(source);
        }

        @Override
        public DeviceBindResult[] newArray(int size) {
            return new DeviceBindResult[size];
        }
    };
}
