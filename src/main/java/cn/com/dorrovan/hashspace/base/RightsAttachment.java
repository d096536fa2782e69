package cn.com.dorrovan.hashspace.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权益附件. Its picture may be null, in which case the callers show a placeholder.
 */
public class RightsAttachment implements Parcelable {

    private BasePictureBean picture;

    public BasePictureBean getPicture() {
        return picture;
    }

    public RightsAttachment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null picture is recorded by writeParcelable and read back as null.
        dest.writeParcelable(this.picture, flags);
    }

    protected RightsAttachment(Parcel in) {
        this.picture = in.readParcelable(BasePictureBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RightsAttachment> CREATOR = new Parcelable.Creator<RightsAttachment>() {
        @Override
        public RightsAttachment createFromParcel(Parcel source) {
            return new RightsAttachment(source);
        }

        @Override
        public RightsAttachment[] newArray(int size) {
            return new RightsAttachment[size];
        }
    };
}
