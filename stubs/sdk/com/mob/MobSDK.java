// Stand-in for MobSDK (not served here); only the members the app calls. It keeps the privacy
// grant the user gave in memory and answers with the stand-in policy text.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static Boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static PrivacyPolicy getPrivacyPolicy(int type) {
        return new PrivacyPolicy("privacy-policy-" + type);
    }

    /**
     * Completes at once and never fails; MobSDK submits the grant first.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
