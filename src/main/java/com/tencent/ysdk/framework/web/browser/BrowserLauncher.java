package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;

/**
 * Opens in-app web pages.
 */
public class BrowserLauncher {

    /**
     * A web dialog over the activity, width and height in percent of the screen (0 fills it). Every
     * type opens the same dialog; call load to show it.
     */
    public static BrowserView create(int type, Activity activity, int width, int height) {
        // type is not read; nothing is shown until load is called.
        return new BrowserView(activity, width, height);
    }
}
