/*
 * Support-library activity base that gives subclasses shortcuts to the App's dependency graph and
 * to Async's io-then-main-thread helpers.
 */
package com.prirator.dev.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.util.functions.Func0;

public class FragmentPageActivity extends FragmentActivity {

    /**
     * Captured when the activity object is constructed, so App.current() must already be set at
     * that moment.
     */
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

    }

}
