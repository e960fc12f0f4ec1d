// Stand-in for the iFlytek speech SDK (not served), written from its callers.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Returned by the stand-in engines: there is no speech service in this build. */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 1;
}
