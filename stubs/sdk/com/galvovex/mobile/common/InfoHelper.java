// Stand-in for the maker's com.galvovex.mobile.common library (not served); written from the
// app's calls, only the members the app uses.
package com.galvovex.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InfoHelper {

    /** True when a network connection is up. */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
