/*
 * Reports a cancelled login choice dialog to the app: when the dialog built by showLoginView is
 * cancelled, onCancel is passed to the registered login notifier, but only if one exists.
 */
package com.quicksdk.apiadapter.tencent;

import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.QuickSDK;

class CancelListener implements DialogInterface.OnCancelListener {

    final UserAdapter adapter;

    CancelListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            Log.d(UserAdapter.LOG_TAG, "login cancel");
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }
}
