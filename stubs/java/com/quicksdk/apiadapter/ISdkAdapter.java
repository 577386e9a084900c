// Stand-in for the host framework's channel interface com.quicksdk.apiadapter.ISdkAdapter: what the
// host calls on a channel's SdkAdapter.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    void checkUpdate(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();

    boolean isInited();
}
