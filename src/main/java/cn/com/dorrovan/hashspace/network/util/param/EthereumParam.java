/*
 * Serializable, immutable holder for a single boolean named ignoreCache, set only by the
 * constructor and read through isIgnoreCache.
 */
package cn.com.dorrovan.hashspace.network.util.param;

import java.io.Serializable;

public class EthereumParam implements Serializable {
    private boolean ignoreCache;

    public EthereumParam(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }
}
