package com.tencent.ysdk.module.icon.impl.widget;

import android.view.animation.Animation;

import com.tencent.ysdk.framework.web.launcher.UrlLauncher;
import com.tencent.ysdk.module.icon.impl.IconController;

/**
 * When the click's turn ends, the red point (now seen) is refreshed and the entry's jump URL
 * opens.
 */
class RotateEndListener implements Animation.AnimationListener {
    private final IconView iconView;

    RotateEndListener(IconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs even when no entry is set, so the red point is refreshed whether or not a URL
        // opens.
        iconView.refreshRedPoint();
        IconEntry entry = IconController.getInstance().getEntry();
        // With no entry the click ends here, without a jump.
        if (entry != null) {
            UrlLauncher.openUrlWithType(iconView.getContext(), entry.getJumpUrl(), 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
