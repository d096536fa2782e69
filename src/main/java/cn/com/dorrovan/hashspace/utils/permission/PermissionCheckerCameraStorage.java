/*
 * Bound to one Activity. checkPermission requests only the permissions not yet granted, and
 * verifyPermissions later judges the result array that comes back for that request.
 */
package cn.com.dorrovan.hashspace.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 换头像（拍照、相册）所需的相机和存储权限。缺少时用请求码 124 申请，
 * 结果由页面的 onRequestPermissionsResult 交给 verifyPermissions 判断。
 */
public class PermissionCheckerCameraStorage {

    private static final int REQUEST_CODE_CAMERA_STORAGE = 124;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity mActivity;

    public PermissionCheckerCameraStorage(Activity activity) {
        mActivity = activity;
    }

    /**
     * 权限都已允许时返回 true；否则申请缺少的权限并返回 false
     */
    public boolean checkPermission() {
        // Only denied permissions are collected, so the system dialog never asks again for granted
        // ones. For example, if only the camera is missing, the request holds just CAMERA.
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]),
                REQUEST_CODE_CAMERA_STORAGE);
        // false means a request is now pending. The caller should wait for the result with code
        // 124 instead of going on.
        return false;
    }

    /**
     * 申请结果里的权限是否全部被允许
     */
    public boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
