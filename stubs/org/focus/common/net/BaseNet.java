// Replacement for the org.focus network library's task: operate() runs on its own thread, the result goes to the Callback.
package org.focus.common.net;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseNet<P, R> {

    private final Callback<R> callback;

    public BaseNet(Callback<R> callback) {
        this.callback = callback;
    }

    public abstract R operate(P params);

    @SafeVarargs
    public final void execute(final P... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final R result = operate(params.length > 0 ? params[0] : null);
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(result);
                        }
                    });
                }
            }
        }).start();
    }
}
