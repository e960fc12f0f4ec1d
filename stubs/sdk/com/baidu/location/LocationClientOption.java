// Stand-in for the Baidu location SDK (not served), written from its callers: holds the options.
package com.baidu.location;

/**
 * Options are only stored and nothing reads them, so unlike in Baidu's client they change no
 * location behaviour.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    boolean enableSimulateGps;
    boolean openGps;
    boolean locationNotify;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
}
