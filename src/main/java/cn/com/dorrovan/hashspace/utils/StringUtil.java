/*
 * Null-safe emptiness checks for strings; a string of only whitespace counts as non-empty.
 */
package cn.com.dorrovan.hashspace.utils;

public class StringUtil {

    /**
     * 字符串为 null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
