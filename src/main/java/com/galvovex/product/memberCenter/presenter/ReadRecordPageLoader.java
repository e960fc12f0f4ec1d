/*
 * Loads locally stored read records off the main thread for the read-record list, as the loadPage
 * hook of BaseMemberPresenter. The background step calls ReadRecordUtil with the inherited context
 * and app. The result goes back to the inherited success or failure handler on the main thread.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.util.ReadRecordUtil;

import java.util.List;

public class ReadRecordPageLoader extends BaseMemberPresenter {
    public ReadRecordPageLoader(Context context, MyReadRecordListFragment view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(final int page) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return ReadRecordUtil.loadReadRecords(context, app, page, ReadRecordPageLoader.this);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof List) {
                    onSuccess((List) result);
                } else if (page == 0) {
                    onFail(null);
                }
            }
        }.execute();
    }
}
