/*
 * Starts a QQ login from the QQ image of the login dialog built by showLoginView. The result
 * arrives later through YSDK, not through this listener.
 */
package com.quicksdk.apiadapter.tencent;

import android.util.Log;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Records a QQ choice, then starts the QQ login.
 */
class QqClickListener implements View.OnClickListener {

    final UserAdapter adapter;

    QqClickListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.d(UserAdapter.LOG_TAG, "qqImg onClick");
        adapter.qqLogin = true;
        YSDKApi.login(ePlatform.QQ);
    }
}
