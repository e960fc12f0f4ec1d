/*
 * Downloads one URL with the FileDownloader library into the app's download directory, naming the
 * file after the URL's last path segment, and forwards pending, progress, completion and error
 * events to the view. Paused and warn events are ignored. A null URL is reported as a failure at
 * once.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.product.data.DateUtil;
import com.galvovex.product.memberCenter.view.FileDownloadView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadPresenter {
    private FileDownloadView view;

    public FileDownloadPresenter(FileDownloadView view) {
        this.view = view;
    }

    public void download(String url) {

        String fileName = "";
        if (url != null) {
            // Takes everything after the last "/", so "a/b/c.pdf" gives "c.pdf"; with no slash,
            // lastIndexOf gives -1 and the whole text is used.
            fileName = (String) url.subSequence(url.lastIndexOf("/") + 1, url.length());
        } else {
            view.onDownloadResult(false);
            return;
        }


        String path = DateUtil.getDownloadDir() + fileName;
        if (!url.contains("http://")) {
            url = url.replace("http:/", "http://");
        }

        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {

            @Override
            protected void completed(BaseDownloadTask task) {
                view.onDownloadResult(true);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Percent done: 512 of 2048 bytes gives 512 × 100 / 2048 = 25.
                view.updateProgress((int) (soFarBytes * 100.0F / totalBytes));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                view.onDownloadResult(false);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The view learns of the start only when the task enters the pending state.
                view.onDownloadStart();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }
}
