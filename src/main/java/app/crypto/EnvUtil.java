package app.crypto;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class EnvUtil {
    /** A debuggable app uses the test servers. */
    public static boolean isTestEnv() {
        Context context = AppInfo.getContext();
        // Before AppInfo.init there is no context, so this is never the test environment.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
