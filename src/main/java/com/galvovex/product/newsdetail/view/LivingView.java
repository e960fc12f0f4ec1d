/*
 * Screen contract for the living list, implemented by DetailLivingFragment: deliver a response, or
 * show the new-data prompt.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.welcome.callback.ResultListener;

public interface LivingView extends ResultListener {
    void showLivingData(LivingResponse data);

    void loadDataIfNeeded();
}
