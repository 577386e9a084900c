// Stand-in for the host framework's login notifier (com.quicksdk.notifier.LoginNotifier): the
// game's receiver of the channel's login result.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
