/*
 * Tests how NetworkUtils names the active connection, and DeviceInfo's orientation and screen
 * size. Robolectric shadows set the active network, the operator code, the radio type and the
 * screen qualifiers. The mobile cases change the http.proxyHost system property and restore it in
 * finally, so later tests see the earlier value.
 */
package com.tencent.ysdk.libware.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * A connected, available NetworkInfo of the given type and subtype.
     */
    private static NetworkInfo connected(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkUtilsNamesTheKindOfTheCurrentConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the telephony lookups are permitted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));

        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("wifi", NetworkUtils.getNetworkKindName(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the name is no_network, and the static isConnected flag is
        // cleared as well.
        assertEquals("no_network", NetworkUtils.getNetworkKindName(app));
        assertFalse(NetworkUtils.isConnected);

        // Mobile: the operator code and the radio type decide; a default proxy makes it WAP.
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE, 0));
        String proxy = System.getProperty("http.proxyHost");
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            tm.setNetworkOperator("46001");
            tm.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
            // A proxy host, operator 46001 and a UMTS radio give WAP3G.
            assertEquals(NetworkKind.WAP3G, NetworkUtils.getNetworkKind(app));
            // An empty proxy host counts as no proxy, so the same network is net3g.
            System.setProperty("http.proxyHost", "");
            assertEquals("net3g", NetworkUtils.getNetworkKindName(app));
            tm.setNetworkOperator("46003");
            // With the UMTS radio kept, operator 46003 gives CTNET; with LTE it gives NET4G, while
            // operator 31026 with LTE gives UNKNOWN.
            assertEquals(NetworkKind.CTNET, NetworkUtils.getNetworkKind(app));
            tm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            assertEquals(NetworkKind.NET4G, NetworkUtils.getNetworkKind(app));
            tm.setNetworkOperator("31026");
            assertEquals(NetworkKind.UNKNOWN, NetworkUtils.getNetworkKind(app));
        } finally {
            // Clearing rather than setting a null value, which System.setProperty rejects.
            if (proxy == null) {
                System.clearProperty("http.proxyHost");
            } else {
                System.setProperty("http.proxyHost", proxy);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void answersOrientationAndScreenSize() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Configuration.ORIENTATION_PORTRAIT, DeviceInfo.getOrientation(app));
        assertEquals("360*640", DeviceInfo.getScreenSize(app));

        // +land swaps the dimensions, so width and height trade places in the string.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, DeviceInfo.getOrientation(app));
        assertEquals("640*360", DeviceInfo.getScreenSize(app));
        // A null context gives 0 rather than throwing.
        assertEquals(0, DeviceInfo.getOrientation(null));
    }
}
