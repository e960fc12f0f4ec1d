/*
 * View callbacks for ordering subscribed columns. They receive the list to sort, a swap given as
 * the new list with a click position and the two columns involved, and the list after editing.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeSortView extends ResultListener {

    void showSortColumns(ArrayList<Column> subscribedColumns);

    void swapColumns(ArrayList<Column> newList,int clickPos,Column column1,Column column2);

    void showEditedColumns(ArrayList<Column> subscribedColumns);
}
