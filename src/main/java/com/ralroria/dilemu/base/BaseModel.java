/*
 * Collects a model's Rx subscriptions in one container so that a single dispose call cancels them
 * all.
 */
package com.ralroria.dilemu.base;

/**
 * <p>Description: Model的基类
 */

public class BaseModel {

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            // clear cancels the held items but keeps the container open for later adds.
            disposables.clear();
        }
    }
}
