/*
 * Groups file helpers rooted at the app's private files directory, mostly under its FounderReader
 * folder. They build the template and download paths, write streams and byte arrays, unpack the
 * template zip, measure folder sizes and format them for display, and save or downscale pictures
 * as JPEG; one helper also formats the current time. Most helpers create missing folders
 * themselves. They report failure by printing the stack trace and returning null, false or -1
 * rather than throwing, so callers must check the result.
 */
package com.galvovex.product.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.product.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files under the app's files dir: the article template (FounderReader/localClientTemplate),
 * cached article json, downloads and pictures; plus the current date and size formatting.
 */
public class DateUtil {

    /** The template page whose presence marks an unpacked template. */
    public static String templateFileName = "content_template.html";

    /**
     * Resolved from the application singleton on every call, so the path helpers need no Context.
     */
    private static File root() {
        return new File(ReaderApplication.getInstance().getFilesDir(), "FounderReader");
    }

    public static String getTemplateDir() {
        return new File(root(), "localClientTemplate").getAbsolutePath();
    }

    /**
     * Creates the folder if it is missing and ends the path with a separator, so callers can
     * append a file name directly.
     */
    public static String getDownloadDir() {
        File dir = new File(root(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** filesDir/first/second/name. */
    public static File getFile(Context context, String first, String second, String name) {
        // A null context falls back to the application. Unlike most helpers here, this path is not
        // under FounderReader and no folder is created.
        Context ctx = context != null ? context : ReaderApplication.getInstance();
        return new File(new File(new File(ctx.getFilesDir(), first), second), name);
    }

    /** Writes the stream to FounderReader/name; null on failure. */
    public static File writeToFile(String name, InputStream in) {
        File file = new File(root(), name);
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Unpacks FounderReader/localTemplate.zip into templateDir; -1 on failure. */
    public static int unzipTemplate(ReaderApplication app, String templateDir, int index, InputStream fontIn) {
        try {
            // The target folder is created before unpacking. The zip is always read from
            // FounderReader/localTemplate.zip, and the result is whatever ZipUtils.unzip returns.
            new File(templateDir).mkdirs();
            return ZipUtils.unzip(new File(root(), "localTemplate.zip"), templateDir);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getWriteMode() {
        return Context.MODE_PRIVATE;
    }

    /** Writes data to filesDir/dir/name. */
    public static boolean writeFile(Context context, String dir, String name, byte[] data, int mode) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        try {
            // Only MODE_APPEND appends. Any other mode, including the MODE_PRIVATE that
            // getWriteMode returns, truncates an existing file first.
            OutputStream out = new FileOutputStream(new File(folder, name), mode == Context.MODE_APPEND);
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        // A null argument, a plain file or an unreadable folder gives null here. A plain file then
        // counts its own length, and the other cases count 0.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return dir != null && dir.isFile() ? dir.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Uses binary units with two decimals: 512 gives 512B, 1536 gives 1.50KB and 5242880 gives
        // 5.00MB. Every size of 1 GiB and above ends in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }

    /** Saves the bitmap as a JPEG under the pictures folder; returns its path or null. */
    public static String saveBitmap(Bitmap bitmap, String name) {
        // Writes into FounderReader/images and replaces any file of the same name.
        File dir = new File(root(), "images");
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy of the picture scaled down to at most 1280 px on its long side, at JPEG quality 80. */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample factor until the long side fits. A 4000x3000 picture tries 1 (4000),
        // then 2 (2000), then 4 (1000), and is decoded at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // When the file cannot be decoded, the bounds are -1 and the loop keeps factor 1. Decoding
        // then yields null, and the original path is returned unchanged.
        if (bitmap == null) {
            return path;
        }
        // The copy is named compress_ plus the source file name, so compressing the same picture
        // twice replaces the earlier copy.
        return saveBitmap(bitmap, "compress_" + new File(path).getName());
    }
}
