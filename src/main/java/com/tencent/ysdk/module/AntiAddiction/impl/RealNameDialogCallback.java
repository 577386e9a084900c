package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;

/**
 * Closes the real-name register window: its close is posted to the handler as message 5, which
 * tells the register-window close listener.
 */
class RealNameDialogCallback implements BrowserView.Callback {
    private final AntiAddictHandler handler;

    RealNameDialogCallback(AntiAddictHandler handler, LoginAntiAddictCallBack callBack, int visitorSwitch) {
        this.handler = handler;
    }

    @Override
    public void onClose() {
        // The close is posted rather than handled directly, so the close listener runs on the
        // handler's thread, which its contract puts on the main thread.
        handler.sendEmptyMessage(5);
    }
}
