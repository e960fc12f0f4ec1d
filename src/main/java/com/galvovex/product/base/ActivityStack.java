/*
 * Holds a static, process-wide list of activities in the order they were pushed, so they can all
 * be finished at once. Every caller of getInstance shares that list, and push, remove and
 * finishAll lock on the one instance.
 */
package com.galvovex.product.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static final String TAG = ActivityStack.class.getSimpleName();
    private static List<Activity> activities = new LinkedList<Activity>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public int size(){
        return activities.size();
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        if (activities.contains(activity)){
            activities.remove(activity);
        }

    }

    /**
     * Finishes from the end, so the most recently pushed activity goes first. With three entries
     * it takes index 2, then 1, then 0, re-reading the size after each removal until the list is
     * empty.
     */
    public synchronized void finishAll() {
        int size=activities.size()-1;
        while (size>-1){
            Activity activity=activities.get(size);
            remove(activity);
            activity.finish();
            size=activities.size()-1;
        }


    }

}
