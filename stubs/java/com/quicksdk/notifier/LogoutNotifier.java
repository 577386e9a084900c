// Stand-in for the host framework's logout notifier (com.quicksdk.notifier.LogoutNotifier): the
// game's receiver of the channel's logout result.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
}
