/*
 * Holds the result code and text carried by each response.
 */
package com.ralroria.dilemu.http.response;

public class ResponseHeader {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int SERVER_ERROR = -1;

    /**
     * 0 表示成功，1 失败
     */
    public int resultCode;

    public String resultText;

    /**
     * Only code 0 counts as success, so FAIL (1), SERVER_ERROR (-1) and any other code such as 2
     * all return false.
     */
    public boolean isSuccess() {
        return resultCode == SUCCESS;
    }

}
