/*
 * Route builder whose set() returns null rather than an observable.
 */
package com.prirator.dev;

import rx.Observable;

public class EventRouteBuilder {
    private int resourceId;

    public Observable<?> set() {
        return null;
    }
}
