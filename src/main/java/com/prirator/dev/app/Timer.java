/*
 * Drives several periodic callbacks from one base tick. The static start() only builds a Timer
 * around an io-scheduler interval, and each setTimer registers a callback that has its own
 * interval multiple. The instance start() subscribes to the tick and fires the matching callbacks,
 * and stop() unsubscribes. Each callback pushes values into its own subject, which is observed on
 * the main thread. Additions to the callback list and the tick's copy of it synchronize on the
 * list.
 */
package com.prirator.dev.app;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.util.functions.Action1;
import rx.util.functions.Func0;
import rx.util.functions.Func1;

public class Timer {

    private long interval;

    private TimeUnit unit;

    /**
     * Cold interval stream: nothing ticks until start() subscribes. It first emits 0 after one
     * full interval, then counts upward.
     */
    private Observable<Long> tick;

    private Subscription tickSubscription;

    private ArrayList<Callback<?>> observables = new ArrayList<>();

    private Timer(long interval, TimeUnit unit) {
        this.interval = interval;
        this.unit = unit;
        tick = Observable
                .interval(this.interval, this.unit, Schedulers.io());
    }

    /**
     * Per-callback state: the callback's interval multiple, how many times it has fired, and the
     * subject its values go into.
     */
    private static abstract class Callback<T> {

        private long interval;

        /**
         * Counts firings, not base ticks; setTick increments it before call(), so the first
         * emission sees 1.
         */
        private long tick = 0;

        private PublishSubject<T> subject = PublishSubject.create();

        /**
         * Built once per callback, so all subscribers share one main-thread hop. Values emitted
         * before anyone subscribes are lost, because the subject is a PublishSubject.
         */
        private Observable<T> subjectObservable = subject.observeOn(AndroidSchedulers.mainThread());

        private Observable<T> toObservable() {
            return subjectObservable;
        }

        public PublishSubject<T> getSubject() {
            return this.subject;
        }

        public long getTick() {
            return tick;
        }

        public void setTick() {
            this.tick++;
            this.call();
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public abstract void call();
    }

    public void start() {
        long period = this.interval;
        tickSubscription = tick
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // fire each callback whose interval divides the current tick count
                        ArrayList<Callback<?>> snapshot;
                        // The list is copied under the lock so setTimer can add callbacks from
                        // other threads while the loop runs.
                        synchronized (observables) {
                            snapshot = new ArrayList<Callback<?>>(observables);
                        }
                        for (Callback<?> item : snapshot) {
                            // The divisor is the callback interval times the raw base interval
                            // value. With a base of 2 and a callback interval of 3, it fires at
                            // counts 0, 6, 12 and so on, which is every sixth tick and includes
                            // the very first tick. A callback interval of 0 makes this a division
                            // by zero.
                            if (aLong % (item.getInterval() * period) == 0) {
                                item.setTick();
                            }
                        }
                    }
                });
    }

    public void stop() {
        // tickSubscription is only set by start(), so calling stop() before start() throws a
        // NullPointerException.
        tickSubscription.unsubscribe();
    }

    /**
     * The index is the position in registration order of the setTimer calls. The new interval is
     * used from the next tick check onward.
     */
    public void resetTimer(int index, long timerInterval) {
        Callback<?> timer = this.observables.get(index);
        timer.setInterval(timerInterval);
    }

    public <T> Observable<T> setTimer(long timerInterval, final Func0<T> func) {
        Callback<T> timer = new Callback<T>() {
            @Override
            public void call() {
                // func runs on the io tick thread; only observation moves to the main thread.
                this.getSubject().onNext(func.call());
            }
        };
        timer.setInterval(timerInterval);
        synchronized (this.observables) {
            this.observables.add(timer);
        }
        return timer.toObservable();
    }

    public <T> Observable<T> setTimer(long timerInterval, final Func1<Long, T> func) {
        Callback<T> timer = new Callback<T>() {
            @Override
            public void call() {
                // Receives the callback's own firing count, which starts at 1, not the base tick
                // count.
                this.getSubject().onNext(func.call(getTick()));
            }
        };
        timer.setInterval(timerInterval);
        synchronized (this.observables) {
            this.observables.add(timer);
        }
        return timer.toObservable();
    }

    public Observable<Long> setTimer(long timerInterval) {
        Callback<Long> timer = new Callback<Long>() {
            @Override
            public void call() {
                this.getSubject().onNext(getTick());
            }
        };
        timer.setInterval(timerInterval);
        synchronized (this.observables) {
            this.observables.add(timer);
        }
        return timer.toObservable();
    }

    /**
     * Only builds the timer; the instance start() must still be called before any tick occurs.
     */
    public static Timer start(long interval, TimeUnit unit) {
        return new Timer(interval, unit);
    }

    
}
