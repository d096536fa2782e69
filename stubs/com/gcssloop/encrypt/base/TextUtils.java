// Stand-in for Encrypt (com.gcssloop.encrypt.base.TextUtils): text checks.
package com.gcssloop.encrypt.base;

public class TextUtils {

    private TextUtils() {
    }

    /** True for null or a text of length 0. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
