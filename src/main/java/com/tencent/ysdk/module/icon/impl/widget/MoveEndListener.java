package com.tencent.ysdk.module.icon.impl.widget;

import android.view.animation.Animation;

/** The slide to the edge keeps its last frame (fillAfter), so its end needs nothing more. */
class MoveEndListener implements Animation.AnimationListener {
    /**
     * The view is not kept; none of the three callbacks uses it.
     */
    MoveEndListener(IconView iconView) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
