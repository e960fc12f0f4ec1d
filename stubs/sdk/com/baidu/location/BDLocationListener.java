// Stand-in for the Baidu location SDK (not served), written from its callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
