package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.icon.impl.widget.IconEntry;

/**
 * Holds the shown icon's entry; while the entry asks for it and its red point is unseen, the red
 * point shows.
 */
public class IconController {
    private static volatile IconController instance;
    /**
     * Only IconManager.showIcon sets this, and hideIcon leaves it set, so it keeps the last shown
     * entry.
     */
    private IconEntry entry;

    public static IconController getInstance() {
        if (instance == null) {
            synchronized (IconController.class) {
                if (instance == null) {
                    instance = new IconController();
                }
            }
        }
        return instance;
    }

    void setEntry(IconEntry entry) {
        this.entry = entry;
    }

    public IconEntry getEntry() {
        return entry;
    }

    public boolean shouldShowRedPoint() {
        // All three conditions must hold, so with no entry there is never a red point.
        return entry != null && entry.isShow() && entry.refreshNew();
    }

    /** Going inactive (a click) marks the entry's red point as seen. */
    public void setActive(boolean active) {
        // Only the change to inactive is recorded. Becoming active changes nothing here.
        if (!active && entry != null) {
            IconHelper.markRedPointSeen(entry.getId(), entry.getLastTs());
        }
    }
}
