/*
 * Downloads an image with a blocking request, checks that the bytes decode as an image, then
 * writes them unchanged to a file. Each run ends by calling the callback on the thread that ran
 * it, so it cannot run on Android's main thread, where network access is refused.
 */
package com.galvovex.product.newsdetail.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张图片存入应用的图片目录（文件名取地址最后一段），在调用它的线程上运行。
 */
public class ImageSaveTask implements Runnable {

    /**
     * onFileExists means nothing was downloaded, because a file with that name is already there.
     */
    public interface ImageSaveCallback {
        void onSaveSuccess(Bitmap bitmap);

        void onSaveFailed();

        void onFileExists();
    }

    private final Context context;
    private final String imageUrl;
    private final ImageSaveCallback callback;

    public ImageSaveTask(Context context, String imageUrl, ImageSaveCallback callback) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    /**
     * The app-specific external pictures directory; null when external storage is unavailable.
     */
    public static File getSaveDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public void run() {
        if (imageUrl == null || imageUrl.length() == 0) {
            callback.onSaveFailed();
            return;
        }
        File dir = getSaveDir(context);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            callback.onSaveFailed();
            return;
        }
        // Example: "a/b/pic.jpg" gives "pic.jpg". With no slash, lastIndexOf returns -1 and the
        // whole string is used.
        File file = new File(dir, imageUrl.substring(imageUrl.lastIndexOf('/') + 1));
        if (file.exists()) {
            callback.onFileExists();
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onSaveFailed();
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            byte[] data = bytes.toByteArray();
            // Decoding before writing keeps bytes that are not an image off the disk.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                callback.onSaveFailed();
                return;
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            callback.onSaveSuccess(bitmap);
        } catch (Exception e) {
            // Removes any partly written file, so a later run does not report it as already
            // existing.
            file.delete();
            callback.onSaveFailed();
        } finally {
            // Runs on every path once the connection is opened, including early failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
