/*
 * Static entry points the game's calls land on, each forwarding to an SDK singleton. onCreate has
 * to come first: it hands the activity to Framework, whose context Config needs to read
 * ysdkconf.ini, and only then initializes the modules. onResume and onPause flip the foreground
 * flag and inform the anti-addiction module, while onStop, onRestart, onDestroy and
 * onActivityResult just log. Sign-in goes to UserApi, purchases to PayApi, events to StatApi or
 * EventReporter, and crash and screenshot hooks to BuglyApi and ShareApi.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.stat.impl.ForegroundState;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * The implementation YSDKApi reaches by reflection: every method is public static with the name and
 * parameter list YSDKApi looks up. onCreate sets up the Framework and the modules; the rest forwards
 * to the sign-in service, the anti-addiction module, the statistics and crash reporting.
 */
public class YSDKInnerApi {
    /**
     * Log tag for the lifecycle callbacks that do nothing but log.
     */
    private static final String TAG = "YSDK_INNER";
    /**
     * Event id under which reportGameRoleInfo sends role data.
     */
    static final String EVENT_ROLE_INFO = "YSDK_Role_Info";

    public static void onCreate(Activity activity) {
        // Framework comes first so the context is in place before the modules start; until then
        // Config answers with defaults and caches nothing.
        Framework.getInstance().init(activity);
        ModuleManager.getInstance().init();
    }

    public static void onResume(Activity activity) {
        // Resuming marks the game foreground and tells the anti-addiction module it has come back
        // from the background.
        ForegroundState.setForeground(true);
        AntiAddictionApi.getInstance().resetGameStartFromBackground();
    }

    public static void onPause(Activity activity) {
        // The mirror of onResume: the background flag is set first, then the anti-addiction module
        // is told the game left the foreground.
        ForegroundState.setForeground(false);
        AntiAddictionApi.getInstance().setGameBackground();
    }

    public static void onStop(Activity activity) {
        // Only logged; no module hears about the activity stopping, and onRestart, onDestroy and
        // onActivityResult are the same.
        Logger.debug(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Logger.debug(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Logger.debug(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void handleIntent(Intent intent) {
        // Passes the intent as is to UserApi; nothing here inspects it.
        UserApi.getInstance().handleIntent(intent);
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setUserListener(listener);
    }

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static boolean switchUser(boolean switchToLaunchUser) {
        return UserApi.getInstance().switchUser(switchToLaunchUser);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return UserApi.getInstance().getLoginRecord(ret);
    }

    public static String getPf() {
        // getPf and getPfKey read fields of the record from UserApi's no-argument getLoginRecord
        // rather than filling a caller's object.
        return UserApi.getInstance().getLoginRecord().pf;
    }

    public static String getPfKey() {
        return UserApi.getInstance().getLoginRecord().pf_key;
    }

    public static void queryUserInfo(ePlatform platform) {
        UserApi.getInstance().queryUserInfo(platform);
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserApi.getInstance().queryUserInfo(platform, listener);
    }

    public static String getPlatformAppVersion(ePlatform platform) {
        return UserApi.getInstance().getPlatformAppVersion(platform);
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return UserApi.getInstance().isPlatformInstalled(platform);
    }

    public static String getVersion() {
        // Framework's built-in constant, not a value from ysdkconf.ini.
        return Framework.getInstance().getSdkVersion();
    }

    public static String getChannelId() {
        // CHANNEL_ID from ysdkconf.ini, or "" when it is absent or empty.
        return Framework.getInstance().getChannelId();
    }

    public static String getRegisterChannelId() {
        // Reads the same CHANNEL_ID setting as getChannelId, so the two always return the same
        // value.
        return Framework.getInstance().getChannelId();
    }

    public static void setBuglyListener(BuglyListener listener) {
        BuglyApi.getInstance().setBuglyListener(listener);
    }

    public static void reportEvent(String eventId, HashMap params, boolean isRealTime) {
        // isRealTime is passed through unchanged; StatApi decides what it means.
        StatApi.getInstance().reportEvent(eventId, params, isRealTime);
    }

    /** The three longs come in the order UserAdapter computes them: creation time, level, level time. */
    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, long level, long levelTime, HashMap extras) {
        // Extras are copied first, so any extra named like one of the seven role keys is
        // overwritten below; keys and values become strings, a null one becoming "null".
        HashMap<String, String> params = new HashMap<>();
        if (extras != null) {
            for (Object key : extras.keySet()) {
                params.put(String.valueOf(key), String.valueOf(extras.get(key)));
            }
        }
        params.put("zoneId", zoneId);
        params.put("zoneName", zoneName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        // The longs are sent as decimal strings; a level of 12, for example, becomes "12".
        params.put("roleCreateTime", String.valueOf(roleCreateTime));
        params.put("roleLevel", String.valueOf(level));
        params.put("roleLevelTime", String.valueOf(levelTime));
        // Role info travels on the login-event path under EVENT_ROLE_INFO, with fixed values for
        // the other arguments.
        EventReporter.reportLoginEvent(EVENT_ROLE_INFO, 0, "", params, 0, true);
    }

    public static boolean setAntiAddictGameStart() {
        // Returns the anti-addiction module's boolean as is, as setAntiAddictGameEnd does too.
        return AntiAddictionApi.getInstance().setGameStart();
    }

    public static boolean setAntiAddictGameEnd() {
        return AntiAddictionApi.getInstance().setGameEnd();
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        // Toggles logging in the anti-addiction module only.
        AntiAddictionApi.getInstance().setLogEnable(enable);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        AntiAddictionApi.getInstance().reportExecuteInstruction(ret, time);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionApi.getInstance().setAntiAddictListener(listener);
    }

    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionApi.getInstance().setRegisterWindowCloseListener(listener);
    }

    public static boolean isVisitorState() {
        return AntiAddictionApi.getInstance().isVisitorState();
    }

    /**
     * Buys game coins. The arguments follow PayAdapter.buyGameCoin: zone, amount to buy, whether the
     * amount may be changed, the goods icon (PNG bytes) and extra information handed back in the
     * result's extendInfo.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        PayApi.getInstance().recharge(zoneId, saveValue, resData, ysdkExt, listener);
    }

    public static void buyGoods(String zoneId, String roleId, boolean setEnv, byte[] resData,
                                String serverId, PayListener listener) {
        PayApi.getInstance().buyGoods(serverId, listener);
    }

    public static void buyGoods(String zoneId, PayItem payItem, String jsonParamsFromServer, byte[] resData,
                                boolean setEnv, String serverId, String gameZoneId, PayListener listener) {
        PayApi.getInstance().buyGoods(serverId, listener);
    }

    public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        PayApi.getInstance().buyGoods(para.ysdkExt, listener);
    }

    public static String getPayProductId(Boolean setEnv, PayItem payItem, String jsonParamsFromServer,
                                         String gameZoneId) {
        return PayApi.getInstance().getPayProductId();
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        ShareApi.getInstance().setScreenCapturer(capturer);
    }
}
