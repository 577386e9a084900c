/*
 * Handles the dialog's close button. It removes the popup, raises IconView's closeCount, and
 * stores the count and the no-more-tips flag in MsgBoxStore under keys that end with the user's
 * open_id. It then hides the icon through IconApi and reports the click.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxStore;
import com.tencent.ysdk.module.stat.event.StatAction;
import com.tencent.ysdk.module.user.UserApi;

import java.util.Map;

/**
 * "Close" in the close dialog: counts the close and keeps the "no more tips" choice for the user,
 * then hides the icon.
 */
class CloseStillClickListener implements View.OnClickListener {
    private final IconView iconView;
    private final Map<String, String> eventMap;

    CloseStillClickListener(IconView iconView, Map<String, String> eventMap) {
        this.iconView = iconView;
        this.eventMap = eventMap;
    }

    @Override
    public void onClick(View view) {
        WindowManager windowManager = (WindowManager) Framework.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(iconView.closePopView);
        // The keys are per user, so each open_id keeps its own count and choice; a login record
        // must be present here.
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        // The count is raised in the view before it is stored, so both values stay equal; for
        // example, a second close stores 2.
        iconView.closeCount++;
        MsgBoxStore.put("YSDK_ICON_CLOSE_COUNT" + openId, iconView.closeCount);
        MsgBoxStore.put("YSDK_ICON_CLOSE_NO_MORE_TIPS" + openId, iconView.closeNoMoreTipsState);
        // hideIcon removes the icon and close-target windows; the popup was already removed above.
        IconApi.getInstance().hideIcon();
        IconReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close", eventMap, StatAction.Click, "close");
    }
}
