package com.ralroria.dilemu.utils.activityresult;

import android.content.Intent;

/**
 * One result delivered to onActivityResult: the request code it was started with, the result code
 * and the returned data (may be null).
 */
public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
