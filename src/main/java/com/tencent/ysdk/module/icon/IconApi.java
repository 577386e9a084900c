package com.tencent.ysdk.module.icon;

import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.icon.impl.widget.IconEntry;

import org.json.JSONObject;

/**
 * The floating icon: shown over the game's activity from its server entry, removed by hideIcon.
 * Call on the UI thread.
 */
public class IconApi {
    private static volatile IconApi instance;

    /**
     * volatile lets the first, unlocked check see a fully built instance. The lock ensures only
     * one instance is made.
     */
    public static IconApi getInstance() {
        if (instance == null) {
            synchronized (IconApi.class) {
                if (instance == null) {
                    instance = new IconApi();
                }
            }
        }
        return instance;
    }

    /** entry: {"uniq_id", "jmp_url", "pic_url", "title", ["click_pic_url"], ["red_point"]}. */
    public void showIcon(JSONObject entry) {
        // The raw JSON becomes an IconEntry here. IconManager ignores a call made while an icon is
        // already shown.
        IconManager.getInstance().showIcon(new IconEntry(entry));
    }

    public void hideIcon() {
        IconManager.getInstance().hideIcon();
    }
}
