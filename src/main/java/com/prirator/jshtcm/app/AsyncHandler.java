/*
 * Base RxJava observer that dismisses the shared SysManager progress dialog when a stream
 * completes or fails, leaving onNext to subclasses.
 */
package com.prirator.jshtcm.app;

import com.prirator.jshtcm.app.shared.manager.SysManager;

import rx.Observer;

public abstract class AsyncHandler<T> implements Observer<T> {

    @Override
    public void onCompleted() {
        SysManager.getInstance().dismissProgressDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        SysManager.getInstance().dismissProgressDialog();
        System.out.println(throwable);
    }
}
