/*
 * Routes each posted value into a per-channel replay buffer and also onto one shared publish
 * stream. Both are held by the single private static instance. Every channel registers itself in
 * that instance's map when it is constructed.
 */
package com.prirator.dev;

import java.util.HashMap;

import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class ActionCenter {
    private static final ActionCenter current = new ActionCenter();
    private HashMap<String, Channel<?>> channels = new HashMap<>();
    private PublishSubject<Object> root = PublishSubject.create();

    public class Channel<T> {
        ReplaySubject<T> bus;

        public Channel(){
            this(1);
        }

        public Channel(int itemSize) {
            bus = ReplaySubject.create(itemSize);
            // Every channel is stored under the same key, so the map holds only the most recently
            // constructed channel.
            ActionCenter.current.channels.put("", this);
        }

        public void post(T value) {
            // The shared root stream gets the value before the channel's own buffer, so root
            // subscribers see it first.
            ActionCenter.current.root.onNext(value);
            bus.onNext(value);
        }

        public ConnectableObservable<T> publish() {
            return bus.publish();
        }
    }

    private ActionCenter() {
    }
}
