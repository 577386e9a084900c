/*
 * Checks what EventReporter passes to UserAction by reading back the events that
 * UserAction.getEvents lists, found by name from newest to oldest. Before each test, setUp
 * initialises the framework and ModuleManager with a new activity, and tearDown logs out
 * afterwards. The tests cover four things. They check the fields merged into a login report and
 * the fallback pair sent when a report is refused. They also check the error report that carries a
 * stack trace, and how caller params are encoded into event_value.
 */
package com.tencent.ysdk.module.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.stat.impl.SessionTracker;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Framework.getInstance().init(activity);
        ModuleManager.getInstance().init();
    }

    @After
    public void tearDown() {
        UserApi.getInstance().logout();
    }

    /**
     * Scans from the end, so the newest of several reports with one name wins. A missing name
     * fails the test and shows the list size.
     */
    private static UserAction.Event last(String name) {
        List<UserAction.Event> events = UserAction.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).name)) {
                return events.get(i);
            }
        }
        throw new AssertionError("no event " + name + " in " + events.size());
    }

    @Test
    public void loginEventReachesAnalyticsWithLoginDeviceAppAndSequenceFields() {
        // Logging in first gives the report a login record, whose open_id must appear as login_id.
        UserApi.getInstance().login(ePlatform.QQ);
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        Map<String, String> params = new HashMap<>();
        params.put("scene", "lobby");

        // Two reports in a row: result 0 gives a success and 3 a failure. Their sequence numbers
        // must differ by exactly one.
        EventReporter.reportLoginEvent("YSDK_Test_Login", 0, "ok", params, 0, true);
        UserAction.Event first = last("YSDK_Test_Login");
        EventReporter.reportLoginEvent("YSDK_Test_Login", 3, "bad", null, 0, true);
        UserAction.Event second = last("YSDK_Test_Login");

        Map<String, Object> p = first.params;
        assertTrue(first.isSuccess);
        assertEquals("lobby", p.get("scene"));
        assertEquals("qq", p.get("login_type"));
        assertEquals(record.open_id, p.get("login_id"));
        assertEquals("1", p.get("paltform"));
        assertEquals("ok", p.get("detail_msg"));
        assertEquals("android", p.get("os_type"));
        assertEquals(Build.MODEL, p.get("model"));
        assertEquals(StatApi.getQImei(), p.get("qimei"));
        assertEquals(SessionTracker.getSessionId(), p.get("session_id"));
        assertFalse(SessionTracker.getSessionId().isEmpty());
        assertEquals(activity.getPackageName(), p.get("package_name"));
        assertEquals("ysdk", p.get("biz_id"));
        assertEquals("YSDK_Test_Login", p.get("event_code"));

        assertFalse(second.isSuccess);
        // The failing result code travels as text in param_FailCode.
        assertEquals("3", second.params.get("param_FailCode"));
        assertEquals(Integer.parseInt((String) p.get("sequence")) + 1,
                Integer.parseInt((String) second.params.get("sequence")));
    }

    @Test
    public void refusedReportTakesTheFallback() {
        // An empty event name is refused. The reporter then sends two events instead, read here as
        // the last two in the list.
        EventReporter.reportLoginEvent("", 0, "", null, 0, true);

        List<UserAction.Event> events = UserAction.getEvents();
        UserAction.Event fail = events.get(events.size() - 2);
        UserAction.Event tunnel = events.get(events.size() - 1);
        assertEquals("YSDK_Report_Fail", fail.name);
        // YSDK_Report_Fail carries no app key, while Report_Fail goes out with the beacon key and
        // an equal params map.
        assertNull(fail.appKey);
        assertEquals("", fail.params.get("failedEventName"));
        assertEquals("Report_Fail", tunnel.name);
        assertEquals("YOUR_BEACON_APP_KEY", tunnel.appKey);
        assertEquals(fail.params, tunnel.params);
    }

    @Test
    public void reportErrorCarriesTheStackTraceAndBaseFields() {
        // A null first argument still produces a report.
        EventReporter.reportError(null, new IllegalStateException("boom"));

        UserAction.Event error = last("YSDK_Report_Error");
        String trace = (String) error.params.get("failedEventMessage");
        assertFalse(error.isSuccess);
        assertTrue(trace.contains("IllegalStateException: boom"));
        // Contains a frame from this test class, so the trace holds stack frames and not only the
        // message.
        assertTrue(trace.contains("at " + getClass().getName()));
        assertEquals("ysdk", error.params.get("biz_id"));
        assertEquals(SessionTracker.getSessionId(), error.params.get("session_id"));
        assertTrue(Integer.parseInt((String) error.params.get("sequence")) > 0);
        // log_id is always 32 characters long.
        assertEquals(32, ((String) error.params.get("log_id")).length());
    }

    @Test
    public void eventValueCarriesTheCallersParamsAsEncodedPairs() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The value mixes a space, &, = and ; with a non-ASCII letter, and all of them must
        // survive the round trip.
        params.put("note", "a b&c=d;\u00e9");

        EventReporter.reportLoginEvent("YSDK_Test_Value", 0, "", params, 0, true);

        Map<String, Object> sent = last("YSDK_Test_Value").params;
        String value = (String) sent.get("event_value");
        assertEquals("1", sent.get("event_value_format"));
        // event_value ends with a ';', which is cut off before decoding.
        assertTrue(value.endsWith(";"));
        Map<String, String> pairs = new HashMap<>();
        // Decodes the whole string once, splits on &, then decodes each key and value again. A &
        // or = inside a value must therefore arrive encoded twice, or the split would break it.
        for (String pair : URLDecoder.decode(value.substring(0, value.length() - 1), "UTF-8").split("&")) {
            // A limit of -1 keeps an empty value, so every pair must split into exactly two parts.
            String[] kv = pair.split("=", -1);
            assertEquals(pair, 2, kv.length);
            pairs.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("a b&c=d;\u00e9", pairs.get("note"));
        // Base fields such as param_FailCode and package_name also travel inside event_value.
        assertEquals("0", pairs.get("param_FailCode"));
        assertEquals(activity.getPackageName(), pairs.get("package_name"));
    }
}
