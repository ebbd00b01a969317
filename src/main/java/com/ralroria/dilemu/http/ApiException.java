/*
 * Carries an API result as an unchecked exception. The message is the server's resultText or a
 * given text, status is SUCCESS or FAILURE, and errorCode is an optional code chosen by the
 * caller.
 */
package com.ralroria.dilemu.http;

import com.ralroria.dilemu.http.response.ResponseHeader;

/**
 * 错误代码封装
 */

public class ApiException extends RuntimeException {

    public static final int SUCCESS = 1, FAILURE = -1;

    public int status;

    /**
     * Stays 0 when a constructor without errorCode is used.
     */
    public int errorCode;

    public ApiException(ResponseHeader responseHeader) {
        super(responseHeader.resultText);
        // A resultCode of 1 maps to SUCCESS; any other value, e.g. 0 or 500, maps to FAILURE.
        if (responseHeader.resultCode == 1) {
            status = SUCCESS;
        } else {
            status = FAILURE;
        }
    }

    public ApiException(ResponseHeader responseHeader, int errorCode) {
        super(responseHeader.resultText);
        if (responseHeader.resultCode == 1) {
            status = SUCCESS;
        } else {
            status = FAILURE;
        }
        this.errorCode = errorCode;
    }

    /**
     * Constructors that take only text always set FAILURE.
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
        this.status = FAILURE;
    }

    public ApiException(String detailMessage , int errorCode) {
        super(detailMessage);
        this.status = FAILURE;
        this.errorCode = errorCode;
    }
}
