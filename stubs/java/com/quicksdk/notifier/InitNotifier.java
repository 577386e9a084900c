// Stand-in for the host framework's init notifier (com.quicksdk.notifier.InitNotifier): the game's
// receiver of the channel's init result.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
