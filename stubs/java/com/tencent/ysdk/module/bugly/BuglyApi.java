// Stand-in for the crash-reporting SDK behind YSDKApi.setBuglyListener: it keeps the game's
// listener, which a crash report would ask for its extra data and message; nothing crashes here.
package com.tencent.ysdk.module.bugly;

public class BuglyApi {
    private static BuglyApi instance;
    private BuglyListener listener;

    public static synchronized BuglyApi getInstance() {
        if (instance == null) {
            instance = new BuglyApi();
        }
        return instance;
    }

    public void setBuglyListener(BuglyListener listener) {
        this.listener = listener;
    }
}
