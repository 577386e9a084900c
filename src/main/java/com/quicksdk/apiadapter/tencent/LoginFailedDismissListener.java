/*
 * Reports a login failure once the error dialog from showLoginErrorDialog is dismissed, so the app
 * hears of the failure only after the user closes the message; the stored result supplies the
 * message text.
 */
package com.quicksdk.apiadapter.tencent;

import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.tencent.ysdk.module.user.UserLoginRet;

class LoginFailedDismissListener implements DialogInterface.OnDismissListener {

    final UserAdapter adapter;
    private final UserLoginRet ret;

    LoginFailedDismissListener(UserAdapter adapter, UserLoginRet ret) {
        this.adapter = adapter;
        this.ret = ret;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(UserAdapter.LOG_TAG, "login failed" + ret.msg);
        QuickSDK.getInstance().getLoginNotifier().onFailed(ret.msg,"");
    }
}
