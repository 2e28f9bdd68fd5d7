/*
 * Gates onNext through an on/off switch, while completion and errors always pass through to the
 * wrapped observer.
 */
package com.prirator.dev.app;

import rx.Observer;

public final class SwitchObserver<T> implements Observer<T> {
    /**
     * Starts as false, so no values pass until turnOn() is called.
     */
    private boolean _switch;
    private Observer<T> _source;

    public SwitchObserver(Observer<T> observer) {
        _source = observer;
    }

    @Override
    public void onCompleted() {
        _source.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        _source.onError(throwable);
    }

    @Override
    public void onNext(T t) {
        if (_switch) {
            _source.onNext(t);
        }
    }

    public void turnOn() {
        this._switch = true;
    }

    public void turnOff() {
        this._switch = false;
    }
}
