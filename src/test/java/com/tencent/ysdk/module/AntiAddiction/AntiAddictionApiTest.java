/*
 * Tests AntiAddictionApi's login rule checks and its play-time reports end to end. Rules come as
 * JSON built by rules(), and LocalServer records the report and timing requests. The calls list
 * keeps, in order, the callback events and the login and logout notifier events. setUp wires the
 * notifiers, builds the game activity, initialises the module, logs in, clears state left by other
 * tests and starts the server before onResume; tearDown ends the game, logs out and stops the
 * server. until spins the main looper while polling, because dialogs and popups appear through
 * work posted there.
 */
package com.tencent.ysdk.module.AntiAddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.quicksdk.apiadapter.tencent.callback.YsdkAntiAddictListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.LocalServer;
import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionApiTest {
    /**
     * Callbacks may run on other threads, hence a copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * A singleton shared by every test, which is why setUp and tearDown reset its game and visitor
     * state.
     */
    private final AntiAddictionApi api = AntiAddictionApi.getInstance();
    private LocalServer server;
    private Activity game;

    /**
     * Each callback appends a tag; instruction tags carry the rule name, and login requests carry
     * the visitorSwitch value.
     */
    private final LoginAntiAddictCallBack callBack = new LoginAntiAddictCallBack() {
        public void onVisitorLogin() { calls.add("visitor"); }
        public void onRegisterRealName() { calls.add("realName"); }
        public void onExecuteInstruction(AntiAddictRet ret) { calls.add("instruction:" + ret.getTraceRuleName()); }
        public void onRequestLogin(int visitorSwitch) { calls.add("requestLogin:" + visitorSwitch); }
    };

    @Before
    public void setUp() throws Exception {
        // Recording cancel and logout shows when a rule sends the user back to login or logs them
        // out.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { }
            public void onCancel() { calls.add("login:cancel"); }
            public void onFailed(String message, String trace) { }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { calls.add("logout"); }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdapter.getInstance().onCreate(game);
        ModuleManager.getInstance().getModule("antiAddiction").init(); // the switch as ysdkconf.ini sets it
        // Logging in first provides the login record whose open_id appears in the reports.
        UserApi.getInstance().login(ePlatform.QQ);
        api.setGameEnd(); // a game left started by another test
        UserAdapter.getInstance().dismissLoginView();
        // Static flag, so a dialog left showing by another test would otherwise carry over.
        YsdkAntiAddictListener.dialogShowing = false;
        api.setVisitorState(false);
        // The server starts before onResume, so any request the resume triggers reaches it.
        server = new LocalServer();
        ActivityAdapter.getInstance().onResume(game);
    }

    @After
    public void tearDown() {
        // Logs in again so that game end and logout act on a logged-in user, even after a test has
        // logged out.
        UserApi.getInstance().login(ePlatform.QQ);
        api.setGameEnd();
        UserApi.getInstance().logout();
        api.setVisitorState(false);
        YsdkAntiAddictListener.dialogShowing = false;
        server.stop();
    }

    /**
     * Builds a ret 0 answer with traceId t1 and one instruction whose ruleName is r1 and whose
     * title is T followed by the type. For example, rules("time", 3, 0, u) gives title T3 with
     * modal 0 and url u.
     */
    private static JSONObject rules(String family, int type, int modal, String url) throws Exception {
        return new JSONObject("{\"ret\":0,\"traceId\":\"t1\",\"instructions\":[{\"type\":" + type
                + ",\"title\":\"T" + type + "\",\"msg\":\"M\",\"url\":\"" + url + "\",\"modal\":" + modal
                + ",\"ruleFamily\":\"" + family + "\",\"ruleName\":\"r1\"}]}");
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * Runs posted main-looper work, then polls probe up to 500 times 20 ms apart (about 10 s),
     * returning the first non-null value.
     */
    private static <T> T until(Callable<T> probe) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private String loadedUrl(Dialog dialog) {
        return shadowOf((WebView) dialog.findViewById(id("pop_window_webview"))).getLastLoadedUrl();
    }

    @Test
    public void realNameRuleOpensWebDialogReportsItAndItsCloseAsksForLoginAgain() throws Exception {
        // Family xg_smrz with type 3, outside popup mode, is expected to call onRegisterRealName
        // and open the rule's URL in a web dialog.
        assertTrue(api.checkAntiAddictionLoginRules(rules("xg_smrz", 3, 0, "http://127.0.0.1/realname"),
                new JSONObject("{\"visitorSwitch\":0}"), callBack, false));
        // The dialog is shown through posted work, so the looper must run first.
        ShadowLooper.idleMainLooper();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof BrowserView && web.isShowing());
        assertEquals("http://127.0.0.1/realname", loadedUrl(web));
        // Sizes are percent of the screen: 95 x 95 in portrait.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels * 95 / 100, web.getWindow().getAttributes().width);
        // The execution report names the rule and the trace ID and carries an execution time.
        String report = server.await("/hope/reportExecute");
        assertTrue(report, report.contains("ruleName=r1&instrTraceId=t1&execTime="));

        // Closing the dialog cancels the login through the login notifier, and a new dialog opens
        // in its place.
        web.findViewById(id("pop_window_close")).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(web.isShowing());
        assertEquals(Arrays.asList("realName", "login:cancel"), calls);
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotSame(web, login);
        assertTrue(login.isShowing());
    }

    @Test
    public void loginLimitRuleShowsThePromptOnlyOutsidePopupMode() throws Exception {
        // In popup mode, the last argument true, a type 1 rule calls nothing; outside it the
        // instruction callback runs and an alert shows the title T1 and the message M.
        assertTrue(api.checkAntiAddictionLoginRules(rules("xx", 1, 0, ""), new JSONObject("{\"visitorSwitch\":0}"), callBack, true));
        ShadowLooper.idleMainLooper();
        assertTrue(calls.isEmpty());

        assertTrue(api.checkAntiAddictionLoginRules(rules("xx", 1, 0, ""), new JSONObject("{\"visitorSwitch\":0}"), callBack, false));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("instruction:r1"), calls);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("T1", shadowOf(prompt).getTitle().toString());
        assertEquals("M", shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void visitorUserBecomesVisitorOtherUsersCloseTheWindow() throws Exception {
        // visitorSwitch 1 with visitorLoginState 0 enters the visitor state and loads
        // visitorLoginUrl in a dialog.
        JSONObject visitor = new JSONObject("{\"visitorSwitch\":1,\"visitorLoginState\":0,\"visitorLoginUrl\":\"http://127.0.0.1/visitor\"}");
        assertTrue(api.checkAntiAddictionLoginRules(rules("xg_smrz", 3, 0, ""), visitor, callBack, true));
        assertTrue(YSDKApi.isVisitorState());
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/visitor", loadedUrl(ShadowDialog.getLatestDialog()));
        // Expected to call onVisitorLogin, the first entry in calls.
        api.visitorLogin();

        // With visitorLoginState 1 the callback is onRequestLogin with the switch value 1,
        // followed by a cancelled login.
        assertTrue(api.checkAntiAddictionLoginRules(rules("xg_smrz", 3, 0, ""),
                new JSONObject("{\"visitorSwitch\":1,\"visitorLoginState\":1}"), callBack, true));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("visitor", "requestLogin:1", "login:cancel"), calls);

        // No rules: nothing to do, and the user is no visitor.
        assertFalse(api.checkAntiAddictionLoginRules(new JSONObject("{\"ret\":0}"), visitor, callBack, true));
        assertFalse(YSDKApi.isVisitorState());
    }

    /**
     * Reads the first duration=N in a recorded request, failing if there is none.
     */
    private static int duration(String request) {
        Matcher m = Pattern.compile("duration=(\\d+)").matcher(request);
        assertTrue(request, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void playTimeReportsAndTheirTimeLimitPrompts() throws Exception {
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        // The next timing check gets a type 3 rule with trace ID t2, so a popup opens at its URL.
        server.reply("/hope/judgeTiming", 200, rules("time", 3, 0, "http://127.0.0.1/limit").put("traceId", "t2").toString());
        // Game start sends factType=11, whose query carries the visitor switch, the app id, a
        // signature, the open id and the login platform.
        assertTrue(YSDKApi.setAntiAddictGameStart());
        String start = server.await("factType=11");
        assertTrue(start, start.contains("&visitor_switch=0&timestamp=") && start.contains("&appid=1000000001&sig=")
                && start.contains("&openid=" + openId + "&loginplatform=1&"));
        server.await("factType=12"); // the periodic task's first run
        PopupWindow popup = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        // The popup's rule is reported with trace ID t2.
        server.await("instrTraceId=t2");
        popup.getContentView().findViewById(id("pop_window_close")).performClick();

        // Clearing lets the next await see only the requests that follow.
        server.requests.clear();
        // A pause after more than a second reports a duration of at least 1.
        Thread.sleep(1100);
        ActivityAdapter.getInstance().onPause(game);
        assertTrue(duration(server.await("factType=13")) >= 1);
        // Resuming sends factType 11 and then 12 again.
        ActivityAdapter.getInstance().onResume(game);
        server.await("factType=11");
        server.await("factType=12");

        server.requests.clear();
        // A type 1, modal rule for the timing check that follows game end.
        server.reply("/hope/judgeTiming", 200, rules("time", 1, 1, "").toString());
        assertTrue(YSDKApi.setAntiAddictGameEnd());
        duration(server.await("factType=13"));
        // The prompt appears through posted work after the factType=13 report.
        AlertDialog prompt = until(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("T1", shadowOf(prompt).getTitle().toString());
        // Confirming the modal prompt logs out: the logout notifier fires and the login record's
        // flag becomes -1.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("logout"), calls);
        assertEquals(-1, UserApi.getInstance().getLoginRecord().flag);
        // A second game end returns false.
        assertFalse(YSDKApi.setAntiAddictGameEnd());
    }

    @Test
    public void switchOffRefusesRulesAndGameStart() throws Exception {
        // Replaces Config's private static values map by reflection with a copy that has the
        // switch false, then initialises the module again so it reads it. finally puts the saved
        // map back and initialises again, so later tests see the original switch.
        Field field = Config.class.getDeclaredField("values");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> saved = (Map<String, String>) field.get(null);
        // Copied so the saved map itself is left unchanged.
        Map<String, String> off = new HashMap<>(saved);
        off.put("YSDK_ANTIADDICTION_SWITCH", "false");
        Module module = ModuleManager.getInstance().getModule("antiAddiction");
        field.set(null, off);
        module.init();
        try {
            assertFalse(YSDKApi.setAntiAddictGameStart());
            assertFalse(api.checkAntiAddictionLoginRules(rules("xx", 1, 0, ""), new JSONObject(), callBack, false));
            // Neither refused call reaches a callback.
            assertTrue(calls.isEmpty());
        } finally {
            field.set(null, saved);
            module.init();
        }
    }
}
