/*
 * Builds the form maps for subscribe and unsubscribe. The subscribe form is the unsubscribe form
 * plus location and user name.
 */
package com.galvovex.product.home.request;

import java.util.HashMap;

/**
 * Form fields of the subscribe (topicSub) and unsubscribe (topicSubCancel) requests.
 */
public class HomeParamsHelper {

    public static HashMap<String, String> getSubscribeParams(String siteId, int columnId, String longitude, String latitude,
                                                             String address, String userId, String userName, String deviceId) {
        // Starts from the cancel form, so both requests share siteID, columnId, userID and
        // deviceID; lon and lat are put as given, even null.
        HashMap<String, String> params = getCancelSubscribeParams(siteId, columnId, userId, deviceId);
        params.put("lon", longitude);
        params.put("lat", latitude);
        // Null address or name becomes "" so the form always has these keys.
        params.put("location", address == null ? "" : address);
        params.put("userName", userName == null ? "" : userName);
        return params;
    }

    public static HashMap<String, String> getCancelSubscribeParams(String siteId, int columnId, String userId, String deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", siteId);
        params.put("columnId", columnId + "");
        // A missing user is sent as "0" and a missing device as "".
        params.put("userID", userId == null ? "0" : userId);
        params.put("deviceID", deviceId == null ? "" : deviceId);
        return params;
    }
}
