/*
 * Binds an EpaperView, loads an issue by page index and date, and releases the view.
 */
package com.galvovex.product.digital.epaper.data;

import com.galvovex.product.digital.epaper.view.EpaperView;

/**
 * 电子报数据加载
 */
public interface EpaperLoader {
    void loadEPaper(int pageIndex, String date);

    void setView(EpaperView view);

    void releaseView();
}
