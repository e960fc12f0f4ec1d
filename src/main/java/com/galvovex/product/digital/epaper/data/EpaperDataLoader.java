/*
 * Requests e-paper data through DigitalApiClient and passes the result to an attached EpaperView,
 * switching its loading indicator on at start and off at the end. The view is optional. Callbacks
 * arriving after releaseView leave the UI alone, though a successful response is still stored in
 * the response field.
 */
package com.galvovex.product.digital.epaper.data;

import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.view.EpaperView;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;

public class EpaperDataLoader implements EpaperLoader {
    private EpaperView view;
    private String date;
    private int pageIndex;
    EPaperResponse response;

    @Override
    public void loadEPaper(final int pageIndex, String date) {
        // The page index is kept on the instance, so callbacks report whatever index the most
        // recent call set, not necessarily the one of their own request.
        this.pageIndex = pageIndex;
        this.date = date;
        DigitalApiClient.getInstance().getEPaper(new ResultCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading(true);
                }
            }

            @Override
            public void onSuccess(final EPaperResponse response) {
                EpaperDataLoader.this.response = response;
                if (null != view) {
                    view.showLoading(false);
                    view.showEPaper(response, EpaperDataLoader.this.pageIndex);
                }

            }

            @Override
            public void onFail(String errorMessage) {
                if (null != view) {
                    view.showLoading(false);
                    // On failure the view gets a null response together with the page index.
                    view.showEPaper(null, EpaperDataLoader.this.pageIndex);
                }
            }
        });
    }

    @Override
    public void setView(final EpaperView view) {
        this.view = view;
    }

    /**
     * 解除引用
     */
    @Override
    public void releaseView() {
        view = null;
    }
}
