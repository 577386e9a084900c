/*
 * Handles the local-account button of the account-mismatch dialog by asking YSDK to keep the local
 * account. If that request returns false, the YSDK session is ended and a cancelled login is
 * reported.
 */
package com.quicksdk.apiadapter.tencent;

import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.tencent.ysdk.api.YSDKApi;

class LocalAccountListener implements DialogInterface.OnClickListener {

    final SwitchAccountRunnable owner;

    LocalAccountListener(SwitchAccountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a false return leads to logout and onCancel; on true this listener does nothing
        // more.
        if(!YSDKApi.switchUser(false)){
            owner.adapter.letUserLogout();
            if (QuickSDK.getInstance().getLoginNotifier() != null) {
                Log.d(UserAdapter.LOG_TAG, "login cancel");
                QuickSDK.getInstance().getLoginNotifier().onCancel();
            }
        }
    }
}
