/*
 * Handles the dialog's keep button. It removes the popup window that IconView holds in
 * closePopView, calls hideDelayed(1000) on the icon, and reports the choice.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.stat.event.StatAction;

import java.util.Map;

/** "Don't close" in the close dialog: the dialog goes and the icon stays, sliding to its edge. */
class CloseNotCloseClickListener implements View.OnClickListener {
    private final IconView iconView;
    private final Map<String, String> eventMap;

    CloseNotCloseClickListener(IconView iconView, Map<String, String> eventMap) {
        this.iconView = iconView;
        this.eventMap = eventMap;
    }

    @Override
    public void onClick(View view) {
        WindowManager windowManager = (WindowManager) Framework.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The popup must still be attached to this WindowManager; removing a view that is not
        // attached throws.
        windowManager.removeView(iconView.closePopView);
        iconView.hideDelayed(1000);
        // Reported with fail code 0 as a click on the "not_close" target, carrying the icon's
        // eventMap.
        IconReporter.reportEvent("YSDK_Icon_Close_Window_Not_Close", 0, "icon not close", eventMap, StatAction.Click, "not_close");
    }
}
