/*
 * Runs a blocking function, or wraps an existing observable, so that it is subscribed on the io
 * scheduler and fails after a timeout (15 seconds by default). Results are delivered on the
 * Android main thread. The short overloads pass the static defaults on to the full ones.
 */
package com.prirator.dev.app;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.functions.Func0;

public class Async {
    /**
     * Mutable static default that is read on every short-overload call, so changing it affects
     * every later start call.
     */
    public static long defaultTimeout = 15;

    public static TimeUnit defaultUnit = TimeUnit.SECONDS;

    public static <T> Observable<T> start(final Func0<T> func) {
        return start(func, defaultTimeout, defaultUnit);
    }

    public static <T> Observable<T> start(final Func0<T> func, long timeout, TimeUnit unit) {
        return Observable
                .create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> observer) {
                        try {
                            observer.onNext(func.call());
                            observer.onCompleted();
                        } catch (Exception ex) {
                            observer.onError(ex);
                        }
                    }
                })
                .timeout(timeout, unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static <T> Observable<T> start(Observable<T> op) {
        return start(op, defaultTimeout, defaultUnit);
    }


    public static <T> Observable<T> start(Observable<T> op, long timeout, TimeUnit unit) {
        return op
                .timeout(timeout, unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
