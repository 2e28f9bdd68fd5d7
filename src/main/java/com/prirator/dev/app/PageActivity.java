/*
 * Activity base that gives subclasses shortcuts to the App's dependency graph and to the Async
 * helpers. It records itself as App.currentActivity when created.
 */
package com.prirator.dev.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.util.functions.Func0;

public class PageActivity extends Activity {

    private final App app = App.current();

    protected <R> R require(Class<R> clazz) {
        return app.require(clazz);
    }

    protected <R> Observable<R> async(Func0<R> func) {
        return Async.start(func);
    }

    protected <R> Observable<R> async(Func0<R> func, long timeout, TimeUnit unit) {
        return Async.start(func, timeout, unit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each PageActivity created later overwrites this field, and nothing here clears it when
        // this activity is destroyed.
        App.currentActivity = this;
    }

    public Observable<View> setEvent(int resourceId) {
        return null;
    }
}
