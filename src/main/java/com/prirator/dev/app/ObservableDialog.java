/*
 * Dialog that reports a chosen result as a stream. setResult enables cascading dismissal,
 * dismisses the dialog, then emits the value on the main thread.
 */
package com.prirator.dev.app;

import android.app.Activity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class ObservableDialog<T> extends PageDialog {

    private PublishSubject<T> subject = PublishSubject.create();

    protected ObservableDialog(Activity activity, int styleId) {
        super(activity, styleId);
    }

    public void setResult(T t) {
        this.setFlag(true);
        this.dismiss();
        // The subject is a PublishSubject, so only observers that subscribed before setResult
        // receive the value.
        this.subject.onNext(t);
    }

    public Observable<T> toObservable() {
        return subject.observeOn(AndroidSchedulers.mainThread());
    }
}
