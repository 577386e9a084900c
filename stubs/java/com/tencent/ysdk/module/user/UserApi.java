// Stand-in for the platform sign-in service (QQ / WeChat sign-in, login record, wake-up from a
// launch intent, relation query). It signs in a stand-in account for the platform asked; a test's
// call (failNextLogin) makes the next sign-in answer an error flag instead.
package com.tencent.ysdk.module.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.UUID;

public class UserApi {
    private static UserApi instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UserLoginRet record = new UserLoginRet();
    private UserListener listener;
    private UserLoginRet launchAccount;
    private int nextLoginFlag = 0;

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    /** A test's call: the next login answers this flag (e.g. 1004 QQ not installed, 1001 cancel). */
    public void failNextLogin(int flag) {
        nextLoginFlag = flag;
    }

    public void login(ePlatform platform) {
        UserLoginRet answer = new UserLoginRet();
        answer.platform = platform.val();
        if (nextLoginFlag != 0 || platform == ePlatform.None) {
            answer.ret = 1;
            answer.flag = nextLoginFlag != 0 ? nextLoginFlag : -1;
            answer.msg = "login failed, flag " + answer.flag;
            nextLoginFlag = 0;
        } else {
            String openId = UUID.nameUUIDFromBytes(platform.name().getBytes()).toString().replace("-", "");
            account(platform, openId, UUID.randomUUID().toString()).copyTo(record);
            record.copyTo(answer);
        }
        notifyLogin(answer);
    }

    private UserLoginRet account(ePlatform platform, String openId, String accessToken) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.val();
        ret.msg = "success";
        ret.open_id = openId;
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = Integer.toHexString(openId.hashCode());
        ret.accessToken = accessToken == null ? "" : accessToken;
        ret.payToken = platform == ePlatform.QQ ? ret.accessToken : "";
        return ret;
    }

    private void notifyLogin(final UserLoginRet answer) {
        final UserListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.OnLoginNotify(answer);
                }
            });
        }
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        record.copyTo(ret);
        return ret;
    }

    /** Fills ret with the stored record and returns its flag (-1 when nobody is logged in). */
    public int getLoginRecord(UserLoginRet ret) {
        record.copyTo(ret);
        return ret.flag;
    }

    public void logout() {
        new UserLoginRet().copyTo(record);
        launchAccount = null;
    }

    public boolean isPlatformInstalled(ePlatform platform) {
        return platformApp(platform) != null;
    }

    public String getPlatformAppVersion(ePlatform platform) {
        PackageInfo app = platformApp(platform);
        return app == null ? "" : app.versionName;
    }

    /** The platform's app as the PackageManager knows it; null when it is not installed. */
    private static PackageInfo platformApp(ePlatform platform) {
        String packageName = platform == ePlatform.QQ ? "com.tencent.mobileqq"
                : platform == ePlatform.WX ? "com.tencent.mm" : null;
        if (packageName == null) {
            return null;
        }
        try {
            return Framework.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the launching platform ("platform": "1"/"2" or "QQ"/"WX"), "openid" and "atoken" from the
     * intent's extras and answers OnWakeupNotify: 3301 when nobody is logged in locally, 3302 for
     * the local account, 3303 for a different account (kept for switchUser(true)).
     */
    public void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        ePlatform platform = parsePlatform(extras.getString("platform"));
        String openId = extras.getString("openid");
        if (platform == ePlatform.None || TextUtils.isEmpty(openId)) {
            return;
        }
        final WakeupRet wakeup = new WakeupRet();
        wakeup.platform = platform.val();
        wakeup.open_id = openId;
        if (record.flag != 0) {
            wakeup.flag = 3301;
            wakeup.msg = "need login";
        } else if (record.platform == platform.val() && openId.equals(record.open_id)) {
            wakeup.flag = 3302;
            wakeup.msg = "local account";
        } else {
            wakeup.flag = 3303;
            wakeup.msg = "different account";
            launchAccount = account(platform, openId, extras.getString("atoken"));
        }
        final UserListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.OnWakeupNotify(wakeup);
                }
            });
        }
    }

    private static ePlatform parsePlatform(String value) {
        for (ePlatform platform : ePlatform.values()) {
            if (platform.name().equalsIgnoreCase(value) || String.valueOf(platform.val()).equals(value)) {
                return platform;
            }
        }
        return ePlatform.None;
    }

    /**
     * true: switches to the account that launched the game, which needs its access token; false:
     * keeps the local account, which needs a login. Returns whether the switch went ahead.
     */
    public boolean switchUser(boolean toLaunchAccount) {
        UserLoginRet launch = launchAccount;
        launchAccount = null;
        if (!toLaunchAccount) {
            return record.flag == 0;
        }
        if (launch == null || TextUtils.isEmpty(launch.accessToken)) {
            return false;
        }
        launch.copyTo(record);
        notifyLogin(getLoginRecord());
        return true;
    }

    public void queryUserInfo(ePlatform platform) {
        final UserListener target = listener;
        queryUserInfo(platform, target == null ? null : new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                target.OnRelationNotify(ret);
            }
        });
    }

    public void queryUserInfo(ePlatform platform, final UserRelationListener target) {
        final UserRelationRet ret = relation(platform);
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.OnRelationNotify(ret);
                }
            });
        }
    }

    private UserRelationRet relation(ePlatform platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        if (record.flag == 0 && record.platform == platform.val()) {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "success";
            ret.open_id = record.open_id;
            ret.nick_name = platform.name() + "_" + record.open_id.substring(0, 6);
        } else {
            ret.ret = 1;
            ret.msg = "not logged in on " + platform.name();
        }
        return ret;
    }
}
