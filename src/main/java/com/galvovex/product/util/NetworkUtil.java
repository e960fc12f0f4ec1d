/*
 * Reports whether the device has a usable active network, using the system ConnectivityManager.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * 判断是否联网
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        NetworkInfo info = getActiveNetworkInfo2(context);
        // With no active network the info is null, which counts as offline.
        if (info != null) {
            isAvailable = info.isAvailable();
        }
        return isAvailable;
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectMgr.getActiveNetworkInfo();
    }
}
