// Stand-in for the Baidu location SDK (not served), written from its callers. There is no
// location service here: start() records the request and no fix is ever delivered.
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

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
