/*
 * Wraps the app's login notifier for the login sent through Connect in connectLogin, passing each
 * outcome on unchanged. On success it also calls YSDKApi.setAntiAddictGameStart, so that call
 * happens only after a login that Connect reports as successful.
 */
package com.quicksdk.apiadapter.tencent;

import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.tencent.ysdk.api.YSDKApi;

class TenLoginNotifier implements LoginNotifier{

    final UserAdapter adapter;
    /**
     * Captured when connectLogin runs and may be null, in which case every callback is dropped.
     */
    private LoginNotifier notifier;

    public TenLoginNotifier(UserAdapter adapter, LoginNotifier notifier){
        this.adapter = adapter;
        this.notifier = notifier;
    }

    @Override
    public void onCancel() {
        if(notifier != null){
            Log.d(UserAdapter.LOG_TAG, "TenLoginNotifier...notifier.onCancel");
            notifier.onCancel();
        }
    }

    @Override
    public void onFailed(String err, String msg) {
        if(notifier != null){
            Log.d(UserAdapter.LOG_TAG, "TenLoginNotifier...notifier.onFailed");
            notifier.onFailed(err, msg);
        }
    }

    @Override
    public void onSuccess(UserInfo uInfo) {
        if(notifier != null){
            Log.d(UserAdapter.LOG_TAG, "TenLoginNotifier...notifier.onSuccess");
            notifier.onSuccess(uInfo);
            // Runs only when a notifier exists, and only after the app has been told of the
            // success.
            YSDKApi.setAntiAddictGameStart();
        }
    }
}
