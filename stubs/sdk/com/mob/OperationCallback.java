// Stand-in for MobSDK's OperationCallback (not served here); only the members the app calls.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable t);
}
