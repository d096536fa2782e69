// Stand-in for FastBle (com.clj.fastble.scan.BleScanRuleConfig): what a scan looks for. Only the
// service UUIDs matter here: a scan finds only devices offering one of them. A scan here ends as
// soon as it has looked at the devices in range, so the timeout and the auto-connect flag change
// nothing.
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private final UUID[] mServiceUuids;

    private BleScanRuleConfig(UUID[] serviceUuids) {
        mServiceUuids = serviceUuids;
    }

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public static class Builder {

        private UUID[] mServiceUuids;

        public Builder setServiceUuids(UUID[] serviceUuids) {
            mServiceUuids = serviceUuids;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(mServiceUuids);
        }
    }
}
