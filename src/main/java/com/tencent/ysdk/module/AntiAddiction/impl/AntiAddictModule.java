/*
 * Implements the anti-addiction module behind the facade: it turns login-rule responses into
 * listener callbacks and handler messages, and reports play time to the server. init must run
 * first, since it reads the feature switch and creates the handler that most methods post to.
 * Login rules go from checkAntiAddictionLoginRules through dispatchLoginRule, which keeps the
 * latest record as pendingRecord for later registerRealName and visitorLogin calls. Play-time
 * state is shared through the static gameStarted and visitorState flags and a GameDurationTask
 * cached under YSDKGameDuration, whose presence marks a running timing session; setGameStart
 * creates it, setGameBackground and setGameEnd remove it and report its elapsed seconds.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.cache.CacheItem;
import com.tencent.ysdk.framework.cache.SessionCache;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionInterface;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.GameDurationRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.AntiAddictReportRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.server.params.GameDurationData;
import com.tencent.ysdk.module.AntiAddiction.impl.server.params.AntiAddictReportData;
import com.tencent.ysdk.module.AntiAddiction.impl.server.result.TimeLimitResult;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleItem;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleResult;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginUserInfo;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.impl.ForegroundState;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

// 本模块由SDK开关控制，开关未打开时登录规则检查与游戏开始返回失败。
public class AntiAddictModule extends Module implements AntiAddictionInterface {

    /**
     * Static and public so the inner time listener reads the same switch; every debug log in this
     * class is gated by it.
     */
    public static boolean sLogEnable = false;
    /**
     * Static; set by setGameStart once the user is logged in and in the foreground, cleared by
     * setGameEnd, and required by the background and resume paths.
     */
    private static boolean gameStarted = false;
    /**
     * Static visitor flag copied into every duration report as visitorSwitch 1 or 0, and cleared
     * whenever the login-rule check returns false.
     */
    private static boolean visitorState = false;
    AntiAddictListener antiAddictListener;
    AntiRegisterWindowCloseListener registerWindowCloseListener;
    /**
     * Created in init on the main looper; any method that posts a message before init throws
     * NullPointerException.
     */
    private Handler handler;
    /**
     * Latest record built by dispatchLoginRule; registerRealName and visitorLogin reuse it and do
     * nothing while it is null.
     */
    private AntiAddictRecord pendingRecord;
    /**
     * Read from config in init with a default of false; gates both the login-rule check and
     * setGameStart.
     */
    private boolean switchEnabled = false;

    public AntiAddictModule() {
        super();
        this.name = "antiAddiction";
    }

    /**
     * 上报WebView构建耗时
     */
    private void reportWebviewBuildCost(long used, String url, HashMap<String, String> params) {
        // The pushId entry of params, when present, is forwarded as id so the cost can be matched
        // to what was shown.
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("url", url);
        reportMap.put("duration", String.valueOf(used));
        if (params != null && params.containsKey("pushId")) {
            reportMap.put("id", params.get("pushId"));
        }
        EventReporter.reportLoginEvent("ysdkAntiWebviewBuildCost", 0, "webview build cost", reportMap, System.currentTimeMillis(), true);
    }

    /**
     * Size is read first from the URL's own query parameters for the current orientation, and from
     * the params map only if width or height is still 0; a size left at 0 is passed to
     * BrowserLauncher.create unchanged. Example: portrait, URL has portrait_width=600 and no
     * portrait_height, so height is 0. If params hold both webview_portrait_ keys, both values
     * replace width and height. If they do not, wVal is still "600" and width is parsed again.
     * Every failure is caught and printed, so the caller gets neither a dialog nor an error.
     */
    void showWebDialog(Context context, String url, HashMap<String, String> params, BrowserView.Callback callback) {
        try {
            // 方向
            int orientation;
            int width = 0;
            int height = 0;

            String wVal = "";
            String hVal = "";

            // 1. 检查URL来源
            Uri uri = Uri.parse(url);
            String urlScheme = uri.getScheme();
            // Only schemes containing http have their size read from the URL; any other scheme
            // goes straight to the params lookup.
            if (urlScheme != null && urlScheme.contains("http")) { // webview 加载是否合法的url
                try {
                    orientation = context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        wVal = uri.getQueryParameter("portrait_width");
                        hVal = uri.getQueryParameter("portrait_height");
                    } else {
                        wVal = uri.getQueryParameter("landscape_width");
                        hVal = uri.getQueryParameter("landscape_height");
                    }
                    // A non-numeric width throws before the height is parsed, and the catch below
                    // keeps the method going with whatever was parsed so far.
                    if (!TextUtils.isEmpty(wVal)) {
                        width = Integer.parseInt(wVal);
                    }
                    if (!TextUtils.isEmpty(hVal)) {
                        height = Integer.parseInt(hVal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // 2. 获取参数中的width height
                if ((width == 0 || height == 0) && params != null) {
                    // wVal and hVal keep the URL values unless both keys for this orientation
                    // exist, in which case both are replaced together.
                    orientation = context.getResources().getConfiguration().orientation;
                    // 向找 width height参数
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (params.containsKey("webview_portrait_width") && params.containsKey("webview_portrait_height")) {
                            wVal = params.get("webview_portrait_width");
                            hVal = params.get("webview_portrait_height");
                        }

                    } else {
                        if (params.containsKey("webview_landscape_width") && params.containsKey("webview_landscape_height")) {
                            wVal = params.get("webview_landscape_width");
                            hVal = params.get("webview_landscape_height");
                        }
                    }
                    if (!TextUtils.isEmpty(wVal)) {
                        width = Integer.parseInt(wVal);
                    }
                    if (!TextUtils.isEmpty(hVal)) {
                        height = Integer.parseInt(hVal);
                    }
                }
                // Only creating the view is timed; load and setCallback run after buildCost is
                // taken.
                long buildStart = System.currentTimeMillis();
                // The view is built on the framework's current activity; the context argument is
                // used only to read the orientation.
                BrowserView webView = BrowserLauncher.create(2, Framework.getInstance().getActivity(), width, height);
                long buildCost = System.currentTimeMillis() - buildStart;
                webView.load(url, null, params);
                webView.setCallback(callback);

                reportWebviewBuildCost(buildCost, url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces pendingRecord, so when a response holds several instructions, only the
     * last stays pending. Outside popup mode, rule family xg_smrz fires onRegisterRealName and
     * posts message 1 with the full record. Any other family fires onExecuteInstruction and posts
     * message 2.
     */
    private void dispatchLoginRule(AntiAddictRet record, LoginUserInfo userInfo, LoginAntiAddictCallBack callback, boolean showRulesViolationPop) {
        AntiAddictRecord antiAddictRecord = new AntiAddictRecord(record, userInfo, callback);
        this.pendingRecord = antiAddictRecord;
        // In popup mode only real-name rules act. A user with visitorSwitch 1 and loginState 0 becomes a
        // visitor; anyone else closes the register window.
        if (showRulesViolationPop) {
            // Other families are dropped here with no callback and no message, though
            // pendingRecord was already replaced above.
            if (!record.ruleFamily.equals("xg_smrz")) {
                return;
            }
            // Example: visitorSwitch 1 with loginState 0 takes the visitor branch; visitorSwitch 1
            // with loginState 1 goes to onRegisterWindowClose, which posts message 5.
            if (userInfo.visitorSwitch != 1 || userInfo.loginState != 0) {
                onRegisterWindowClose();
                return;
            } else {
                // The flag is set before the callback runs, so a callback that calls
                // isVisitorState already sees true; message 4 then carries the full record.
                setVisitorState(true);
                callback.onVisitorLogin();
                Message message = Message.obtain();
                message.what = 4;
                message.obj = antiAddictRecord;
                this.handler.sendMessage(message);
                return;
            }
        }
        switch (record.ruleFamily) {
            case "xg_smrz":
                callback.onRegisterRealName();
                if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "user need register real name");
                }
                Message realNameMessage = Message.obtain();
                realNameMessage.what = 1;
                realNameMessage.obj = antiAddictRecord;
                this.handler.sendMessage(realNameMessage);
                return;
            default:
                callback.onExecuteInstruction(record);
                if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "user has login anti-addict limit");
                }
                Message limitMessage = Message.obtain();
                limitMessage.what = 2;
                // This message carries only the AntiAddictRet, not the AntiAddictRecord, so no
                // user info or callback travels with it.
                limitMessage.obj = record;
                this.handler.sendMessage(limitMessage);
                return;
        }
    }

    @Override
    public boolean checkAntiAddictionLoginRules(JSONObject rulesRespObj, JSONObject userinfoMapObj, LoginAntiAddictCallBack callBack, boolean showRulesViolationPop) {
        // Returns true once the response held at least one instruction. A disabled switch, retCode
        // -1, or a missing or empty instruction list return false and clear the visitor flag.
        // Instructions are dispatched in list order, all with the same userInfo and the response's
        // traceId.
        if (!this.switchEnabled) {
            setVisitorState(false);
            return false;
        } else {
            LoginRuleResult response = new LoginRuleResult(rulesRespObj);
            if (response.retCode == -1 || response.instructions == null || response.instructions.size() <= 0) {
                setVisitorState(false);
                return false;
            }
            LoginUserInfo userInfo = new LoginUserInfo(userinfoMapObj);
            Iterator<LoginRuleItem> it = response.instructions.iterator();
            while (it.hasNext()) {
                LoginRuleItem item = it.next();
                dispatchLoginRule(new AntiAddictRet(item.type, item.title, item.message, item.url, item.modal, item.ruleFamily, response.traceId, item.ruleName), userInfo, callBack, showRulesViolationPop);
            }
            return true;
        }
    }

    @Override
    public void init() {
        super.init();
        this.switchEnabled = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false);
        // Binding to the main looper means every posted message is handled on the UI thread,
        // whichever thread posted it.
        this.handler = new AntiAddictHandler(this, Looper.getMainLooper());
    }

    @Override
    public boolean isVisitorState() {
        return visitorState;
    }

    @Override
    public void onRegisterWindowClose() {
        // Message 5 carries no object and is posted whether or not a close listener has been set.
        Message message = Message.obtain();
        message.what = 5;
        this.handler.sendMessage(message);
    }

    @Override
    public void registerRealName() {
        // Re-posts message 1 with the last pending record, the same message dispatchLoginRule
        // sends for xg_smrz outside popup mode.
        if (this.pendingRecord != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = this.pendingRecord;
            this.handler.sendMessage(message);
        }
    }

    @Override
    public void reportExecute(AntiAddictRet record, long userDuration) {
        if (record != null) {
            // The server report names the user by the login record's open_id and platform; the
            // event report below gets the raw userDuration.
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            AntiAddictReportData data = new AntiAddictReportData();
            data.instrTraceId = record.getTraceId();
            // Milliseconds become whole seconds by truncation: 2999 ms gives 2, and anything under
            // 1000 ms gives 0.
            data.execTime = (int) (userDuration / 1000);
            data.ruleName = record.getTraceRuleName();
            data.openId = userLoginRet.open_id;
            data.platform = ePlatform.getEnum(userLoginRet.platform);
            RequestManager.getInstance().send(new AntiAddictReportRequest(data));
            Map<String, String> reportKV = new HashMap<>();
            reportKV.put("antiAddcitRuleFamily", record.ruleFamily);
            reportKV.put("antiAddcitRuleName", record.getTraceRuleName());
            reportKV.put("antiAddcitTraceId", record.getTraceId());
            EventReporter.reportLoginEvent("YSDK_Anti_Addiction", 0, "execute antiaddic instruction", reportKV, userDuration, true);
        }
    }

    @Override
    public void resetGameStartFromBackground() {
        // Restarts timing after setGameBackground only while a game is still marked started, and
        // only when no task is cached, so repeated resume calls create at most one task.
        if (gameStarted) {
            if (sLogEnable) {
                Log.d("YSDK_AntiAddiction", "resetGameStartFromBackground");
            }
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            if (!(SessionCache.getInstance().get("YSDKGameDuration") instanceof GameDurationTask)) {
                GameDurationData data = new GameDurationData();
                data.factType = 11;
                data.platform = ePlatform.getEnum(userLoginRet.platform);
                data.openId = userLoginRet.open_id;
                data.visitorSwitch = visitorState ? 1 : 0;
                AntiAddictTimeListener listener = new AntiAddictTimeListener();
                // Sent with a null callback, unlike setGameStart; the new listener is only handed
                // to the cached task.
                RequestManager.getInstance().send(new GameDurationRequest(data, null));
                SessionCache.getInstance().put(new GameDurationTask(listener, visitorState));
            }
        }
    }

    @Override
    protected void selfCheck() {
        super.selfCheck();
    }

    @Override
    public void setAntiAddictionListener(AntiAddictListener listener) {
        this.antiAddictListener = listener;
    }

    @Override
    public void setGameBackground() {
        if (gameStarted) {
            if (sLogEnable) {
                Log.d("YSDK_AntiAddiction", "setGameBackground");
            }
            // Reports the elapsed seconds with factType 13 and removes the task, but leaves
            // gameStarted true so resetGameStartFromBackground can open a new task; with no task,
            // nothing is sent.
            CacheItem item = SessionCache.getInstance().get("YSDKGameDuration");
            if (item instanceof GameDurationTask) {
                // Read before the task is removed from the cache, since the task holds the only
                // start time.
                int duration = ((GameDurationTask) item).getElapsedSeconds();
                SessionCache.getInstance().remove("YSDKGameDuration");
                UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
                GameDurationData data = new GameDurationData();
                data.factType = 13;
                data.platform = ePlatform.getEnum(userLoginRet.platform);
                data.openId = userLoginRet.open_id;
                data.duration = duration;
                data.visitorSwitch = visitorState ? 1 : 0;
                RequestManager.getInstance().send(new GameDurationRequest(data, null));
            }
        }
    }

    @Override
    public boolean setGameEnd() {
        boolean result = false;
        // Returns true only when a game was started, the user has an open_id and a cached task was
        // found.
        if (!gameStarted) {
            if (sLogEnable) {
                Log.d("YSDK_AntiAddiction", "setGameEnd false: 未设置游戏开始，无法设置游戏结束");
            }
        } else {
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            if (TextUtils.isEmpty(userLoginRet.open_id)) {
                if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "setGameEnd false: 用户未登录，无法设置游戏结束");
                }
            } else {
                // Cleared before the task lookup, so even when no task exists and false is
                // returned, the game counts as ended and the next setGameEnd fails at the first
                // check.
                gameStarted = false;
                CacheItem item = SessionCache.getInstance().get("YSDKGameDuration");
                if (item instanceof GameDurationTask) {
                    int duration = ((GameDurationTask) item).getElapsedSeconds();
                    SessionCache.getInstance().remove("YSDKGameDuration");
                    GameDurationData data = new GameDurationData();
                    AntiAddictTimeListener listener = new AntiAddictTimeListener();
                    data.factType = 13;
                    data.platform = ePlatform.getEnum(userLoginRet.platform);
                    data.openId = userLoginRet.open_id;
                    data.duration = duration;
                    data.visitorSwitch = visitorState ? 1 : 0;
                    // Unlike the background report, this one carries the listener, so its response
                    // reaches onTimeLimit.
                    RequestManager.getInstance().send(new GameDurationRequest(data, listener));
                    if (sLogEnable) {
                        Log.d("YSDK_AntiAddiction", "setGameEnd: success");
                    }
                    result = true;
                } else if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "setGameEnd false: 设置游戏结束失败");
                }
            }
        }
        return result;
    }

    @Override
    public boolean setGameStart() {
        boolean result = false;
        // Checks, in order, the switch, a logged-in user and a foreground app; each failure
        // returns false without touching gameStarted.
        if (!this.switchEnabled) {
            if (sLogEnable) {
                Log.d("YSDK_AntiAddiction", "setGameStart false: 未开启实名认证开关");
            }
        } else {
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            if (TextUtils.isEmpty(userLoginRet.open_id)) {
                if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
                }
            } else if (!ForegroundState.isForeground()) {
                if (sLogEnable) {
                    Log.d("YSDK_AntiAddiction", "setGameStart false: 当前应用不在前台，无法设置游戏开始");
                }
            } else {
                // Set before the duplicate check, so a second call returns false but still leaves
                // the game marked as started.
                gameStarted = true;
                if (SessionCache.getInstance().get("YSDKGameDuration") instanceof GameDurationTask) {
                    if (sLogEnable) {
                        Log.d("YSDK_AntiAddiction", "setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()");
                    }
                } else {
                    if (sLogEnable) {
                        Log.d("YSDK_AntiAddiction", "setGameStart: success");
                    }
                    GameDurationData data = new GameDurationData();
                    AntiAddictTimeListener listener = new AntiAddictTimeListener();
                    data.factType = 11;
                    data.platform = ePlatform.getEnum(userLoginRet.platform);
                    data.openId = userLoginRet.open_id;
                    data.visitorSwitch = visitorState ? 1 : 0;
                    RequestManager.getInstance().send(new GameDurationRequest(data, listener));
                    // Cached only after the start request is sent; setGameBackground and
                    // setGameEnd look for this task, and it keeps the visitor flag as it was at
                    // start.
                    SessionCache.getInstance().put(new GameDurationTask(listener, visitorState));
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    @Override
    public void setRegisterWindowClose(AntiRegisterWindowCloseListener listener) {
        this.registerWindowCloseListener = listener;
    }

    @Override
    public void setVisitorState(boolean visitorState) {
        // Writes the static field, so the value is shared by every instance of this class.
        AntiAddictModule.visitorState = visitorState;
    }

    @Override
    public void visitorLogin() {
        // Passes the pending user's visitorSwitch to onRequestLogin; nothing happens without a
        // pending record or a callback.
        if (this.pendingRecord != null) {
            LoginAntiAddictCallBack antiAddictCallBack = this.pendingRecord.callBack;
            int visitorSwitch = this.pendingRecord.userInfo.visitorSwitch;
            if (antiAddictCallBack != null) {
                antiAddictCallBack.onRequestLogin(visitorSwitch);
            }
        }
    }

    /**
     * Inner, non-static class so it can post to the enclosing module's handler; setGameStart and
     * setGameEnd each create one for their request.
     */
    public class AntiAddictTimeListener implements ResponseCallback {

        // 限时游玩
        public void onTimeLimit(TimeLimitResult timeLimitResult) {
            // Acts only on code 0 with a non-empty records list; each record becomes an
            // AntiAddictRet with the result's shared traceId and is posted as its own message 3.
            if (timeLimitResult.code == 0 && timeLimitResult.records != null && timeLimitResult.records.size() > 0) {
                Iterator<LoginRuleItem> it = timeLimitResult.records.iterator();
                while (it.hasNext()) {
                    LoginRuleItem item = it.next();
                    if (AntiAddictModule.sLogEnable) {
                        Log.d("YSDK_AntiAddiction", "user has time anti-addict limit");
                    }
                    AntiAddictRet antiAddictRet = new AntiAddictRet(item.type, item.title, item.message, item.url, item.modal, item.ruleFamily, timeLimitResult.traceId, item.ruleName);
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = antiAddictRet;
                    AntiAddictModule.this.handler.sendMessage(message);
                }
            }
        }

        @Override
        public void onResult(Object response) {
            //反沉迷
            onTimeLimit((TimeLimitResult) response);
        }
    }
}
