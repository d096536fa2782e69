package cn.com.dorrovan.hashspace.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片. src is the picture of an attachment, url the picture of a magic box.
 */
public class BasePictureBean implements Parcelable {

    private String src;
    private String url;

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    public BasePictureBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as src, then url; BasePictureBean(Parcel) reads them in the same order.
        dest.writeString(this.src);
        dest.writeString(this.url);
    }

    protected BasePictureBean(Parcel in) {
        this.src = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<BasePictureBean> CREATOR = new Parcelable.Creator<BasePictureBean>() {
        @Override
        public BasePictureBean createFromParcel(Parcel source) {
            return new BasePictureBean(source);
        }

        @Override
        public BasePictureBean[] newArray(int size) {
            return new BasePictureBean[size];
        }
    };
}
