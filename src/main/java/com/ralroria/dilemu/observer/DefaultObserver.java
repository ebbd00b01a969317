/*
 * Implements the RxJava Observer callbacks for subscription, error and completion as empty
 * methods, so subclasses only need to supply onNext.
 */
package com.ralroria.dilemu.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DefaultObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }
    @Override
    public void onComplete() {

    }
}
