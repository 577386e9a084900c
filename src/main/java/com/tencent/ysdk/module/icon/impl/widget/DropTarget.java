package com.tencent.ysdk.module.icon.impl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The close target a dragged icon is dropped on: a round mark, red while the icon is over it.
 * Hidden until a drag starts.
 */
public class DropTarget extends TextView {
    private final GradientDrawable circle = new GradientDrawable();

    public DropTarget(Context context) {
        super(context);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        // U+00D7, the multiplication sign, used as the close mark.
        setText("\u00d7");
        setTextSize(28);
        setTextColor(Color.WHITE);
        // Starts plain and GONE; IconManager shows it only while the icon is dragged.
        setHighlighted(false);
        setVisibility(GONE);
    }

    /** Where the target is on the screen; empty while it is hidden. */
    public Rect getBounds() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen pixels, from getLocationOnScreen and the laid-out size.
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    public void setHighlighted(boolean highlighted) {
        // ARGB colours: opaque red while highlighted, otherwise black at 0x99 alpha, about 60%
        // opacity.
        circle.setColor(highlighted ? 0xFFE53935 : 0x99000000);
    }
}
