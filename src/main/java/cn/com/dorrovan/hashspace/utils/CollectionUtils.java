/*
 * Treats a null collection like an empty one, so callers can skip a separate null check.
 */
package cn.com.dorrovan.hashspace.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * 集合为 null 或没有元素
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
