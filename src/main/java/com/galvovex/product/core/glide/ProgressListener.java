/*
 * Receives the bytes read so far, the total, and whether the download has finished.
 */
package com.galvovex.product.core.glide;

/**
 * Told how far an image download has got.
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long totalBytes, boolean done);
}
