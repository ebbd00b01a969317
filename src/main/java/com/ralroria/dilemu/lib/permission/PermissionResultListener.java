/*
 * Receives the outcome of a runtime permission request; PermissionUtils calls exactly one of the
 * two methods for each matched request.
 */
package com.ralroria.dilemu.lib.permission;

/**
 * Description: 运行时权限申请结果监听器，在用户给/没给出相应权限时触发
 */
public interface PermissionResultListener {
    void onGranted();
    void onDenied();
}
