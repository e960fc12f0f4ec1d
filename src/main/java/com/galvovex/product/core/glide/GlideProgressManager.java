/*
 * Keeps a process-wide list of image download progress listeners. add and remove are synchronized
 * on the class, and add ignores null and any listener already in the list, so each listener is
 * held once.
 */
package com.galvovex.product.core.glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of image download progress.
 */
public class GlideProgressManager {

    private static final List<ProgressListener> listeners = new ArrayList<ProgressListener>();

    public static synchronized void addListener(ProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }
}
