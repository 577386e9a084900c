/*
 * Holds one icon-menu entry parsed from a JSON object: its link, picture URLs, title, unique id
 * and red-point state. The constructor fills every field once. loadImage then shows the normal or
 * pressed picture, using a cached Bitmap when one is set and otherwise starting a loader thread
 * for the URL. refreshNew replaces the parsed isNew flag with IconHelper's verdict for the stored
 * red-point id and timestamp.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.impl.IconHelper;

import org.json.JSONObject;

public class IconEntry
{
    /**
     * Red-point id; stays null unless red_point.has_red is above 0 and the id string is non-empty.
     * lastTs follows the same rule.
     */
    private String id;
    
    private String jumpUrl;
    
    private String lastTs;
    
    String picUrl;
    
    private String title;
    
    private String uniqId;
    
    private boolean isNew;
    
    private boolean showMe;
    
    /**
     * Left null by the constructor and visible to the package; when it is non-null, loadImage
     * shows it instead of starting a loader. clickBitmapCache plays the same part for the pressed
     * picture.
     */
    Bitmap picBitmap;
    
    String clickPicUrl;
    
    Bitmap clickBitmapCache;
    
    public IconEntry(JSONObject json)
    {
        jumpUrl = "";
        picUrl = "";
        title = "";
        uniqId = "";
        clickPicUrl = "";
        isNew = false;
        showMe = false;
        picBitmap = null;
        clickBitmapCache = null;
        // Without uniq_id nothing is parsed and every string stays empty. The four keys read with
        // getString next are required, so a missing one throws a JSONException, which is logged
        // and leaves the fields after it at their defaults.
        if(json.has("uniq_id"))
        {
            try
            {
                jumpUrl = json.getString("jmp_url");
                picUrl = json.getString("pic_url");
                title = json.getString("title");
                uniqId = json.getString("uniq_id");
                if(json.has("click_pic_url"))
                {
                    clickPicUrl = json.getString("click_pic_url");
                }
                if(json.has("red_point"))
                {
                    JSONObject redPoint = json.getJSONObject("red_point");
                    if(redPoint.has("show_me"))
                    {
                        // Any positive number counts as true, e.g. show_me 2 gives true and 0 or
                        // -1 gives false; has_red is read the same way.
                        showMe = 0 < redPoint.getInt("show_me");
                    }
                    if(redPoint.has("has_red"))
                    {
                        isNew = 0 < redPoint.getInt("has_red");
                    }
                    // id and last_ts are kept only for an entry flagged new at parse time, so
                    // refreshNew passes nulls for the others.
                    if(isNew)
                    {
                        if(redPoint.has("id"))
                        {
                            String value = redPoint.getString("id");
                            if(!TextUtils.isEmpty(value))
                            {
                                id = value;
                            }
                        }
                        if(redPoint.has("last_ts"))
                        {
                            String value = redPoint.getString("last_ts");
                            if(!TextUtils.isEmpty(value))
                            {
                                lastTs = value;
                            }
                        }
                    }
                }
                return;
            }
            catch(Exception exception)
            {
                Logger.error(Log.getStackTraceString(exception));
                exception.printStackTrace();
            }
            return;
        }
        Logger.debug("mUniqId is not exist");
    }
    
    public void loadImage(ImageView imageView, boolean click)
    {
        // click picks the pressed picture; when neither a cached Bitmap nor a URL exists, the
        // ImageView is left unchanged.
        if(!click)
        {
            if(picBitmap != null)
            {
                imageView.setImageBitmap(picBitmap);
            }
            else if(!StringUtil.isEmpty(picUrl))
            {
                new Thread(new ImageLoader(this,imageView)).start();
            }
        }
        else if(clickBitmapCache != null)
        {
            imageView.setImageBitmap(clickBitmapCache);
        }
        else if(!StringUtil.isEmpty(getClickPicUrl()))
        {
            new Thread(new ClickImageLoader(this,imageView)).start();
        }
    }
    
    public void setNew(boolean isNew)
    {
        this.isNew = isNew;
    }
    
    public boolean isShow()
    {
        return showMe;
    }
    
    public String getLastTs()
    {
        return lastTs;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getJumpUrl()
    {
        return jumpUrl;
    }
    
    public String getPicUrl()
    {
        return picUrl;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getUniqId()
    {
        return uniqId;
    }
    
    public String getClickPicUrl()
    {
        return clickPicUrl;
    }
    
    public boolean refreshNew()
    {
        // The result overwrites whatever setNew or the JSON set, and id or lastTs may be null
        // here.
        isNew = IconHelper.isRedPointNew(id, lastTs);
        return isNew;
    }

    @Override
    public String toString()
    {
        return "mUniqId = " + uniqId + "&mJumpUrl = " + jumpUrl + "&mPicUrl = " + picUrl
                + "&mTitle = " + title + "&isNew = " + isNew + "isShow = " + showMe;
    }
}
