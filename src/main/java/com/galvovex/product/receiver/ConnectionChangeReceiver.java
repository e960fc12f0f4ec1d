/*
 * On every connectivity broadcast, checks NetworkUtil.isNetworkAvailable and shows a short toast
 * only when it returns false; getting the network back shows nothing.
 */
package com.galvovex.product.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvovex.product.util.NetworkUtil;
import com.galvovex.product.util.ToastUtil;

/**
 * Registered by the home screen for connectivity changes: tells the user when the network is lost.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showShortToast(context, "网络不可用，请检查网络设置");
        }
    }
}
