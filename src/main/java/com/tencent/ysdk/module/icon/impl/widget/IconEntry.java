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
    private String id;
    
    private String jmpUrl;
    
    private String lastTs;
    
    String picUrl;
    
    private String title;
    
    private String uniqId;
    
    private boolean isNew;
    
    private boolean showMe;
    
    Bitmap picBitmap;
    
    String clickPicUrl;
    
    Bitmap clickBitmapCache;
    
    /**
     * Fields start empty so a missing or bad JSON leaves a blank entry instead of nulls; id and
     * lastTs stay null.
     */
    public IconEntry(JSONObject jsonobject)
    {
        jmpUrl = "";
        picUrl = "";
        title = "";
        uniqId = "";
        clickPicUrl = "";
        isNew = false;
        showMe = false;
        picBitmap = null;
        clickBitmapCache = null;
        // Without uniq_id nothing is parsed. jmp_url, pic_url and title are then required: if any
        // is missing the exception ends parsing and the fields set so far are kept.
        if(jsonobject.has("uniq_id"))
        {
            try
            {
                jmpUrl = jsonobject.getString("jmp_url");
                picUrl = jsonobject.getString("pic_url");
                title = jsonobject.getString("title");
                uniqId = jsonobject.getString("uniq_id");
                if(jsonobject.has("click_pic_url"))
                {
                    clickPicUrl = jsonobject.getString("click_pic_url");
                }
                if(jsonobject.has("red_point"))
                {
                    JSONObject jsonObject = jsonobject.getJSONObject("red_point");
                    if(jsonObject.has("show_me"))
                    {
                        // Any positive number counts as true; 0 or negative counts as false.
                        showMe = 0 < jsonObject.getInt("show_me");
                    }
                    if(jsonObject.has("has_red"))
                    {
                        isNew = 0 < jsonObject.getInt("has_red");
                    }
                    // id and last_ts are read only when has_red is positive, and empty strings are
                    // ignored.
                    if(isNew)
                    {
                        if(jsonObject.has("id"))
                        {
                            String str = jsonObject.getString("id");
                            if(!TextUtils.isEmpty(str))
                            {
                                id = str;
                            }
                        }
                        if(jsonObject.has("last_ts"))
                        {
                            String str = jsonObject.getString("last_ts");
                            if(!TextUtils.isEmpty(str))
                            {
                                lastTs = str;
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
    
    /**
     * click picks the clicked-state image; a cached bitmap is used first, else it loads on a new
     * thread if a URL is set.
     */
    public void loadImage(ImageView imageview, boolean click)
    {
        if(!click)
        {
            if(picBitmap != null)
            {
                imageview.setImageBitmap(picBitmap);
            }
            else if(!StringUtil.isEmpty(picUrl))
            {
                new Thread(new ImageLoader(this,imageview)).start();
            }
        }
        else if(clickBitmapCache != null)
        {
            imageview.setImageBitmap(clickBitmapCache);
        }
        else if(!StringUtil.isEmpty(getClickPicUrl()))
        {
            new Thread(new ClickImageLoader(this,imageview)).start();
        }
    }
    
    public void setNew(boolean isnew)
    {
        isNew = isnew;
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
        return jmpUrl;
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
        // Replaces the parsed flag with the value worked out from id and lastTs.
        isNew = IconHelper.isRedPointNew(id, lastTs);
        return isNew;
    }

    @Override
    public String toString()
    {
        String s1 = "mUniqId = " + uniqId + "&";
        String s2 = "mJumpUrl = " + jmpUrl + "&";
        String s3 = "mPicUrl = " + picUrl + "&";
        String s4 = "mTitle = " + title + "&";
        String s5 = "isNew = " + isNew;
        String s6 = "isShow = " + showMe;
        // No separator is added between isNew and isShow.
        return s1 + s2 + s3 + s4 + s5 + s6;
    }
}
