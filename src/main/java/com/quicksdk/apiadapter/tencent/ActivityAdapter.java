/*
 * Holds one process-wide adapter, created lazily through a holder class. It remembers the current
 * activity, which getCtx and getResource read and which PayAdapter also receives. onCreate must
 * run before getResource, because getResource reads resources through the kept activity. onDestroy
 * clears that activity only when the destroyed one is the same activity. The system
 * Instrumentation that was replaced is kept so it can be read back through getSysInstrumentation.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.callback.YsdkAntiAddictListener;
import com.quicksdk.apiadapter.tencent.callback.YsdkCallback;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentManager;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;

/**
 * The game activity's lifecycle as the host hands it to the channel. onCreate keeps the activity,
 * puts DelegateInstrumentation in front of the system Instrumentation (so splash launches reach
 * YSDK), registers the SDK listeners and starts the delayed-order poller; every callback is
 * forwarded to YSDKApi.
 */
public class ActivityAdapter {

    public static final String TAG = "channel.tencent";

    /**
     * Set on every onCreate; cleared in onDestroy only for that same activity.
     */
    private Activity activity;

    /**
     * Null until installInstrumentation finds a non-delegate Instrumentation; after that it stays
     * the first system one, never a delegate.
     */
    private Instrumentation sysInstrumentation;

    public static ActivityAdapter getInstance() {
        return AdapterHolder.INSTANCE;
    }

    /**
     * The JVM initialises this class once, on the first getInstance, so the single instance is
     * created lazily and only once.
     */
    private static class AdapterHolder {
        private static final ActivityAdapter INSTANCE = new ActivityAdapter();
    }

    public Activity getCtx() {
        return activity;
    }

    /**
     * Returns 0 when the package has no resource of that type and name; for example, ("id",
     * "quick_img_qq") resolves the QQ image view's id.
     */
    public int getResource(String type, String name) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public Instrumentation getSysInstrumentation() {
        return sysInstrumentation;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        this.activity = activity;
        PayAdapter.getInstance().activity = activity;
        installInstrumentation();
        YSDKApi.onCreate(activity);
        YSDKApi.setUserListener(new YsdkCallback(activity));
        YsdkAntiAddictListener antiAddictListener = new YsdkAntiAddictListener(activity);
        YSDKApi.setAntiAddictListener(antiAddictListener);
        YSDKApi.setAntiRegisterWindowCloseListener(antiAddictListener);
        YSDKApi.setBuglyListener(SdkAdapter.getInstance());
        DelayPaymentManager.getInstance().addTask(null);
    }

    /**
     * Swaps the process's Instrumentation (ActivityThread.mInstrumentation) for a
     * DelegateInstrumentation over it, once per process; activities created afterwards get the
     * delegate.
     */
    private void installInstrumentation() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation current = (Instrumentation) field.get(thread);
            // Because of this check, a later onCreate (a recreated or second activity) does not
            // wrap one delegate in another, and sysInstrumentation keeps the first system
            // Instrumentation.
            if (!(current instanceof DelegateInstrumentation)) {
                sysInstrumentation = current;
                field.set(thread, new DelegateInstrumentation());
            }
        } catch (Exception e) {
            Log.e(TAG, "install instrumentation failed", e);
        }
    }

    public void onResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    public void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    public void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        YSDKApi.onDestroy(activity);
        if (activity == this.activity) {
            this.activity = null;
        }
    }

    public void onNewIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the codes and the intent reach YSDK; the activity argument is not passed on.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
