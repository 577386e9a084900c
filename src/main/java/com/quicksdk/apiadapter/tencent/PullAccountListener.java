/*
 * Handles the pulled-account button of the account-mismatch dialog: it asks YSDK to switch to the
 * account that launched the game and, if switchUser(true) returns false, logs out and reports a
 * cancel.
 */
package com.quicksdk.apiadapter.tencent;

import android.content.DialogInterface;

import com.quicksdk.QuickSDK;
import com.tencent.ysdk.api.YSDKApi;

class PullAccountListener implements DialogInterface.OnClickListener {
    
    final SwitchAccountRunnable owner;

    PullAccountListener(SwitchAccountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(!YSDKApi.switchUser(true)){
            owner.adapter.letUserLogout();
            if (QuickSDK.getInstance().getLoginNotifier() != null) {
                QuickSDK.getInstance().getLoginNotifier().onCancel();
            }
        }
    }
}
