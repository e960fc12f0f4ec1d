/*
 * Decodes an image from a content Uri in two passes: bounds only, then pixels at a power-of-two
 * sample size chosen from those bounds. A large picture is never loaded at full size.
 */
package com.galvovex.product.util.multiplechoicealbun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a picture at a reduced size.
 */
public class BitmapUtils {

    /**
     * Decodes the picture behind uri, sampled down by powers of two until it fits within
     * maxWidth x maxHeight. Returns null when the picture cannot be read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles until both sides fit: a 4000x3000 picture with a 1000x1000 limit goes 1, 2,
            // 4 and decodes at 1000x750.
            while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
                sampleSize *= 2;
            }
            // New options clear inJustDecodeBounds, and the stream is opened again because the
            // first pass already read it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
