package com.tencent.ysdk.module.AntiAddiction.listener;

/**
 * Told on the main thread when the real-name register window closes.
 */
public interface AntiRegisterWindowCloseListener {
    /**
     * Gives no detail on how the window was closed.
     */
    void onWindowClose();
}
