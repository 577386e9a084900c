// Stand-in for the host framework's pay notifier (com.quicksdk.notifier.PayNotifier): the game's
// receiver of the channel's pay result for one order.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String message, String trace);
}
