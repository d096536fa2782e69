// Stand-in for FastBle (com.clj.fastble.exception.BleException): why a Bluetooth operation failed.
package com.clj.fastble.exception;

/**
 * Holds a failure code and description; only the description is readable.
 */
public class BleException {

    private final int mCode;
    private final String mDescription;

    public BleException(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "BleException { code=" + mCode + ", description='" + mDescription + "'}";
    }
}
