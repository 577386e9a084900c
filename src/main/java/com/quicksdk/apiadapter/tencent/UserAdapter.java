/*
 * Implements the QuickSDK user interface on top of YSDK for QQ and WeChat accounts. login stores
 * the activity, then either resumes a stored YSDK login through letUserLogin or shows the choice
 * dialog built by showLoginView, whose image listeners start a YSDK login. letUserLogin reads the
 * YSDK login record; a usable QQ or WeChat record goes to connectLogin, which builds a UserInfo
 * with a Base64 JSON token and sends it to Connect, while any other record logs out and reports
 * failure. The singleton holds the user, role, dialog and logining flag shared by these calls and
 * by the listener classes.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

public class UserAdapter implements IUserAdapter{

    /**
     * Shares the ActivityAdapter tag, so every class of this adapter logs under one tag.
     */
    static final String LOG_TAG = ActivityAdapter.TAG;

    private UserInfo userInfo;

    /**
     * Refreshed from the YSDK login record on each isLogined call; starts as ePlatform.None.
     */
    public static int lastPlatform = ePlatform.None.val();

    private GameRoleInfo gameRoleInfo;

    /**
     * Non-null only after showLoginView has built a dialog; dismissLoginView clears it when it
     * dismisses a showing dialog.
     */
    private Dialog loginDialog = null;

    /**
     * Set by login, and cleared at the start of letUserLogin or through setOnLogining.
     */
    private boolean logining = false;

    private boolean skmLogin;

    /**
     * Set by login and used by showToastTips, which drops messages while it is null.
     */
    Activity activity = null;

    /**
     * Set by QqClickListener and WxClickListener to record which platform the user picked.
     */
    boolean qqLogin = true;

    /**
     *  Gets the unique instance of the class
     *
     * @return the unique instance of the class
     */
    public static UserAdapter getInstance() {
        // Holder-class idiom: the instance is created on the first getInstance call, and class
        // initialisation makes that creation happen once.
        return AdapterHolder.INSTANCE;
    }

    /**
     *  The inner class to store the unique instance
     *
     */
    private static class AdapterHolder {
        private static final UserAdapter INSTANCE = new UserAdapter();
    }

    /**
     * Dismiss the login view.
     */
    public void dismissLoginView(){
        Log.d(LOG_TAG, "dismissLoginView");
        // Only a showing dialog is dismissed and forgotten; a hidden one stays referenced, but
        // showLoginView builds a fresh one in that case anyway.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    /**
     * Return the stored role information.
     *
     * @return the role information
     */
    public GameRoleInfo getGameRoleInfo(){
        return gameRoleInfo;
    }

    /**
     * Return the stored user information, or null if there is none.
     */
    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    /**
     * To determine whether a user logged in.
     *
     */
    public boolean isLogined(){
        // Reads YSDK's stored login record; only flag 0 counts as logged in, whatever the
        // platform, and the platform is saved in lastPlatform as a side effect.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        lastPlatform = ret.platform;
        if(ret.flag == 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * To determine whether in logining
     */
    public boolean isOnLogining(){
        return logining;
    }

    /**
     * @return the skmLogin
     */
    public boolean isSkmLogin() {
        return skmLogin;
    }

    /**
     * Turns the YSDK login record into a result: ret 0 with platform QQ or WX and flag 0 goes to
     * connectLogin; every other case logs out of YSDK and calls onFailed with the record's msg.
     * Example: ret 0, platform QQ, flag 1 logs out and reports failure.
     */
    public void letUserLogin(){
        Log.d(LOG_TAG, "letUserLogin");
        // Cleared before the record is read, so the flag is false whatever the outcome.
        logining = false;
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(LOG_TAG, "letUserLogin platform = " + ret.platform);
        if(ret.ret == 0){
            if(ret.platform == ePlatform.QQ.val()){
                if(ret.flag == 0){
                    connectLogin(ret);
                }else{
                    letUserLogout();
                    if (QuickSDK.getInstance().getLoginNotifier() != null) {
                        Log.d(LOG_TAG, "qq login failed" + ret.msg);
                        QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
                    }
                }
            }else if(ret.platform == ePlatform.WX.val()){
                if(ret.flag == 0){
                    connectLogin(ret);
                }else{
                    letUserLogout();
                    if (QuickSDK.getInstance().getLoginNotifier() != null) {
                        Log.d(LOG_TAG, "wx login failed" + ret.msg);
                        QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
                    }
                }
            }else{
                // Any other platform, such as None, is treated as a failed login.
                letUserLogout();
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
                }
            }
        }else{
            letUserLogout();
            if (QuickSDK.getInstance().getLoginNotifier() != null) {
                Log.d(LOG_TAG, "login failed" + ret.msg);
                QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
            }
        }
    }

    /**
     * Builds the UserInfo and hands it to Connect with a TenLoginNotifier that wraps the current
     * notifier; the outcome reaches the app through that wrapper.
     */
    private void connectLogin(UserLoginRet ret) {
        Activity ctx = ActivityAdapter.getInstance().getCtx();
        userInfo = new UserInfo();
        JSONObject object = new JSONObject();
        // A failure while filling the JSON is only logged, so the token is built from whatever
        // keys were added before it.
        try {
            YSDKApi.getPf();
            YSDKApi.getPfKey();
            object.put("pf", ret.pf);
            object.put("access_token", ret.getAccessToken());
            object.put("pf_key", ret.pf_key);
            // Only WX and QQ set the platform key; letUserLogin calls this method only for those
            // two.
            if (ret.platform == ePlatform.WX.val()) {
                object.put("platform", "wx");
            } else if (ret.platform == ePlatform.QQ.val()) {
                object.put("platform", "qq");
            }
            // The JSON carries the access token and pay key, so only its keys are logged.
            Log.d(LOG_TAG, "login json keys = " + object.names());
        } catch (Exception e) {
            Log.e(LOG_TAG, "login Exception = " + e.getMessage());
            e.printStackTrace();
        }

        // The token is the Base64 form of the login JSON
        userInfo.setToken(Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP));
        // The YSDK open_id becomes both the UID and, with its prefix, the user name; for example
        // open_id abc from QQ gives QQ_abc.
        userInfo.setUID(ret.open_id);
        String userName = null;
        // The prefix follows the record's platform, so a login from a stored record gets it too.
        if (ret.platform == ePlatform.QQ.val()) {
            userName = "QQ_" + ret.open_id;
        }else{
            userName = "WX_" + ret.open_id;
        }
        userInfo.setUserName(userName);

        SdkAdapter.platform = ret.platform;
        // The app's notifier is read now, so a notifier registered later is not used for this
        // login.
        Connect.getInstance().login(ctx, userInfo, new TenLoginNotifier(this,QuickSDK.getInstance().getLoginNotifier()));
    }

    /**
     * Only ends the YSDK session; stored user and role data are cleared by logout, not here.
     */
    public void letUserLogout(){
        YSDKApi.logout();
    }

    /**
     * To execute log in a user.
     */
    @Override
    public void login(Activity activity) {
        Log.d(LOG_TAG, "login");
        // Without an activity nothing is stored and no notifier is called.
        if(activity == null) {
            Log.e(LOG_TAG, "login failed, the activity is null");
            return;
        }
        try {
            // Stored before the login path runs, so later toasts use this activity.
            this.activity = activity;
            logining = true;
            // A stored YSDK login skips the dialog; isLogined also refreshes lastPlatform.
            if (isLogined()) {
                Log.d(LOG_TAG, "letUserLogin");
                letUserLogin();
            } else {
                Log.d(LOG_TAG, "showLoginView");
                UserAdapter.getInstance().showLoginView();
            }
        } catch (Exception e) {
            // Errors are logged and reported to ExCollector under LOGIN; no notifier is called, so
            // the app hears nothing of such an error.
            Log.e(LOG_TAG, "login Exception");
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.LOGIN);
        }
    }

    /**
     * To execute log out.
     */
    @Override
    public void logout(Activity activity) {
        Log.d(LOG_TAG, "logout");
        // Local state is cleared before the YSDK logout, and success is reported without any check
        // of the YSDK result.
        userInfo = null;
        gameRoleInfo = null;

        // 执行登出相关操作
        letUserLogout();

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            Log.d(LOG_TAG, "logout successed");
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * Set the role information.
     */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(LOG_TAG, "setGameRoleInfo");
        // Kept for getGameRoleInfo; the fields below are read from this stored object.
        gameRoleInfo = roleInfo;

        String zoneId = gameRoleInfo.getServerID();          //游戏区服ID
        String zoneName = gameRoleInfo.getServerName();      //游戏区服名称
        String roleId = gameRoleInfo.getGameRoleID();        //角色ID
        String roleName = gameRoleInfo.getGameRoleName();    //角色名

        //角色创建时间，整数类型，时间为距1970 年1 月1 日的秒数。
        //游戏开发商如果无此数据，可根据自己业务需要赋值为0 或者某个固定时间。
        long roleCTime = System.currentTimeMillis() /1000L;
        // Creation time defaults to now in seconds (12,345 ms gives 12); a missing or non-numeric
        // value keeps that default.
        try {
            roleCTime = Long.parseLong(gameRoleInfo.getRoleCreateTime());
        }catch (Exception e){
            roleCTime = System.currentTimeMillis() /1000L;
        }

        //角色等级, 整数类型。游戏开发商如果无此数据，可根据自己业务需要赋值为0 或者某个固定值。
        long roleLevel = 0;
        // A level such as "12" parses to 12; "12a" or null throws and leaves 0.
        try {
            roleLevel = Long.parseLong(gameRoleInfo.getGameRoleLevel());
        }catch (Exception e){
            // keep level 0 when it is not a number
        }

        //角色等级变化时间。整数类型，时间为距1970 年1 月1 日的秒数。角色升级或者等级发生变化时，请更新此字段。
        //游戏开发商如果无此数据，可根据自己业务需要赋值为0 或者某个固定时间。
        long roleLevelMTime = System.currentTimeMillis() /1000L;

        // These logs show the values reported below; roleLevelMTime is always the time of this
        // call, so every report marks the level as changed now.
        Log.d(LOG_TAG, "zoneId====" + zoneId);
        Log.d(LOG_TAG, "zoneName====" + zoneName);
        Log.d(LOG_TAG, "roleId====" + roleId);
        Log.d(LOG_TAG, "roleName====" + roleName);
        Log.d(LOG_TAG, "roleInfo.getRoleCreateTime()====" + gameRoleInfo.getRoleCreateTime());
        Log.d(LOG_TAG, "roleInfo.getGameRoleLevel()====" + gameRoleInfo.getGameRoleLevel());
        Log.d(LOG_TAG, "roleCTime====" + roleCTime);
        Log.d(LOG_TAG, "roleLevel====" + roleLevel);
        Log.d(LOG_TAG, "roleLevelMTime====" + roleLevelMTime);
        Log.d(LOG_TAG, "extraData====" + null);

        //附加字段，游戏开发商可自定义。
        YSDKApi.reportGameRoleInfo(zoneId,zoneName,roleId,roleName,roleCTime,roleLevel,roleLevelMTime,null);
    }

    /**
     * Set the user is logging in.
     *
     * @param logining the logining to set
     */
    public void setOnLogining(boolean logining) {
        this.logining = logining;
    }

    /**
     * Lets the user choose between the local account and the account that launched the game.
     */
    public void showDiffLogin() {
        Log.d(LOG_TAG, "showDiffLogin");
        Activity ctx = ActivityAdapter.getInstance().getCtx();
        // Without a context the dialog can't be shown, so the YSDK session is ended instead and no
        // notifier is called.
        if (ctx == null) {
            UserAdapter.getInstance().letUserLogout();
        } else {
            // The dialog is built inside the runnable, which is posted to the UI thread.
            ctx.runOnUiThread(new SwitchAccountRunnable(this,ctx));
        }
    }

    /**
     * Shows an error dialog when QQ or WeChat is missing or too old, otherwise reports the login failure.
     *
     * @param ret the failed login result
     */
    public void showLoginErrorDialog(UserLoginRet ret) {
        Log.d(LOG_TAG, "showLoginErrorDialog");
        Activity ctx = ActivityAdapter.getInstance().getCtx();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示");
        String msgHeader = "";
        String platformName = "";
        // Only the four codes for a missing or outdated QQ or WeChat show a dialog; any other flag
        // calls onFailed at once and shows nothing. Example: flag 1005 gives a message that the QQ
        // version is too low.
        switch(ret.flag)
        {
            case 1004:
                /* QQ未安装 */
                msgHeader = String.format("您的手机没有安装%s，", "QQ");
                platformName = "QQ";
                break;
            case 1005:
                /* QQ版本太低 */
                msgHeader = String.format("您的%s版本太低，", "QQ");
                platformName = "QQ";
                break;
            case 2000:
                /* 微信未安装 */
                msgHeader = String.format("您的手机没有安装%s，", "微信");
                platformName = "微信";
                break;
            case 2001:
                /* 微信版本太低 */
                msgHeader = String.format("您的%s版本太低，", "微信");
                platformName = "微信";
                break;
            default:
                /*应用宝向游戏返回的错误码*/
                QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
                return;
        }
        builder.setMessage(String.format("%s请到官网下载最新版本的%s后再进行登录", msgHeader, platformName));
        // The button has no listener of its own; closing the dialog any way reaches the dismiss
        // listener, which reports the failure.
        builder.setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new LoginFailedDismissListener(this,ret));
        dialog.show();
    }

    /**
     * Shows the login view.
     */
    public void showLoginView(){
        // A new dialog is built only when none is showing, so repeated calls while it is shown do
        // nothing.
        if(loginDialog == null || !loginDialog.isShowing()){
            Activity ctx = ActivityAdapter.getInstance().getCtx();
            LayoutInflater inflater = ctx.getLayoutInflater();
            // The style is looked up by name in the host package; getIdentifier returns 0 when no
            // such style exists.
            loginDialog = new Dialog(
                    ctx,
                    ctx.getResources().getIdentifier("qk_game_style_loading", "style", ctx.getPackageName()));
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = inflater.inflate(
                    ActivityAdapter.getInstance().getResource("layout", "quick_tencent_login"),
                    null);
            ImageView qqLogin = dialogView.findViewById(ActivityAdapter.getInstance().getResource("id", "quick_img_qq"));
            qqLogin.setOnClickListener(new QqClickListener(this));

            ImageView wxLogin = dialogView.findViewById(ActivityAdapter.getInstance().getResource("id", "quick_img_wx"));
            wxLogin.setOnClickListener(new WxClickListener(this));

            // Touching outside does not close it, but a cancel such as the back key reaches
            // CancelListener, which reports onCancel.
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.setContentView(dialogView);
            loginDialog.setOnCancelListener(new CancelListener(this));
            loginDialog.show();
        }
    }

    public void showToastTips(String msg) {
        // Before the first login call there is no activity, and the message is dropped.
        if (activity != null) {
            activity.runOnUiThread(new ToastRunnable(this, msg));
        }
    }
}
