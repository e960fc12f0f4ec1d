/*
 * Writes bitmaps as JPEG files into one fixed folder on external storage and returns the file
 * paths.
 */
package com.galvovex.product.util.multiplechoicealbun.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures picked or taken for upload.
 */
public class FileUtils {
    /**
     * Computed once, when the class loads; the trailing slash leaves room for a file name.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/newsapp/images/";

    /**
     * Writes bitmap as a JPEG named fileName under SAVE_DIR and returns its path, or null when
     * there is no bitmap or the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        try {
            File dir = new File(SAVE_DIR);
            // If the folder still cannot be created, opening the stream below throws and the
            // method returns null.
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 out of 100; a file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
