// Stand-in for the Baidu location client: starts and stops, but with no positioning device it reports no fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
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

    public void requestLocation() {
    }
}
