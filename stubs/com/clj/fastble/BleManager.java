// Stand-in for FastBle (com.clj.fastble.BleManager): Bluetooth LE scan, connect, MTU, notify and
// write. There is no Bluetooth device here: a scan finds nothing unless a run has handed in a
// device with handInDevice(device, gatt) (and, when the scan rule names service UUIDs, that gatt
// offers one of them). Connecting to a handed-in device succeeds at once with its gatt; MTU,
// notify and write on a connected device succeed when the gatt has the characteristic. What the
// app writes is kept per characteristic for takeWritten(uuid); what the device sends back is
// handed in with handInNotification(uuid, data). All results reach the callbacks on the main
// thread, posted in order.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final int CODE_NOT_CONNECTED = 100;
    private static final int CODE_CONNECT = 101;
    private static final int CODE_OTHER = 102;

    private static final BleManager INSTANCE = new BleManager();

    /** Handed-in devices in range, by MAC, with the gatt a connection to them gives. */
    private final Map<String, Object[]> mInRange = new LinkedHashMap<>();
    /** Connected devices, by MAC: {BleDevice, BluetoothGatt, BleGattCallback}. */
    private final Map<String, Object[]> mConnected = new LinkedHashMap<>();
    /** Notify callbacks, by characteristic UUID (lower case). */
    private final Map<String, BleNotifyCallback> mNotifyCallbacks = new LinkedHashMap<>();
    /** Bytes written, by characteristic UUID (lower case). */
    private final Map<String, ByteArrayOutputStream> mWritten = new LinkedHashMap<>();

    private BleScanRuleConfig mScanRule;
    private int mSplitWriteNum = 20;
    private boolean mLog;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    // ---- hand-in hooks for a run ----

    /**
     * Puts a device in range: scans find it, and connecting to it gives this gatt (null: the
     * device is seen but every connection fails).
     */
    public static void handInDevice(BleDevice device, BluetoothGatt gatt) {
        synchronized (INSTANCE) {
            INSTANCE.mInRange.put(device.getMac(), new Object[]{device, gatt});
        }
    }

    /**
     * The device sends data on a characteristic: the notify callback registered for it gets the
     * data at once. Call on the main thread. Returns false when no notification is on for it.
     */
    public static boolean handInNotification(String uuidCharacteristic, byte[] data) {
        BleNotifyCallback callback;
        synchronized (INSTANCE) {
            callback = INSTANCE.mNotifyCallbacks.get(key(uuidCharacteristic));
        }
        if (callback == null) {
            return false;
        }
        callback.onCharacteristicChanged(data);
        return true;
    }

    /** Returns everything written to the characteristic since the last call (empty when nothing). */
    public static byte[] takeWritten(String uuidCharacteristic) {
        synchronized (INSTANCE) {
            ByteArrayOutputStream written = INSTANCE.mWritten.remove(key(uuidCharacteristic));
            return written == null ? new byte[0] : written.toByteArray();
        }
    }

    /** Takes every handed-in device out of range and forgets what was written. */
    public static void clearHandIns() {
        synchronized (INSTANCE) {
            INSTANCE.mInRange.clear();
            INSTANCE.mWritten.clear();
        }
    }

    // ---- setup ----

    public void init(Application application) {
        log("init");
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            mSplitWriteNum = num;
        }
        return this;
    }

    /** A device in range connects at once, so there is nothing to retry. */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    /** A device in range connects at once, so there is nothing to time out. */
    public BleManager setConnectOverTime(long time) {
        return this;
    }

    /** Operations answer at once, so there is nothing to time out. */
    public BleManager setOperateTimeout(int count) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    // ---- operations ----

    public void scan(final BleScanCallback callback) {
        final List<BleDevice> found = new ArrayList<>();
        synchronized (this) {
            for (Object[] entry : mInRange.values()) {
                if (offersRuleService((BluetoothGatt) entry[1])) {
                    found.add((BleDevice) entry[0]);
                }
            }
        }
        log("scan found " + found.size());
        post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
                for (BleDevice device : found) {
                    callback.onLeScan(device);
                    callback.onScanning(device);
                }
                callback.onScanFinished(found);
            }
        });
    }

    private boolean offersRuleService(BluetoothGatt gatt) {
        UUID[] uuids = mScanRule == null ? null : mScanRule.getServiceUuids();
        if (uuids == null || uuids.length == 0) {
            return true;
        }
        if (gatt == null) {
            return false;
        }
        for (UUID uuid : uuids) {
            if (gatt.getService(uuid) != null) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isConnected(BleDevice device) {
        return device != null && mConnected.containsKey(device.getMac());
    }

    public BluetoothGatt connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        final BluetoothGatt gatt;
        synchronized (this) {
            Object[] entry = mInRange.get(device.getMac());
            gatt = entry == null ? null : (BluetoothGatt) entry[1];
            if (gatt != null) {
                mConnected.put(device.getMac(), new Object[]{device, gatt, callback});
            }
        }
        if (gatt == null) {
            log("connect failed: " + device.getMac());
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(device, new BleException(CODE_CONNECT, "Gatt Exception Occurred!"));
                }
            });
            return null;
        }
        log("connected: " + device.getMac());
        post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectSuccess(device, gatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return gatt;
    }

    public void setMtu(BleDevice device, final int mtu, final BleMtuChangedCallback callback) {
        final BleException failure;
        if (mtu > 512) {
            failure = new BleException(CODE_OTHER, "requiredMtu should lower than 512 !");
        } else if (mtu < 23) {
            failure = new BleException(CODE_OTHER, "requiredMtu should higher than 23 !");
        } else if (!isConnected(device)) {
            failure = new BleException(CODE_NOT_CONNECTED, "This device not connect!");
        } else {
            failure = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onSetMTUFailure(failure);
                } else {
                    callback.onMtuChanged(mtu);
                }
            }
        });
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final BleException failure;
        synchronized (this) {
            if (!isConnected(device)) {
                failure = new BleException(CODE_NOT_CONNECTED, "This device not connect!");
            } else if (findCharacteristic(device, uuidService, uuidNotify) == null) {
                failure = new BleException(CODE_OTHER, "this characteristic not support notify!");
            } else {
                failure = null;
                mNotifyCallbacks.put(key(uuidNotify), callback);
            }
        }
        log("notify " + uuidNotify + (failure == null ? " on" : " failed"));
        post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onNotifyFailure(failure);
                } else {
                    callback.onNotifySuccess();
                }
            }
        });
    }

    public synchronized boolean stopNotify(BleDevice device, String uuidService, String uuidNotify) {
        return mNotifyCallbacks.remove(key(uuidNotify)) != null;
    }

    /** Writes the data in packets of the split size; each packet is reported to the callback. */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data,
                      final BleWriteCallback callback) {
        final List<byte[]> packets = new ArrayList<>();
        final BleException failure;
        synchronized (this) {
            if (data == null || data.length == 0) {
                failure = new BleException(CODE_OTHER, "the data to be written is empty");
            } else if (!isConnected(device)) {
                failure = new BleException(CODE_NOT_CONNECTED, "This device not connect!");
            } else if (findCharacteristic(device, uuidService, uuidWrite) == null) {
                failure = new BleException(CODE_OTHER, "this characteristic not support write!");
            } else {
                failure = null;
                for (int start = 0; start < data.length; start += mSplitWriteNum) {
                    packets.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + mSplitWriteNum)));
                }
                ByteArrayOutputStream written = mWritten.get(key(uuidWrite));
                if (written == null) {
                    written = new ByteArrayOutputStream();
                    mWritten.put(key(uuidWrite), written);
                }
                written.write(data, 0, data.length);
            }
        }
        log("write " + uuidWrite + ": " + (failure == null ? packets.size() + " packets" : "failed"));
        post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onWriteFailure(failure);
                    return;
                }
                for (int i = 0; i < packets.size(); i++) {
                    callback.onWriteSuccess(i + 1, packets.size(), packets.get(i));
                }
            }
        });
    }

    /** Disconnects every connected device; each one's callback hears of it as an active disconnect. */
    public void disconnectAllDevice() {
        List<Object[]> connections;
        synchronized (this) {
            connections = new ArrayList<>(mConnected.values());
            mConnected.clear();
            mNotifyCallbacks.clear();
        }
        for (Object[] connection : connections) {
            log("disconnected: " + ((BleDevice) connection[0]).getMac());
            ((BleGattCallback) connection[2]).onDisConnected(true, (BleDevice) connection[0],
                    (BluetoothGatt) connection[1], BluetoothGatt.GATT_SUCCESS);
        }
    }

    public void destroy() {
        disconnectAllDevice();
        mScanRule = null;
    }

    // ---- helpers ----

    private BluetoothGattCharacteristic findCharacteristic(BleDevice device, String uuidService,
                                                           String uuidCharacteristic) {
        Object[] connection = mConnected.get(device.getMac());
        BluetoothGatt gatt = connection == null ? null : (BluetoothGatt) connection[1];
        if (gatt == null || uuidService == null || uuidCharacteristic == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
    }

    private static String key(String uuid) {
        return uuid == null ? "" : uuid.toLowerCase(Locale.US);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(String message) {
        if (mLog) {
            Log.d(TAG, message);
        }
    }
}
