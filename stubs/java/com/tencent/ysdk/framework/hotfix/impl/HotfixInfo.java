// Stand-in for the hot-fix SDK's info about the SDK build it started from. No patch is ever
// applied here, so the original tag and version are the SDK's own.
package com.tencent.ysdk.framework.hotfix.impl;

import com.tencent.ysdk.framework.Framework;

public class HotfixInfo {

    public static String getSdkOTag() {
        return Framework.getInstance().getSdkTag();
    }

    public static String getSdkOVersion() {
        return Framework.getInstance().getSdkVersion();
    }
}
