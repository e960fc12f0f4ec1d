// Stand-in for the maker's com.galvovex.mobile.common library (not served); written from the
// app's calls, only the members the app uses.
package com.galvovex.mobile.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VerUpdateHelper {

    /** The installed app's package info, or null. */
    public static PackageInfo getVersionCur(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
