package cn.com.dorrovan.hashspace.utils.dao;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.core.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * 本地数据库 (messages and keystores). The store is opened on the first get(), not at app start,
 * so only the screens that use it need ObjectBox's native library.
 */
public class ObjectBox {

    private static BoxStore boxStore;

    private ObjectBox() {
    }

    public static synchronized BoxStore get() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(App.getInstance()).build();
        }
        return boxStore;
    }
}
