// Stand-in for the Sohu Changyan SDK's CyanException: the failure a Changyan call reports,
// with a numeric code and a message.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public int error_code;
    public String error_msg;

    public CyanException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.error_code = errorCode;
        this.error_msg = errorMsg;
    }
}
