/*
 * Inflates an item layout holding an icon, a caption and a red dot into this RelativeLayout and
 * keeps references to those three views.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.resource.ResourceUtil;

public class IconItemView extends RelativeLayout
{
    protected ImageView icon;
    
    protected ImageView redDot;
    
    protected TextView word;
    
    public IconItemView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_item_view"), this);
        // bindViews must follow the inflate call, because findViewById only finds children already
        // added to this layout.
        bindViews();
    }
    
    private void bindViews()
    {
        icon = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_item_icon"));
        word = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_item_word"));
        redDot = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_item_red"));
    }
    
    /**
     * Hidden uses INVISIBLE rather than GONE, so the dot keeps its space and the layout does not
     * shift when it toggles.
     */
    public void setRedVisible(boolean visible)
    {
        if(visible)
        {
            redDot.setVisibility(VISIBLE);
            return;
        }
        redDot.setVisibility(INVISIBLE);
    }
}
