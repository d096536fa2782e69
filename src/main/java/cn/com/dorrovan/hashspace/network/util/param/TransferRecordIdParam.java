/*
 * Serializable, immutable holder for a single string id, set in the constructor and read through
 * getId.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class TransferRecordIdParam implements Serializable {
    private String id;

    public TransferRecordIdParam(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
