package com.tencent.ysdk.module.icon.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.ui.DensityUtil;
import com.tencent.ysdk.module.icon.impl.widget.DropTarget;
import com.tencent.ysdk.module.icon.impl.widget.IconEntry;
import com.tencent.ysdk.module.icon.impl.widget.IconView;

/**
 * Shows the floating icon in its own window over the game's activity, with the close target in
 * a window of its own at the bottom centre, shown only while the icon is dragged.
 */
public class IconManager {
    /**
     * The close target is 64 dp square, 32 dp above the bottom edge. At density 2.0 that is 128 px
     * and 64 px.
     */
    private static final int DROP_TARGET_SIZE_DP = 64;
    private static final int DROP_TARGET_MARGIN_DP = 32;
    private static volatile IconManager instance;
    private WindowManager windowManager;
    private IconView iconView;
    private DropTarget dropTarget;

    public static IconManager getInstance() {
        if (instance == null) {
            synchronized (IconManager.class) {
                if (instance == null) {
                    instance = new IconManager();
                }
            }
        }
        return instance;
    }

    /** Shows the entry's icon at the user's saved spot (or the configured one); once only. */
    public void showIcon(IconEntry entry) {
        // Only one icon at a time. A second call is ignored, and its entry does not replace the
        // first one's.
        if (iconView != null) {
            return;
        }
        // The activity must already be set. Both windows are added through its window manager and
        // live only as long as it does.
        Activity activity = Framework.getInstance().getActivity();
        IconController.getInstance().setEntry(entry);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        dropTarget = new DropTarget(activity);
        int size = DensityUtil.dpToPx(activity, DROP_TARGET_SIZE_DP);
        WindowManager.LayoutParams targetParams = newWindowParams(size, size);
        // The target never takes touches, so the whole drag stays with the icon window.
        targetParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        targetParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        targetParams.y = DensityUtil.dpToPx(activity, DROP_TARGET_MARGIN_DP);
        // The target is added before the icon, so the icon's window stacks above it when dragged
        // over it.
        windowManager.addView(dropTarget, targetParams);

        iconView = new IconView(activity);
        WindowManager.LayoutParams iconParams = newWindowParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // TOP|LEFT makes x and y offsets from the top-left corner, which is how the saved position
        // is read.
        iconParams.gravity = Gravity.TOP | Gravity.LEFT;
        iconParams.x = iconView.getPositionX();
        iconParams.y = iconView.getPositionY();
        // addView reaches only View.setLayoutParams, so the icon gets the same params directly.
        iconView.setLayoutParams(iconParams);
        iconView.setDropTarget(dropTarget);
        windowManager.addView(iconView, iconParams);
        iconView.loadIcon(entry.getPicUrl());
        iconView.refreshRedPoint();
        // The same 1000 ms delay as after "don't close".
        iconView.hideDelayed(1000);
    }

    /** Removes the icon and its close target; nothing happens when no icon is shown. */
    public void hideIcon() {
        if (iconView == null) {
            return;
        }
        // Both windows are removed from the window manager that added them. Removing a view it
        // does not hold throws.
        windowManager.removeView(iconView);
        windowManager.removeView(dropTarget);
        // Clearing the fields lets a later showIcon build a fresh icon.
        iconView = null;
        dropTarget = null;
    }

    private static WindowManager.LayoutParams newWindowParams(int width, int height) {
        // TYPE_APPLICATION needs no overlay permission but is tied to the activity. NOT_FOCUSABLE
        // leaves keys and the keyboard with the game. TRANSLUCENT allows see-through pixels.
        return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    public int getScreenWidth() {
        // The full display width in pixels; unlike getScreenHeight, nothing is subtracted.
        return Framework.getInstance().getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    /** In window coordinates, which start below the status bar. */
    public int getScreenHeight() {
        Context context = Framework.getInstance().getActivity();
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;
        // A missing status bar dimen counts as 0. For example, 1920 px tall with a 72 px status
        // bar gives 1848.
        return context.getResources().getDisplayMetrics().heightPixels - statusBarHeight;
    }

    /** The close dialog replaces the drag, so the target goes away. */
    public void onCloseRequested() {
        if (dropTarget != null) {
            setDropTargetVisible(dropTarget, false);
        }
    }

    public void setDropTargetVisible(DropTarget target, boolean visible) {
        // GONE rather than INVISIBLE, so the hidden target takes no layout space.
        target.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
