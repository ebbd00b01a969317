/*
 * Pairs a permission request code with the listener to notify. The listener constructor draws a
 * random code from a Random shared by all instances. Equality and hash depend only on the code, so
 * two requests with the same code act as the same map key.
 */
package com.ralroria.dilemu.lib.permission;

import java.util.Random;

public class PermissionRequest {
    /**
     * Created on first use by the listener constructor; the code-only constructor never touches
     * it.
     */
    private static Random random;

    private int requestCode;
    private PermissionResultListener callback;

    /**
     * This constructor leaves the callback null.
     */
    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public PermissionRequest(PermissionResultListener callback) {
        this.callback = callback;
        if (random == null) {
            random = new Random();
        }
        // Codes range from 0 to 32767.
        requestCode = random.nextInt(32768);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionResultListener getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof PermissionRequest) &&
                ((PermissionRequest) o).requestCode == requestCode;
    }

    @Override
    public int hashCode() {
        return requestCode;
    }
}
