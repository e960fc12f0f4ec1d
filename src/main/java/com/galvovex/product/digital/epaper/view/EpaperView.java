/*
 * Contract the e-paper screen implements: it toggles a loading indicator and receives the papers
 * along with the tab to open.
 */
package com.galvovex.product.digital.epaper.view;

import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;

/**
 * 电子报页面
 */
public interface EpaperView {
    void showLoading(boolean isShow);

    /**
     * pageIndex 1 shows the layout tab, any other the list tab.
     */
    void showEPaper(EPaperResponse response, int pageIndex);
}
