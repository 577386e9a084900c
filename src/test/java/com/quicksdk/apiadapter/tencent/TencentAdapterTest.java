/*
 * These Robolectric tests cover the adapter layer over the game SDK: init, activity lifecycle and
 * the splash activity, the login dialog and its result codes, role info, logout and exit, and
 * wake-up by a different account. setUp logs the SDK user out, clears any pending login failure,
 * closes the login dialog and resets UserAdapter, so each test starts logged out. It then installs
 * notifiers that append strings such as "login:ok:..." to results and hands ActivityAdapter a
 * fresh activity. UserApi.failNextLogin sets the code the next login returns, and the tests check
 * the callback or dialog each code produces.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Base64;

import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.stat.impl.ForegroundState;
import com.tencent.ysdk.module.user.UserApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TencentAdapterTest {
    /**
     * Tests compare this list as an exact, ordered sequence of callbacks.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;

    /** An activity without assets, so ysdkconf.ini is missing. */
    public static class NoConfigActivity extends Activity {
        /**
         * A new, empty AssetManager is returned on each call, so init finds no config file and
         * reports the "context is null" failure.
         */
        @Override
        public AssetManager getAssets() {
            return new AssetManager();
        }
    }

    @Before
    public void setUp() {
        UserApi.getInstance().logout();
        UserApi.getInstance().failNextLogin(0);
        UserAdapter.getInstance().dismissLoginView();
        UserAdapter.getInstance().setOnLogining(false);
        // The logout notifier is removed before the reset logout so that call reports nothing. The
        // recording notifier is installed afterwards.
        QuickSDK.getInstance().setLogoutNotifier(null);
        UserAdapter.getInstance().logout(null);
        AppConfig.getInstance().setDebugMode(false);
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { results.add("init:ok"); }
            public void onFailed(String message, String trace) { results.add("init:fail:" + message); }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { results.add("login:ok:" + user.getUserName()); }
            public void onCancel() { results.add("login:cancel"); }
            public void onFailed(String message, String trace) { results.add("login:fail"); }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { results.add("logout:ok"); }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { results.add("exit:ok"); }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityAdapter needs the current activity before each test; tapLogin also resolves view
        // ids through it.
        ActivityAdapter.getInstance().onCreate(game);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The latest dialog's view is clicked by id name. Idling then delivers the login result that
     * the SDK posts to the main looper.
     */
    private static void tapLogin(String id) {
        ShadowDialog.getLatestDialog().findViewById(ActivityAdapter.getInstance().getResource("id", id)).performClick();
        idle();
    }

    private static void signIn(ePlatform platform) {
        UserApi.getInstance().login(platform);
        idle();
    }

    /**
     * This builds a wake-up intent with platform "1" and the given openid. "other" differs from
     * the signed-in user's open id, which triggers the different-account dialog.
     */
    private static Intent launch(String openId) {
        return new Intent().putExtra("platform", "1").putExtra("openid", openId);
    }

    private static Activity splash(Intent intent) {
        return Robolectric.buildActivity(QuickSdkSplashActivity.class, intent).create().get();
    }

    /**
     * Returns null when no alert dialog has been shown.
     */
    private static String switchDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void initReadsConfigSetsDebugModeAndReportsSuccess() {
        // The config read during init turns debug mode on, and a single init success is reported.
        SdkAdapter.getInstance().init(game);
        assertTrue(AppConfig.getInstance().isDebugMode());
        assertEquals(Arrays.asList("init:ok"), results);
    }

    @Test
    public void initWithoutConfigReportsFailure() {
        SdkAdapter.getInstance().init(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        assertEquals(Arrays.asList("init:fail:context is null"), results);
    }

    @Test
    public void lifecycleReachesSdkAndFirstSplashStartsIt() {
        // onResume and onPause are passed on to the SDK's foreground state.
        ActivityAdapter.getInstance().onResume(game);
        assertTrue(ForegroundState.isForeground());
        ActivityAdapter.getInstance().onPause(game);
        assertFalse(ForegroundState.isForeground());

        signIn(ePlatform.QQ);
        // The first splash becomes the Framework's activity and stays open. Its different openid
        // raises the account-switch dialog.
        Activity first = splash(launch("other"));
        idle();
        assertSame(first, Framework.getInstance().getActivity());
        assertFalse(first.isFinishing());
        assertEquals("异账号提示", switchDialogTitle());
    }

    @Test
    public void secondSplashOnlyHandsOnItsIntentAndFinishes() {
        signIn(ePlatform.QQ);
        // A first splash with an empty intent shows no switch dialog. The second splash hands its
        // intent to the first splash's SDK and finishes itself.
        Activity first = splash(new Intent());
        idle();
        assertNull(switchDialogTitle());
        Activity second = splash(launch("other"));
        idle();
        assertTrue(second.isFinishing());
        assertSame(first, Framework.getInstance().getActivity());
        assertEquals("异账号提示", switchDialogTitle());
    }

    @Test
    public void splashAfterTheFirstIsDestroyedStartsTheSdkAgain() {
        // Once the first splash is destroyed, the next one starts the SDK again and becomes its
        // activity.
        Robolectric.buildActivity(QuickSdkSplashActivity.class).create().destroy();
        Activity again = splash(new Intent());
        assertFalse(again.isFinishing());
        assertSame(again, Framework.getInstance().getActivity());
    }

    @Test
    public void loginThroughDialogReachesGame() throws Exception {
        UserAdapter.getInstance().login(game);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapLogin("quick_img_qq");

        // The user name is "QQ_" followed by the open id, and the UID is the open id itself.
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        assertEquals(Arrays.asList("login:ok:QQ_" + openId), results);
        UserInfo user = UserAdapter.getInstance().getUserInfo(game);
        assertEquals(openId, user.getUID());
        // The token is Base64 JSON naming the platform. No log line may contain its access token.
        JSONObject token = new JSONObject(new String(Base64.decode(user.getToken(), Base64.NO_WRAP)));
        assertEquals("qq", token.getString("platform"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token.getString("access_token")));
        }
        // A finished login clears the logging-in flag and closes the dialog.
        assertFalse(UserAdapter.getInstance().isOnLogining());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedLoginSkipsDialog() {
        // A WX user already signed in is reported straight away: no dialog is created and the one
        // result ends with that open id.
        signIn(ePlatform.WX);
        UserAdapter.getInstance().login(game);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, results.size());
        assertTrue(results.get(0).endsWith(UserApi.getInstance().getLoginRecord().open_id));
    }

    @Test
    public void notInstalledShowsDialogAndFailsOnDismiss() {
        UserAdapter.getInstance().login(game);
        // Code 1004 shows an alert saying QQ is not installed. The failure is reported only when
        // that alert is dismissed.
        UserApi.getInstance().failNextLogin(1004);
        tapLogin("quick_img_qq");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("没有安装QQ"));
        assertTrue(results.isEmpty());
        dialog.dismiss();
        idle();
        assertEquals(Arrays.asList("login:fail"), results);
    }

    @Test
    public void expiredTokenWhileLoggingInShowsDialogAgain() {
        UserAdapter.getInstance().login(game);
        Dialog first = ShadowDialog.getLatestDialog();
        // Code 3100 arrives while the login view has been dismissed. A new login dialog is shown
        // together with the expired-login toast, and nothing is reported.
        UserApi.getInstance().failNextLogin(3100);
        first.findViewById(ActivityAdapter.getInstance().getResource("id", "quick_img_qq")).performClick();
        UserAdapter.getInstance().dismissLoginView();
        idle();

        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您尚未登录或者之前的登录已过期，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void userCancelGivesOnCancel() {
        UserAdapter.getInstance().login(game);
        // Code 1001 reports one cancel. Cancelling the login dialog afterwards reports a second
        // one.
        UserApi.getInstance().failNextLogin(1001);
        tapLogin("quick_img_wx");
        assertEquals(Arrays.asList("login:cancel"), results);

        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(Arrays.asList("login:cancel", "login:cancel"), results);
    }

    @Test
    public void roleInfoLogoutAndExit() {
        signIn(ePlatform.QQ);
        UserAdapter.getInstance().login(game);
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("7");
        role.setGameRoleID("r1");
        role.setRoleCreateTime("1700000000");
        role.setGameRoleLevel("12");
        // The role fields set here show up in the params of the last UserAction event.
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        List<UserAction.Event> events = UserAction.getEvents();
        Map<String, Object> params = events.get(events.size() - 1).params;
        assertEquals("1700000000", params.get("roleCreateTime"));
        assertEquals("12", params.get("roleLevel"));
        assertEquals("r1", params.get("roleId"));

        // Logout clears both the login state and the stored role info.
        UserAdapter.getInstance().logout(game);
        assertFalse(UserAdapter.getInstance().isLogined());
        assertNull(UserAdapter.getInstance().getGameRoleInfo());
        SdkAdapter.getInstance().exit(game);
        // subList(1, ...) skips the login success, leaving the logout and then the exit.
        assertEquals(Arrays.asList("logout:ok", "exit:ok"), results.subList(1, results.size()));
    }

    @Test
    public void differentAccountWakeupRefusedSwitchLogsOutWithCancel() {
        signIn(ePlatform.QQ);
        ActivityAdapter.getInstance().onNewIntent(launch("other"));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", switchDialogTitle());
        // The neutral button refuses the switch. The game gets a login cancel and the SDK's login
        // record gets flag -1.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Arrays.asList("login:cancel"), results);
        assertEquals(-1, UserApi.getInstance().getLoginRecord().flag);
    }

    @Test
    public void relationResultIsBroadcastUnderPackageName() {
        signIn(ePlatform.QQ);
        // The query result is broadcast with the package name as its action. The loop keeps the
        // last matching intent, whose "Result" extra must hold the open id.
        YSDKApi.queryUserInfo(ePlatform.QQ);
        idle();
        Intent sent = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (game.getPackageName().equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertTrue(sent.getStringExtra("Result").contains(UserApi.getInstance().getLoginRecord().open_id));
    }
}
