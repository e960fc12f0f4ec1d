// Stand-in for the iFlytek speech SDK (not served), written from its callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
