/*
 * Wraps one LCMessage so it can travel in a Parcel. writeToParcel stores the message with
 * writeParcelable, and the protected constructor, reached through CREATOR, reads it back. Write
 * and read must stay matched, one parcelable each.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.message.LCMessage;

public class ResidentMessage implements Parcelable {

    public static final Creator<ResidentMessage> CREATOR = new Creator<ResidentMessage>() {
        @Override
        public ResidentMessage createFromParcel(Parcel in) {
            return new ResidentMessage(in);
        }

        @Override
        public ResidentMessage[] newArray(int size) {
            return new ResidentMessage[size];
        }
    };

    private LCMessage message;

    public LCMessage getMessage() {
        return message;
    }

    public void setMessage(LCMessage message) {
        this.message = message;
    }

    public ResidentMessage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.message, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ResidentMessage(Parcel in) {
        // The class loader lets the Parcel instantiate the LCMessage class named in the data; a
        // null message written by writeParcelable reads back as null.
        this.message = in.readParcelable(LCMessage.class.getClassLoader());
    }
}
