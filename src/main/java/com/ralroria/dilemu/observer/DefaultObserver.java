package com.ralroria.dilemu.observer;

import c.a.ai;
import c.a.c.c_2;

public abstract class DefaultObserver<T> implements ai<T> {
    @Override
    public void onSubscribe(c_2 d) {

    }

    /**
     * Errors are dropped silently unless a subclass overrides this method.
     */
    @Override
    public void onError(Throwable e) {

    }
    @Override
    public void onComplete() {

    }
}
