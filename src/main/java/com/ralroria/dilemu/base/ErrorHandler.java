/*
 * Rx error consumer that turns an unknown-host failure into a fixed network-check message and
 * otherwise passes the throwable's message, which may be null, to showError.
 */
package com.ralroria.dilemu.base;

import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

/**
 * <p>Description:通用的异常处理
 */
public abstract class ErrorHandler implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable instanceof UnknownHostException) {
            showError("请检查网络连接");
        } else {
            showError(throwable.getMessage());
        }
    }

    protected abstract void showError(String error);

}
