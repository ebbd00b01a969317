package com.ralroria.dilemu.base;

/**
 * <p>Description: Model的基类
 */

public class BaseModel {

    /**
     * Subscriptions added here are all released together by dispose().
     */
    private c.a.c.b_2 disposables = new c.a.c.b_2();

    protected void addDisposable(c.a.c.c_2 disposable) {
        disposables.a(disposable);
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.a();
        }
    }
}
