package com.ralroria.dilemu.observer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>Description: thread switching for requests
 *
 * Every transformer here subscribes on the io scheduler and observes on the main thread. The
 * nested holders and INSTANCE / transformer keep the names the models call it by.
 */
public class RxSchedulers {

    public static final RxSchedulers INSTANCE = new RxSchedulers();

    public static final SchedulerTransformer transformer = new SchedulerTransformer();

    public <T> ObservableTransformer<T, T> create() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static class Companion {

        public static <T> ObservableTransformer<T, T> create() {
            return RxSchedulers.ioToMain();
        }

        public static <T> ObservableTransformer<T, T> ioToMain() {
            return RxSchedulers.ioToMain();
        }

        public static <T> ObservableTransformer<T, T> applySchedulers() {
            return RxSchedulers.ioToMain();
        }

        public static <T> ObservableTransformer<T, T> applyApiSchedulers() {
            return RxSchedulers.ioToMain();
        }
    }

    public static class SchedulerTransformer {

        public static <T> ObservableTransformer<T, T> create() {
            return RxSchedulers.ioToMain();
        }

        public static <T> ObservableTransformer<T, T> transformer() {
            return RxSchedulers.ioToMain();
        }

        public static <T> ObservableTransformer<T, T> applySchedulers() {
            return RxSchedulers.ioToMain();
        }

        public <T> ObservableTransformer<T, T> applyIoTransformer() {
            return RxSchedulers.ioToMain();
        }
    }
}
