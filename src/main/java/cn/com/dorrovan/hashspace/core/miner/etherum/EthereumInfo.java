package cn.com.dorrovan.hashspace.core.miner.etherum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的以太坊信息, nested in DeviceInfo ("ethereum"). The app reads none of its fields; it only
 * travels with its DeviceInfo through Parcels.
 */
public class EthereumInfo implements Parcelable {

    public EthereumInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EthereumInfo(Parcel in) {
    }

    public static final Parcelable.Creator<EthereumInfo> CREATOR = new Parcelable.Creator<EthereumInfo>() {
        @Override
        public EthereumInfo createFromParcel(Parcel source) {
            return new EthereumInfo(source);
        }

        @Override
        public EthereumInfo[] newArray(int size) {
            return new EthereumInfo[size];
        }
    };
}
