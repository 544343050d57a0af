// Stand-in for Tencent Bugly's BuglyStrategy (not served by any registry here): holds the app channel.
package com.tencent.bugly;

public class BuglyStrategy {
    private String appChannel;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppChannel() {
        return appChannel;
    }
}
