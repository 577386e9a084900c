/*
 * Forwards messages on the given looper to one IconView: what -1 slides the icon toward its edge,
 * what 1 fades it, and any other code is ignored.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class IconHandler extends Handler
{
    IconHandler(IconView iconView, Looper looper)
    {
        super(looper);
        this.iconView = iconView;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case -1: 
            iconView.slideToEdge();
            break;

        case 1: 
            iconView.fadeIcon();
            break;
        }
    }

    final IconView iconView;
}
