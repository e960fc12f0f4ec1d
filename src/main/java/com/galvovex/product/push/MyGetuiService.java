/*
 * A service with no binding interface: onBind returns null, so a bindService call gets no binder
 * back.
 */
package com.galvovex.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service handed to PushManager.initialize; the push SDK runs it, nothing binds to
 * it.
 */
public class MyGetuiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
