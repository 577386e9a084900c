/*
 * Starts a WeChat login from the WeChat image of the login dialog. It clears the shared qqLogin
 * flag first, mirroring QqClickListener, and the result comes back through YSDK.
 */
package com.quicksdk.apiadapter.tencent;

import android.util.Log;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Records a WeChat choice, then starts the WeChat login.
 */
class WxClickListener implements View.OnClickListener {

    final UserAdapter adapter;

    WxClickListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.qqLogin = false;
        Log.d(UserAdapter.LOG_TAG, "wxImg onClick");
        YSDKApi.login(ePlatform.WX);
    }
}
