/*
 * A single view callback that receives the recommended columns, in addition to the inherited
 * ResultListener callbacks.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeRecommendView extends ResultListener {

    void showRecommendColumns(ArrayList<Column> recommendColumns);

}
