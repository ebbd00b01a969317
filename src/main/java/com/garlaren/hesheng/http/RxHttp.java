package com.garlaren.hesheng.http;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends one shop API call: the request runs on the io scheduler and the Response subscriber gets
 * its callbacks on the main thread, so it may touch views.
 * send is generic in its own type, so "new RxHttp<>().send(...)" compiles as well.
 */
public class RxHttp<T> {

    public <R> void send(Observable<R> observable, Subscriber<? super R> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
