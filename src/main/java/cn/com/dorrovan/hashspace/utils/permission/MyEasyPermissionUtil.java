/*
 * Checks and requests three fixed permission groups through EasyPermissions. Checks use the
 * application context, while requests need an Activity and pass a rationale message. Each group
 * has its own request code, so the page's result callback can tell the groups apart.
 */
package cn.com.dorrovan.hashspace.utils.permission;

import android.Manifest;
import android.app.Activity;

import cn.com.dorrovan.hashspace.App;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基于 EasyPermissions 的权限检查与申请。申请结果交给页面的 onRequestPermissionsResult，
 * 由 EasyPermissions 回调页面上 @AfterPermissionGranted(对应请求码) 的方法。
 */
public class MyEasyPermissionUtil {

    /**
     * 定位和相机（扫码绑定设备）
     */
    private static final int RC_LOCATION_CAMERA_PERM = 125;
    /**
     * 存储和电话状态（登录）
     */
    private static final int RC_STORAGE_PHONE_PERM = 129;
    /**
     * 相机
     */
    private static final int RC_CAMERA_PERM = 130;

    /**
     * hasLocationAndCameraPermissions returns true only when both location and camera are granted.
     */
    private static final String[] LOCATION_AND_CAMERA = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA
    };
    /**
     * Read storage, write storage and phone state are checked and requested as one group, and all
     * three are needed.
     */
    private static final String[] STORAGE_AND_PHONE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static final String[] CAMERA = {
            Manifest.permission.CAMERA
    };

    public static boolean hasLocationAndCameraPermissions() {
        return EasyPermissions.hasPermissions(App.getInstance(), LOCATION_AND_CAMERA);
    }

    /**
     * Returns at once. The outcome arrives later through the activity's permission result callback
     * with request code 125.
     */
    public static void askForBothPermissionsLocationAndCamera(Activity activity) {
        EasyPermissions.requestPermissions(activity, "扫码绑定设备需要使用相机和定位权限，请允许",
                RC_LOCATION_CAMERA_PERM, LOCATION_AND_CAMERA);
    }

    public static boolean hasStorageAndPhonePermissions() {
        return EasyPermissions.hasPermissions(App.getInstance(), STORAGE_AND_PHONE);
    }

    public static void askForBothPermissionsStorageAndPhone(Activity activity) {
        EasyPermissions.requestPermissions(activity, "应用需要使用存储和电话权限，请允许",
                RC_STORAGE_PHONE_PERM, STORAGE_AND_PHONE);
    }

    public static boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(App.getInstance(), CAMERA);
    }

    public static void askForBothPermissionsCamera(Activity activity) {
        EasyPermissions.requestPermissions(activity, "扫码需要使用相机权限，请允许",
                RC_CAMERA_PERM, CAMERA);
    }
}
