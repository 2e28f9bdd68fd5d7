/*
 * execute sends one hospital-info request for the code given at construction. A successful answer
 * is saved through the DbEvent store before HOME_HOSLIST_REFRESH_ACTION is broadcast, so listeners
 * reload only after the save. The request is marked concurrent, so it runs beside the current
 * task.
 */
package com.prirator.mm.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.request.RequestBuilder;

/**
 * Start-up sync: fetches the hospital's data into the local store and tells the home page to
 * show it again. Without an answer the store keeps what it had.
 */
public class AppSettings {

    private final Activity activity;
    private final EventDispatcher eventDispatcher;
    private final DbEvent hospitalStore;
    private final String hospitalCode;

    public AppSettings(Activity activity, EventDispatcher eventDispatcher, DbEvent hospitalStore,
                       SessionEventModel sessionModel, String hospitalCode) {
        this.activity = activity;
        this.eventDispatcher = eventDispatcher;
        this.hospitalStore = hospitalStore;
        this.hospitalCode = hospitalCode;
    }

    public void execute() {
        // The application context is taken up front so the broadcast does not depend on the
        // activity, which may be finished when the answer arrives.
        final Context app = activity.getApplicationContext();
        eventDispatcher.sendRequest(new RequestBuilder().buildHospitalInfo(hospitalCode), Hos.class,
                new RequestCallback<Hos>() {
                    @Override
                    public void onSuccess(Hos hospital) {
                        hospitalStore.saveHospital(hospital);
                        app.sendBroadcast(new Intent(ComConstant.HOME_HOSLIST_REFRESH_ACTION));
                    }

                    // Overridden empty, so a failure shows no toast and saves nothing.
                    @Override
                    public void onFail(Hos hospital) {
                    }
                }.setConcurrent(true));
    }
}
