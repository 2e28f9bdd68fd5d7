/*
 * Wraps a replay subject that keeps the last itemSize posted values (one by default) and replays
 * them to subscribers of the published stream.
 */
package com.prirator.dev;

import rx.observables.ConnectableObservable;
import rx.subjects.ReplaySubject;

public class Bus<T> {
    ReplaySubject<T> bus;

    public Bus(){
        this(1);
    }

    public Bus(int itemSize) {
        bus = ReplaySubject.create(itemSize);
    }

    public void post(T value) {
        bus.onNext(value);
    }

    /**
     * The returned stream is connectable, so its subscribers receive nothing until connect() is
     * called on it.
     */
    public ConnectableObservable<T> publish() {
        return bus.publish();
    }
}
