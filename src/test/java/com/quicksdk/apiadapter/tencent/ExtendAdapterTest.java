/*
 * Calls ExtendAdapter by function code and checks what reaches the YSDK APIs: the feature name
 * ImmersiveIconApi last got, and the bitmap and texts of ShareApi's last share. Handled codes give
 * "" and an unknown code gives a failure text.
 */
package com.quicksdk.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.share.ShareApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExtendAdapterTest {
    private final ExtendAdapter adapter = ExtendAdapter.getInstance();

    @Test
    public void featureCodesReachTheStoreApp() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 101 maps to the "bbs" feature, which is checked once the main looper has been
        // idled.
        assertEquals("", adapter.callFunction(act, 101));
        ShadowLooper.idleMainLooper();
        assertEquals("bbs", ImmersiveIconApi.getInstance().getLastFeature());
        // Codes 1000 and 999 map to "transform" and "vplayer", while 7 is not handled.
        assertEquals("", adapter.callFunction(act, 1000));
        assertEquals("transform", ImmersiveIconApi.getInstance().getLastFeature());
        assertEquals("", adapter.callFunction(act, 999));
        assertEquals("vplayer", ImmersiveIconApi.getInstance().getLastFeature());
        assertEquals("Failed, no such function", adapter.callFunction(act, 7));
    }

    @Test
    public void isFunctionSupportedAnswersForEachHandledCode() {
        assertTrue(adapter.isFunctionSupported(101));
        assertTrue(adapter.isFunctionSupported(108));
        // 7 is unsupported here too, matching the failure text that callFunction gives for it.
        assertFalse(adapter.isFunctionSupported(7));
    }

    @Test
    public void shareSendsScreenCaptureAppIconOrGivenBitmap() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // A notifier that ignores both outcomes is set before SdkAdapter.init runs.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
            }

            public void onFailed(String message, String trace) {
            }
        });
        SdkAdapter.getInstance().init(act);
        Drawable icon = act.getPackageManager().getApplicationIcon(act.getApplicationInfo());

        // With no parameters, code 108 shares a capture of the decor view, as wide as the window,
        // with the default texts and no share type.
        assertEquals("", adapter.callFunction(act, 108));
        ShareApi.Share s = ShareApi.getInstance().getLastShare();
        assertNull(s.type);
        assertEquals(act.getWindow().getDecorView().getWidth(), s.bitmap.getWidth());
        assertEquals("标题 描述 通用分享面板", s.title + " " + s.desc + " " + s.extInfo);
        Bitmap capture = s.bitmap;

        // With texts but no bitmap, the app icon is shared at its intrinsic size.
        adapter.callFunctionWithParams(act, 108, "t", "d", "e");
        s = ShareApi.getInstance().getLastShare();
        assertEquals(icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight(),
                s.bitmap.getWidth() + "x" + s.bitmap.getHeight());
        assertEquals("t d e", s.title + " " + s.desc + " " + s.extInfo);

        // A later panel shares the screen as it is then, not the first capture.
        assertEquals("", adapter.callFunction(act, 108));
        assertNotSame(capture, ShareApi.getInstance().getLastShare().bitmap);

        Bitmap given = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // A given bitmap is passed on as the same object, not copied.
        adapter.callFunctionWithParams(act, 108, given, "t4", "d4", "e4");
        s = ShareApi.getInstance().getLastShare();
        assertSame(given, s.bitmap);
        assertEquals("t4 d4 e4", s.title + " " + s.desc + " " + s.extInfo);
    }
}
