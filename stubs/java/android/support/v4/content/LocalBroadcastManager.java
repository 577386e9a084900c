// Stand-in for the support library's LocalBroadcastManager (not served as a package): it hands each
// broadcast on to Context.sendBroadcast, limited to the app's own package.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context.getApplicationContext());
    }

    public boolean sendBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        // The real class never calls Context.sendBroadcast.
        context.sendBroadcast(intent);
        return true;
    }
}
