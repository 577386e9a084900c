/*
 * Tests the helpers around web pages: UrlLauncher for the tmast scheme and for http pages shown in
 * a BrowserView dialog, the fields of WebViewStat reports, ShakeDetector, and YybLiteVersion
 * reading a version from an asset name. Each test starts with a fresh Robolectric activity handed
 * to Framework. tearDown undoes Reports.install and initialises Framework again with the current
 * activity, because tests replace it through new qualifiers or another activity.
 */
package com.tencent.ysdk.framework.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.framework.web.launcher.UrlLauncher;
import com.tencent.ysdk.module.icon.Reports;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebHelpersTest {
    /**
     * Replaced when setUp runs again after a change of qualifiers.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Framework.getInstance().init(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the report capture set up by Reports.install.
        Reports.restore();
        Framework.getInstance().init(activity);
    }

    @Test
    public void tmastUrlOpensAnOutsideAppOrTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "tmast://appdetails?pname=com.example.game";
        // No activity handles the tmast URL yet, so the launcher shows a toast and opens an http
        // detail page instead.
        UrlLauncher.openUrlWithType(app, url, 0);
        assertEquals("请下载应用宝后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("http://app.qq.com/#id=detail&appid=1101070898",
                shadowOf(app).getNextStartedActivity().getDataString());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.store";
        handler.activityInfo.name = "com.example.store.Detail";
        // Registering a handler for the same ACTION_VIEW intent makes the URL openable, so it is
        // started as given.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), handler);
        UrlLauncher.openUrlWithType(app, url, 0);
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
        // Still 1: the second launch showed no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Checks that the latest dialog is a BrowserView with the given window size in pixels, and
     * that its web view last loaded url. The view id is looked up by name at runtime.
     */
    private void assertBrowser(String url, int width, int height) {
        BrowserView browser = (BrowserView) ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams size = browser.getWindow().getAttributes();
        assertEquals(width, size.width);
        assertEquals(height, size.height);
        WebView web = browser.findViewById(activity.getResources().getIdentifier("pop_window_webview", "id", activity.getPackageName()));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void httpUrlOpensTheBrowserAtTheUrlsOrTheMapsSize() {
        // The query gives percentages for each orientation; in portrait, 50% of 320 is 160 and 80%
        // of 470 is 376.
        String sized = "https://127.0.0.1/page?portrait_width=50&portrait_height=80&landscape_width=90&landscape_height=60";
        UrlLauncher.openUrlWithType(activity, sized, 1);
        assertBrowser(sized, 160, 376); // percent of the 320x470 screen
        HashMap<String, String> sizeMap = new HashMap<>();
        sizeMap.put("webview_portrait_width", "100");
        sizeMap.put("webview_portrait_height", "40");
        sizeMap.put("webview_landscape_width", "100");
        sizeMap.put("webview_landscape_height", "40");
        // This URL has no size parameters, so the map's webview_ keys apply: 100% of 320 is 320
        // and 40% of 470 is 188.
        UrlLauncher.openUrlWithSize(activity, "https://127.0.0.1/plain", null, 1, sizeMap);
        assertBrowser("https://127.0.0.1/plain", 320, 188);

        // Landscape needs a new activity, so setUp runs again. With the screen now 470 wide and
        // 320 high, the landscape values give 90% of 470 = 423 and 60% of 320 = 192.
        RuntimeEnvironment.setQualifiers("+land");
        setUp();
        UrlLauncher.openUrlWithType(activity, sized, 1);
        assertBrowser(sized, 423, 192);
    }

    @Test
    public void webViewStatReportsCarryThePageAndTheLoadStatusOnce() throws Exception {
        // The installed Reports records events by name, and last returns the fields of the newest
        // event with that name.
        Reports reports = Reports.install();
        String url = "https://127.0.0.1/box?scene=7&pushId=9&bussinessId=b1";
        // With the second argument true, nothing is reported.
        WebViewStat.reportLoadStart(url, true, null);
        assertEquals(0, reports.names.size());
        WebViewStat.reportLoadStart(url, false, null);
        Map start = reports.last("ysdkMsgBoxLoadStart");
        // type is 3 here and 1 once alpha=0 is added; scene and id come from the scene and pushId
        // query parameters.
        assertEquals("3", start.get("type"));
        assertEquals("7", start.get("scene"));
        assertEquals("9", start.get("id"));
        assertEquals(url, start.get("url"));
        WebViewStat.reportLoadStart(url + "&alpha=0", false, null);
        assertEquals("1", reports.last("ysdkMsgBoxLoadStart").get("type"));

        // The close report goes out under the exposure event name, with loadFinish, closeType and
        // event_type set.
        WebViewStat.reportClose(url, false, 7, true);
        Map close = reports.last("ysdkMsgBoxExposure");
        assertEquals("1", close.get("loadFinish"));
        assertEquals("4", close.get("closeType"));
        assertEquals("click", close.get("event_type"));
        // A plain exposure report carries no loadFinish and takes its type from the third
        // argument.
        WebViewStat.reportExposure(url, 1, "box");
        assertNull(reports.last("ysdkMsgBoxExposure").get("loadFinish"));
        assertEquals("box", reports.last("ysdkMsgBoxExposure").get("type"));
    }

    @Test
    public void shakeAboveTheThresholdCallsTheListener() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so getDefaultSensor finds one and the detector has a sensor to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeDetector detector = new ShakeDetector(activity);
        final int[] shakes = {0};
        detector.setListener(() -> shakes[0]++);
        // The first event, at rest, gives a baseline; the second, 60 ms later, moves x by 10000
        // and counts as one shake.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {0, 0, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        Thread.sleep(60);
        event.values[0] = 10000; // far above 5000 for any gap under 20 s
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(1, shakes[0]);
        Thread.sleep(60);
        shadowOf(sensors).sendSensorEventToListeners(event); // no change: no shake
        assertEquals(1, shakes[0]);
        detector.unregister();
        // unregister removes the detector from the sensor manager's listeners.
        assertFalse(shadowOf(sensors).hasListener(detector));
    }

    /** An activity whose application context shows the given assets. */
    public static class AssetsActivity extends Activity {
        /**
         * Static, so it must be set before the activity is built.
         */
        static AssetManager assets;

        @Override
        public Context getApplicationContext() {
            // Wraps the real application context so that only getAssets is replaced.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            };
        }
    }

    @Test
    public void yybLiteVersionComesFromTheAssetName() throws Exception {
        // With no matching asset the version is "0".
        assertEquals("0", YybLiteVersion.getYybLiteVersion());

        // The asset lives only in a package built here, not in the shipped assets.
        File apk = File.createTempFile("yyblite", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry is left empty because the version is expected from its name alone: in
            // yyblite_3.2_x the part between the underscores is 3.2.
            out.putNextEntry(new ZipEntry("assets/yyblite_3.2_x"));
            out.closeEntry();
        }
        AssetsActivity.assets = new AssetManager();
        AssetsActivity.assets.addAssetPath(apk.getPath());
        // Initialising with AssetsActivity makes the framework see the package built above,
        // through the overridden application context.
        Framework.getInstance().init(Robolectric.buildActivity(AssetsActivity.class).get());
        assertEquals("3.2", YybLiteVersion.getYybLiteVersion());
    }
}
