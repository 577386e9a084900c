package com.tencent.ysdk.module.icon.impl.widget;

import android.widget.CompoundButton;

import java.util.Map;

/** The "no more tips" box: the choice is kept by "close" and goes into the dialog's report. */
class NoTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final IconView iconView;
    private final Map<String, String> eventMap;

    NoTipsCheckListener(IconView iconView, Map<String, String> eventMap) {
        this.iconView = iconView;
        this.eventMap = eventMap;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        iconView.closeNoMoreTipsState = checked ? 1 : 0;
        // Each change overwrites the same key, so the report holds only the last choice, as the
        // text "true" or "false".
        eventMap.put("chooseNoTips", String.valueOf(checked));
    }
}
