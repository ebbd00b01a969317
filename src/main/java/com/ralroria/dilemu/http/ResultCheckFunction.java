/*
 * Rx step that passes a response through unchanged when its header reports success. Otherwise it
 * throws an ApiException that carries the header and the configured code, and RxJava turns that
 * into onError when the step is used in map.
 */
package com.ralroria.dilemu.http;

import io.reactivex.functions.Function;

import com.ralroria.dilemu.http.response.BaseResponse;

public class ResultCheckFunction<T extends BaseResponse> implements Function<T, T> {

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int code;

    public ResultCheckFunction() {

    }

    public ResultCheckFunction(int errorCode) {
        this.code = errorCode;
    }

    @Override
    public T apply(T t) {
        if (!t.header.isSuccess()) {
            throw new ApiException(t.header, code);
        }
        return t;
    }
}
