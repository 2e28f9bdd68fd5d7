/*
 * Forwards every notification to an observer that is held only through a soft reference, so that
 * observer can be garbage-collected under memory pressure. Once it has been collected, each
 * notification is silently dropped.
 */
package com.prirator.dev.app;

import java.lang.ref.SoftReference;

import rx.Observer;

public final class SoftReferenceObserver<T> implements Observer<T> {
    private SoftReference<Observer<T>> softReferenceObserver;

    public SoftReferenceObserver(Observer<T> observer) {
        softReferenceObserver = new SoftReference<>(observer);
    }

    @Override
    public void onCompleted() {
        // The reference is read once into a local so the null check and the call use the same
        // object, even if the reference is cleared in between.
        final Observer<T> observer = softReferenceObserver.get();
        if (observer != null) {
            observer.onCompleted();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        final Observer<T> observer = softReferenceObserver.get();
        if (observer != null) {
            observer.onError(throwable);
        }
    }

    @Override
    public void onNext(T t) {
        final Observer<T> observer = softReferenceObserver.get();
        if (observer != null) {
            observer.onNext(t);
        }
    }
}
