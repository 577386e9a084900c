/*
 * Handles YSDK user events: login results, relation-chain query results and wake-ups.
 * OnLoginNotify turns each login flag into UserAdapter actions: a toast together with reopening or
 * dismissing the login view, an error dialog, or a cancel sent to QuickSDK's login notifier. The
 * constructor stores the activity, its package name and a LocalBroadcastManager in static fields,
 * which the static sendResult uses to broadcast relation results. Until an instance has been
 * built, broadcastManager is null and sendResult sends nothing. Wake-ups record their platform in
 * SdkAdapter and then either do nothing, ask the user to switch accounts, or log out.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YsdkCallback implements UserListener {
    private static final String TAG = ActivityAdapter.TAG;
    /**
     * Static, so each new instance overwrites the activity and package name seen by every other
     * user of these fields.
     */
    public static Activity activity;
    public static String packageName ;
    private static LocalBroadcastManager broadcastManager ;

    Context context;

    public YsdkCallback(Context context) {
        Log.d(TAG, "=>YsdkCallback");
        // The context passed in must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        packageName = activity.getPackageName();
        // Kept in a static field so that the static sendResult can reach it without an instance.
        broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
    }


    /*
     * 登录结果回调
     *
     * @see com.tencent.ysdk.module.user.UserListener#OnLoginNotify(com.tencent.ysdk.module.user.UserLoginRet)
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {

        Log.d(TAG, "=>OnLoginNotify　ret.flag　= " + ret.flag);

        // The meaning of each flag is given only by the log label in its case.
        switch (ret.flag) {

            case 3100: // 登票失效，重新登录
                Log.d(TAG, "=>OnLoginNotify Login_TokenInvalid");

                // Flag 3100 acts only while a login is in progress; at any other time it is just
                // logged.
                if (UserAdapter.getInstance().isOnLogining()) {
                    UserAdapter.getInstance().showToastTips("您尚未登录或者之前的登录已过期，请重试");
                    UserAdapter.getInstance().showLoginView();
                }

                break;
            // Unlike 3101, this case dismisses the login view rather than reopening it after the
            // toast.
            case 3103:
                Log.d(TAG, "=>OnLoginNotify Login_NeedRegisterRealName");
                UserAdapter.getInstance().showToastTips("用户需要实名认证,请实名认证后重试");
                UserAdapter.getInstance().dismissLoginView();

                break;
            case 3101:
                Log.d(TAG, "=>OnLoginNotify Login_NotRegisterRealName");
                UserAdapter.getInstance().showToastTips("您的账号没有进行实名认证,请实名认证后重试");
                UserAdapter.getInstance().showLoginView();
                break;
            case 1002:
                Log.d(TAG, "=>OnLoginNotify QQ_LoginFail");
                UserAdapter.getInstance().showToastTips("QQ登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            case 1003:
                Log.d(TAG, "=>OnLoginNotify QQ_NetworkErr");
                UserAdapter.getInstance().showToastTips("QQ登录异常，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            // No break here: 1005 falls through to 1004, so both end in the login error dialog
            // built from ret.
            case 1005:
                Log.d(TAG, "=>OnLoginNotify QQ_NotSupportApi");
            case 1004:
                Log.d(TAG, "=>OnLoginNotify QQ_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                break;
            // Falls through into 2002, so a QQ cancel is handled exactly like a WeChat cancel:
            // toast, cancel notice, login view.
            case 1001:
                Log.d(TAG, "=>OnLoginNotify QQ_UserCancel");
                // 与微信取消授权同样处理
            case 2002:
                Log.d(TAG, "=>OnLoginNotify WX_UserCancel");
                UserAdapter.getInstance().showToastTips("用户取消授权，请重试");
                // The game is told the login was cancelled before the login view is shown again.
                QuickSDK.getInstance().getLoginNotifier().onCancel();
                UserAdapter.getInstance().showLoginView();
                break;
            // Falls through to 2000, so both flags show the login error dialog.
            case 2001:
                Log.d(TAG, "=>OnLoginNotify WX_NotSupportApi");
            case 2000:
                Log.d(TAG, "=>OnLoginNotify WX_NotInstall");
                UserAdapter.getInstance().showLoginErrorDialog(ret);
                break;
            case 2003:
                Log.d(TAG, "=>OnLoginNotify WX_UserDeny");
                UserAdapter.getInstance().showToastTips("用户拒绝了授权，请重试");
                QuickSDK.getInstance().getLoginNotifier().onCancel();
                UserAdapter.getInstance().showLoginView();
                break;
            case 2004:
                Log.d(TAG, "=>OnLoginNotify WX_LoginFail");
                UserAdapter.getInstance().showToastTips("微信登录失败，请重试");
                UserAdapter.getInstance().showLoginView();
                break;
            // No log line for 3104; the login view is dismissed instead of reopened, because the
            // toast asks for a restart.
            case 3104:
                UserAdapter.getInstance().showToastTips("免登录校验失败，请重启重试");
                UserAdapter.getInstance().dismissLoginView();
                break;
            case -1:
                Log.d(TAG, "=>OnLoginNotify eFlag_Error");
                UserAdapter.getInstance().showLoginView();
                break;
            // On success the login view is closed first. Login is started again only if a login is
            // still in progress and no user info can be read. For example, isOnLogining true and
            // getUserInfo null lead to letUserLogin; every other combination ends here.
            case 0:
                Log.d(TAG, "=>OnLoginNotify eFlag_Succ");
                // 登录中但取不到用户信息时，重新发起登录
                Log.d(TAG, "=>UserAdapter.getInstance().isOnLogining()==" + UserAdapter.getInstance().isOnLogining());
                // getUserInfo is called here for logging and again in the condition below.
                Log.d(TAG, "=>UserAdapter.getInstance().getUserInfo(mainActivity)==" + UserAdapter.getInstance().getUserInfo(activity));
                UserAdapter.getInstance().dismissLoginView();
                if (UserAdapter.getInstance().isOnLogining()
                        && UserAdapter.getInstance().getUserInfo(activity) == null) {

                    UserAdapter.getInstance().letUserLogin();

                }

                break;
            // Unlisted flags are only logged; no UI change and no notifier call.
            default:
                Log.d(TAG, "=>OnLoginNotify default = " + ret.flag);
                break;
        }
    }

    /*
     * 查询关系链返回结果
     *
     * @see com.tencent.ysdk.module.user.UserListener#OnRelationNotify(com.tencent.ysdk.module.user.UserRelationRet)
     */
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d(TAG, "OnRelationNotify");
        // The relation result is broadcast as its toString text, not as an object.
        sendResult(ret.toString());
    }

    /*
     * 唤醒回调
     *
     * @see com.tencent.ysdk.module.user.UserListener#OnWakeupNotify(com.tencent.ysdk.module.user.WakeupRet)
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d(TAG, "=>OnWakeupNotify");
        Log.d(TAG, "=>OnWakeupNotify " + ret.toString() + " flag = " + ret.flag);
        Log.d(TAG, "=>OnWakeupNotify " + ret.toString() + " msg = " + ret.msg);
        Log.d(TAG, "=>OnWakeupNotify " + ret.toString() + " platform = " + ret.platform);
        // The platform is recorded for every wake-up, before the flag is examined.
        SdkAdapter.platform = ret.platform;
        // Flag 3302 does nothing beyond recording the platform.
        if (3302 == ret.flag) {
            // 不做处理

        } else if (3303 == ret.flag) {
            // 手Q和微信账号不一致，提示用户切换账号
            Log.d(TAG, "=>OnWakeupNotify diff account");
            UserAdapter.getInstance().showDiffLogin();

        } else if (ret.flag == 3301) {

            Log.d(TAG, "=>OnWakeupNotify need user login");
            // Flag 3301 and all unlisted flags both end in letUserLogout; only their log text
            // differs.
            UserAdapter.getInstance().letUserLogout();

        } else {
            Log.d(TAG, "=>OnWakeupNotify logout");
            // 登出游戏后，游戏需要重新走登录流程
            UserAdapter.getInstance().letUserLogout();

        }
        Log.d(TAG, "<=OnWakeupNotify");

    }

    /**
     * 通过本地广播发送结果
     *
     * @param strMsg 结果内容
     */
    public static void sendResult(String strMsg) {

        Log.d(TAG, "=>sendResult");

        // Null until a YsdkCallback has been constructed; in that case the result is dropped
        // without any broadcast.
        if (broadcastManager != null) {
            // The intent action is the package name; receivers listen for that action and read the
            // "Result" extra.
            Intent intent = new Intent(packageName);
            intent.putExtra("Result", strMsg);

            Log.d(TAG, "=>sendResult...if result = " + strMsg);
            broadcastManager.sendBroadcast(intent);
        }
    }

}
