/*
 * Bundles a list of spaces, their image URLs, the index of the selected space, a push payload and
 * a resident into one Parcelable. getPositionItem combines spaces and position to give the
 * selected space, and the pager adapter reads both the list and the index. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.message.push.LCPushdata;
import cn.com.dorrovan.hashspace.utils.ListUtils;

import java.util.ArrayList;

/**
 * main info ,which include spaces and their pictures list
 *
 */
public class MainInfo implements Parcelable {

    private ArrayList<Space> spaces;


    private ArrayList<String> spaceImgUrls;

    /**
     * Index into spaces used by getPositionItem. It starts at 0 and is not checked against the
     * list size when set.
     */
    private int position;
    private LCPushdata lcPushdata;
    private Resident resident;

    public Resident getResident() {
        return resident;
    }

    public void setResident(Resident resident) {
        this.resident = resident;
    }

    public LCPushdata getLcPushdata() {
        return lcPushdata;
    }

    public void setLcPushdata(LCPushdata lcPushdata) {
        this.lcPushdata = lcPushdata;
    }

    /**
     * @return the spaceImgUrls
     */
    public ArrayList<String> getSpaceImgUrls() {
        return spaceImgUrls;
    }

    /**
     * @param spaceImgUrls the spaceImgUrls to set
     */
    public void setSpaceImgUrls(ArrayList<String> spaceImgUrls) {
        this.spaceImgUrls = spaceImgUrls;
    }

    /**
     * @return the spaces
     */
    public ArrayList<Space> getSpaces() {
        return spaces;
    }

    /**
     * @param spaces the spaces to set
     */
    public void setSpaces(ArrayList<Space> spaces) {
        this.spaces = spaces;
    }


    public Space getPositionItem(){
        // Returns null when ListUtils reports the list empty. Otherwise position must lie between
        // 0 and size minus one, or ArrayList.get throws IndexOutOfBoundsException; for example,
        // position 3 with two spaces throws.
        if(ListUtils.isEmpty(spaces)){
            return null;
        }
        return spaces.get(position);
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }


    public MainInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.spaces);
        dest.writeStringList(this.spaceImgUrls);
        dest.writeInt(this.position);
        // lcPushdata goes as a Parcelable: Java serialization would drop the fields it inherits
        // from LCMessage, which is not Serializable.
        dest.writeParcelable(this.lcPushdata, flags);
        // The resident is written as a Parcelable together with its class name, so the reader
        // needs only a class loader, and a null resident reads back as null.
        dest.writeParcelable(resident, flags);
    }

    protected MainInfo(Parcel in) {
        this.spaces = in.createTypedArrayList(Space.CREATOR);
        this.spaceImgUrls = in.createStringArrayList();
        this.position = in.readInt();
        this.lcPushdata = in.readParcelable(LCPushdata.class.getClassLoader());
        this.resident = in.readParcelable(Resident.class.getClassLoader());
    }

    public static final Creator<MainInfo> CREATOR = new Creator<MainInfo>() {
        @Override
        public MainInfo createFromParcel(Parcel source) {
            return new MainInfo(source);
        }

        @Override
        public MainInfo[] newArray(int size) {
            return new MainInfo[size];
        }
    };
}
