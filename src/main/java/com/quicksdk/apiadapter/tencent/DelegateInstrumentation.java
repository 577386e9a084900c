/*
 * Wraps the platform Instrumentation so that each hook overridden here is passed straight to the
 * instance fetched from ActivityAdapter at construction, and adds YSDK handling around
 * QuickSdkSplashActivity instances. In the three methods that add behavior, the wrapped instance
 * is called first, so the activity's own callback has already run before any YSDK call. The
 * splashActivity field is the only state. callActivityOnCreate records the first splash instance
 * and finishes any other one created while a splash is recorded, and callActivityOnDestroy clears
 * the field once that recorded instance is destroyed. callActivityOnNewIntent hands later intents
 * for a splash activity to YSDK.
 */
package com.quicksdk.apiadapter.tencent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quicksdk.QuickSdkSplashActivity;
import com.tencent.ysdk.api.YSDKApi;

public class DelegateInstrumentation extends Instrumentation {

    /**
     * Every override delegates to this instance. Whatever ActivityAdapter returns is used as is,
     * so if that value were null, each forwarded call would throw NullPointerException.
     */
    Instrumentation sysInstrumentation = null;

    /**
     * The first splash instance this object saw, cleared when it is destroyed; while it is set, any
     * later different splash instance is treated as a duplicate.
     */
    Activity splashActivity = null;

    public DelegateInstrumentation() {
        // This is read only once, here, so ActivityAdapter must already hold the system instance
        // when this object is built. A later change on that side is not seen by this object.
        sysInstrumentation = ActivityAdapter.getInstance()
                .getSysInstrumentation();
    }

    /**
     * Monitor registration goes to the wrapped instance, so monitors added through this object are
     * tracked there and are removed through removeMonitor, which also forwards.
     */
    @Override
    public ActivityMonitor addMonitor(IntentFilter filter,
            ActivityResult result, boolean block) {
        return sysInstrumentation.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result,
            boolean block) {
        return sysInstrumentation.addMonitor(cls, result, block);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        sysInstrumentation.addMonitor(monitor);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // The call is forwarded first, so the activity's own onCreate has finished before YSDK is
        // given the activity or its intent.
        sysInstrumentation.callActivityOnCreate(activity, icicle);
        if(activity instanceof QuickSdkSplashActivity){
            Log.i(ActivityAdapter.TAG, "splashActivity OnCreate");
            // A splash counts as a duplicate only if another one is already recorded and is a
            // different object; a call for the recorded instance itself goes to the else branch.
            // Example: splash A is created and recorded; splash B is created while A is alive, so
            // B takes this branch and finishes; after A is destroyed the field is null, and the
            // next splash C is recorded.
            if(splashActivity!=null && (!splashActivity.equals(activity))){
                Log.i(ActivityAdapter.TAG, "splashActivity is has exited");
                // The duplicate's launch intent is still passed to YSDK before that activity is
                // finished.
                YSDKApi.handleIntent(activity.getIntent());
                // 已有闪屏时，直接结束新启动的闪屏
                activity.finish();
            }else{
                // Only the first splash, or the recorded one again, gets YSDKApi.onCreate. Its
                // intent is passed next, and then it becomes the recorded splash.
                YSDKApi.onCreate(activity);
                YSDKApi.handleIntent(activity.getIntent());
                splashActivity = activity;
            }
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        sysInstrumentation.callActivityOnDestroy(activity);
        // This is an identity comparison. Destroying a finished duplicate leaves the recorded
        // splash in place, and only destroying the recorded one lets a new splash be accepted. The
        // forwarded call runs first either way.
        if (activity == splashActivity) {
            splashActivity = null;
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        sysInstrumentation.callActivityOnNewIntent(activity, intent);
        if(activity instanceof QuickSdkSplashActivity){
            Log.i(ActivityAdapter.TAG, "splashActivity onNewIntent");
            // The intent argument is passed rather than activity.getIntent(), because getIntent()
            // keeps returning the original launch intent unless the activity calls setIntent.
            // Non-splash activities get only the forwarded call.
            YSDKApi.handleIntent(intent);
        }

    }

    /**
     * From here on, each override only forwards its arguments and returns the wrapped instance's
     * result unchanged; none of them reads or writes splashActivity.
     */
    @Override
    public void callActivityOnPause(Activity activity) {
        sysInstrumentation.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        sysInstrumentation.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        sysInstrumentation.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity,
            Bundle savedInstanceState) {
        sysInstrumentation.callActivityOnRestoreInstanceState(activity,
                savedInstanceState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        sysInstrumentation.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity,
            Bundle outState) {
        sysInstrumentation.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        sysInstrumentation.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        sysInstrumentation.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        sysInstrumentation.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        sysInstrumentation.callApplicationOnCreate(app);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return sysInstrumentation.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        sysInstrumentation.endPerformanceSnapshot();
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        sysInstrumentation.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return sysInstrumentation.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return sysInstrumentation.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return sysInstrumentation.getComponentName();
    }

    @Override
    public Context getContext() {
        return sysInstrumentation.getContext();
    }

    @Override
    public Context getTargetContext() {
        return sysInstrumentation.getTargetContext();
    }

    /**
     * UiAutomation and this method exist only from API level 18, so callers must run on that level
     * or later. The annotation silences the lint check for it.
     */
    @Override
    @SuppressLint("NewApi")
    public UiAutomation getUiAutomation() {
        return sysInstrumentation.getUiAutomation();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity,
            int id, int flag) {
        return sysInstrumentation.invokeContextMenuAction(targetActivity, id,
                flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id,
            int flag) {
        return sysInstrumentation.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return sysInstrumentation.isProfiling();
    }

    /**
     * Building the activity is left entirely to the wrapped instance; splash handling starts only
     * once callActivityOnCreate runs.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token,
            Application application, Intent intent, ActivityInfo info,
            CharSequence title, Activity parent, String id,
            Object lastNonConfigurationInstance) throws IllegalAccessException,
            InstantiationException {
        return sysInstrumentation.newActivity(clazz, context, token,
                application, intent, info, title, parent, id,
                lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        return sysInstrumentation.newActivity(cl, className, intent);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className,
            Context context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        return sysInstrumentation.newApplication(cl, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        sysInstrumentation.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        sysInstrumentation.onDestroy();
    }

    /**
     * The boolean from the wrapped instance decides whether the framework treats the exception as
     * handled.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        return sysInstrumentation.onException(obj, e);
    }

    @Override
    public void onStart() {
        sysInstrumentation.onStart();
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        sysInstrumentation.removeMonitor(monitor);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        sysInstrumentation.runOnMainSync(runner);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        sysInstrumentation.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        sysInstrumentation.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        sysInstrumentation.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        sysInstrumentation.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        sysInstrumentation.sendStatus(resultCode, results);
    }

    @Override
    public void sendStringSync(String text) {
        sysInstrumentation.sendStringSync(text);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        sysInstrumentation.sendTrackballEventSync(event);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        sysInstrumentation.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        sysInstrumentation.setInTouchMode(inTouch);
    }

    @Override
    public void start() {
        sysInstrumentation.start();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return sysInstrumentation.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        sysInstrumentation.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        sysInstrumentation.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        sysInstrumentation.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        sysInstrumentation.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        sysInstrumentation.stopProfiling();
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        sysInstrumentation.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        sysInstrumentation.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return sysInstrumentation.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor,
            long timeOut) {
        return sysInstrumentation.waitForMonitorWithTimeout(monitor, timeOut);
    }

}
