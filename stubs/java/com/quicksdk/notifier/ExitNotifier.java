// Stand-in for the host framework's exit notifier (com.quicksdk.notifier.ExitNotifier): the game's
// receiver of the channel's exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
}
