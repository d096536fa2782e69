/*
 * Null-or-empty check for any collection, where null counts as empty.
 */
package cn.com.dorrovan.hashspace.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
