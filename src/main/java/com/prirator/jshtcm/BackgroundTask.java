/*
 * One static Timer drives two observables: one polls today's appointment schedules for the
 * signed-in user, and the other is a plain Long stream. begin, kill and refresh all act on that
 * one timer, so they affect both streams.
 */
package com.prirator.jshtcm;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Timer;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.util.functions.Func0;

public class BackgroundTask {
    /**
     * Must be declared before both observables, because static fields are initialised in textual
     * order and the observables call timer.setTimer.
     */
    private static final Timer timer = Timer.start(1, TimeUnit.SECONDS);

    private static final Observable<AppointmentResult> appointmentTask = timer.setTimer(30, new Func0<AppointmentResult>() {
        @Override
        public AppointmentResult call() {
            // Re-arms the timer with 30 before fetching, on each run.
            timer.resetTimer(0, 30);
            // Returns null when no user is signed in; otherwise it makes a blocking ServiceApi
            // call and returns only its rspData.
            return Account.current.getUser() != null ? App.current().require(Api.class).get(Api.ServiceApi.class).getSchedulesOfToday("13102", Account.current.getUser().getIdNo(), JshtcmApp.Version).getRspData() : null;
        }
    });

    private static final Observable<Long> bannerTask = timer.setTimer(3);

    public static Observable<AppointmentResult> getAppointmentTask() {
        return appointmentTask;
    }

    public static Observable<Long> getBannerTask() {
        return bannerTask;
    }

    /**
     * Calls resetTimer(0, 1) instead of the 30 used by the polling callback.
     */
    public static void refresh() {
        timer.resetTimer(0, 1);
    }

    public static void begin() {
        timer.start();
    }

    public static void kill() {
        timer.stop();
    }
}
