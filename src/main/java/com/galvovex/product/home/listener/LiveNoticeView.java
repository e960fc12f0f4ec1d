/*
 * A single callback that receives a list of live notice models; it is not a ResultListener.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.home.bean.LiveNotivceModel;

import java.util.ArrayList;

public interface LiveNoticeView {

    void showLiveNotices(ArrayList<LiveNotivceModel> data);
}
