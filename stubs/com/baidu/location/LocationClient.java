// Stand-in for the Baidu location client: starts and stops, but with no positioning device it reports no fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        return started ? 0 : 1;
    }
}
