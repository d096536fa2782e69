package cn.com.dorrovan.hashspace.core.miner.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备钱包余额, nested in DeviceInfo ("walletAmount"). The app reads none of its fields; it only
 * travels with its DeviceInfo through Parcels.
 */
public class DeviceWalletAmountModel implements Parcelable {

    public DeviceWalletAmountModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DeviceWalletAmountModel(Parcel in) {
    }

    public static final Parcelable.Creator<DeviceWalletAmountModel> CREATOR = new Parcelable.Creator<DeviceWalletAmountModel>() {
        @Override
        public DeviceWalletAmountModel createFromParcel(Parcel source) {
            return new DeviceWalletAmountModel(source);
        }

        @Override
        public DeviceWalletAmountModel[] newArray(int size) {
            return new DeviceWalletAmountModel[size];
        }
    };
}
