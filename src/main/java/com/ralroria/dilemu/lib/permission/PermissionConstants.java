/*
 * Holds Android manifest permission names as string constants, plus three integer state codes.
 */
package com.ralroria.dilemu.lib.permission;

public class PermissionConstants {
    /**
     * Access Fine Location
     */
    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Access Coarse Location
     */
    public static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * Call Phone
     */
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    /**
     * Read Phone State
     */
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * Write External Storage
     */
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * The three state codes are 0, 1 and 2, each distinct; PermissionUtils reports results through
     * PermissionResultListener rather than these codes.
     */
    public static final int STATE_GRANTED = 0;
    public static final int STATE_RATIONALE = 1;
    public static final int STATE_DENIED = 2;


}
