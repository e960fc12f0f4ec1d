/*
 * Reports a download's start, its progress as an int and a success flag at the end.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 文件下载（FileDownloadPresenter）
 */
public interface FileDownloadView {
    void onDownloadStart();

    void updateProgress(int progress);

    void onDownloadResult(boolean success);
}
