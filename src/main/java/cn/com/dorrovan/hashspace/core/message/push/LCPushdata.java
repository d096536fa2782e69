package cn.com.dorrovan.hashspace.core.message.push;

import android.os.Parcel;

import cn.com.dorrovan.hashspace.core.message.LCMessage;

import java.io.Serializable;

/**
 * Carries the same fields as LCMessage and adds Serializable so push data can travel where
 * Serializable is required. Through a Parcel (MainInfo) it goes as LCMessage's fields and is read
 * back as an LCPushdata by its own CREATOR.
 */
public class LCPushdata extends LCMessage implements Serializable {

    public LCPushdata() {
    }

    protected LCPushdata(Parcel in) {
        super(in);
    }

    public static final Creator<LCPushdata> CREATOR = new Creator<LCPushdata>() {
        @Override
        public LCPushdata createFromParcel(Parcel source) {
            return new LCPushdata(source);
        }

        @Override
        public LCPushdata[] newArray(int size) {
            return new LCPushdata[size];
        }
    };
}
