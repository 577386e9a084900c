package com.tencent.ysdk.libware.ui.resource;

import android.content.Context;

import com.tencent.ysdk.framework.Framework;

/**
 * Looks up the app's resources by name in the framework's context; 0 when there is none.
 */
public class ResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = Framework.getInstance().getContext();
        // getIdentifier gives 0 for an unknown name. The framework context is not checked for
        // null, so it must already be set.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
