// Stand-in for the Getui push SDK (not served): the calls the app makes, written from its callers.
// No push service runs here; the calls only record whether push is switched on.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class<?> userServiceClass;
    private boolean pushOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.userServiceClass = userServiceClass;
        this.pushOn = true;
    }

    public boolean turnOnPush(Context context) {
        pushOn = true;
        return true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void stopService(Context context) {
        pushOn = false;
        userServiceClass = null;
    }
}
