/*
 * Tracks runtime permission requests and routes their results back to per-request listeners. Each
 * request call wraps the listener in a PermissionRequest with a random code, stores it in a static
 * map under that code, and asks the Activity or Fragment for the permissions with the same code.
 * The host must then forward its onRequestPermissionsResult here, where the code is looked up,
 * onGranted or onDenied is called, and the entry is dropped. The check helpers treat devices below
 * Android 6.0 as already holding every permission.
 */
package com.ralroria.dilemu.lib.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;

/**
 * Description: 权限相关逻辑操作, 处理6.0的运行时权限
 */
public class PermissionUtils {

    /**
     * Requests awaiting a result, keyed by request code and shared across the process; a new
     * request whose code matches a pending one replaces that entry.
     */
    private static SparseArrayCompat pendingRequests = new SparseArrayCompat<PermissionRequest>();

    /**
     * 是否需要运行时权限（Android 6.0及以上）
     *
     * @return true if the device runs Android M or later
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查是否已拥有指定权限，6.0以下直接返回true
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        // Returns before the ContextCompat check when runtime permissions do not apply, so pre-6.0
        // devices report every permission as held.
        return !isRuntimePermissionSupported()
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if all of the given results indicate the permission has been granted.
     *
     * @param results
     * @return
     */
    public static boolean isAllGranted(int[] results) {
        for (int r : results) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array skips the loop and yields true, which is why onRequestPermissionsResult
        // also checks the length.
        return true;
    }

    public static boolean isGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求单个权限的Helper方法
     *
     * @param activity
     * @param permission
     */
    public static void requestPermission(Activity activity, String permission,
                                         PermissionResultListener listener) {
        // Wraps the single permission in an array and reuses the multi-permission path, so the
        // listener still fires once.
        requestPermissions(activity, new String[]{permission}, listener);
    }

    /**
     * Request permissions.
     *
     * @param activity
     * @param permissions
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions,
                                          PermissionResultListener listener) {
        PermissionRequest pendingRequest = new PermissionRequest(listener);
        // The entry is stored before the system request is made so the later result can find it by
        // code.
        pendingRequests.put(pendingRequest.getRequestCode(), pendingRequest);
        ActivityCompat.requestPermissions(activity, permissions, pendingRequest.getRequestCode());
    }

    /**
     * 请求单个权限的Helper方法
     *  @param fragment
     * @param permission
     *
     */
    public static void requestPermission(Fragment fragment, String permission,
                                         PermissionResultListener listener) {
        // Same single-to-array wrapping as the Activity overload.
        requestPermissions(fragment, new String[]{permission}, listener);
    }

    /**
     * Request permissions.
     * 直接申请权限，不检查权限
     *  @param activity
     * @param permissions
     * @param listener
     */
    public static void requestPermissionsDirect(Activity activity, String[] permissions,
                                          PermissionResultListener listener) {
        // Same steps as the Activity overload of requestPermissions: nothing is checked first, and
        // the request always goes to the system.
        PermissionRequest pendingRequest = new PermissionRequest(listener);
        pendingRequests.put(pendingRequest.getRequestCode(), pendingRequest);
        ActivityCompat.requestPermissions(activity, permissions, pendingRequest.getRequestCode());
    }


    /**
     * Request permissions.
     *
     * @param fragment
     * @param permissions
     */
    public static void requestPermissions(Fragment fragment, String[] permissions,
                                          PermissionResultListener listener) {
        PermissionRequest pendingRequest = new PermissionRequest(listener);
        pendingRequests.put(pendingRequest.getRequestCode(), pendingRequest);
        // Asking through the Fragment delivers the result to the Fragment's
        // onRequestPermissionsResult, which must forward it here.
        fragment.requestPermissions(permissions, pendingRequest.getRequestCode());
    }

    /**
     * 权限申请结果回调处理,在Activity或Fragment的onRequestPermissionsResult方法中调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String permissions[],
                                                  int[] grantResults) {
        // Codes not in the map, such as those of requests made without this class, are ignored.
        PermissionRequest pendingRequest = (PermissionRequest) pendingRequests.get(requestCode);
        if (pendingRequest != null) {
            // An empty grantResults array counts as denied, and one refusal among several denies
            // the whole request: [GRANTED, DENIED] calls onDenied.
            if (grantResults.length > 0 && PermissionUtils.isAllGranted(grantResults)) {
                pendingRequest.getCallback().onGranted();
            } else {
                //TODO 考虑用户点了"Don't ask again"，需要告诉用户如何手动开启相应权限
                pendingRequest.getCallback().onDenied();
            }
            // Removed after the callback so each request is answered once; a repeated result for
            // the same code finds nothing.
            pendingRequests.delete(requestCode);
        }
    }
}
