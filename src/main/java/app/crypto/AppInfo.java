package app.crypto;

import android.content.Context;

/** Keeps the app's context, which init must set before the cloud config or a report is used. */
public final class AppInfo {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, so no activity is held. A null ctx throws here.
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    public static String getStorageDir() {
        // Before init, a null context is passed on.
        return FileUtil.getDataDirPath(context);
    }
}
