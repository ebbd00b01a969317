package com.ralroria.dilemu.base;

import c.a.f.g_2;

import java.net.UnknownHostException;

/**
 * <p>Description:通用的异常处理
 */
public abstract class ErrorHandler implements g_2<Throwable> {

    @Override
    public void a(Throwable throwable) throws Exception {
        if (throwable instanceof UnknownHostException) {
            showError("请检查网络连接");
        } else {
            showError(throwable.getMessage());
        }
    }

    protected abstract void showError(String error);

}
