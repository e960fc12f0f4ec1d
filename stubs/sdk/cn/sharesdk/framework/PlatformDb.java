// Stand-in for ShareSDK's PlatformDb (the SDK is not served): the signed-in user, if any.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
