// Stand-in for MobSDK's PrivacyPolicy (not served here); only the members the app calls.
package com.mob;

public class PrivacyPolicy {
    private final String content;

    public PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
