// Stand-in for sharing to the platform apps (QQ friend, QZone, WeChat friend, WeChat moments) and
// the share panel. There are no platform apps here: it keeps the callback and the screen capturer
// it is given and remembers the last share asked for; no share is ever sent, so no result comes.
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareApi {
    /** One share asked for; type is null for the share panel. */
    public static class Share {
        public ShareRet.ShareType type;
        public Bitmap bitmap;
        public String title;
        public String desc;
        public String extInfo;
    }

    private static final ShareApi INSTANCE = new ShareApi();

    private ShareCallBack callBack;
    private IScreenImageCapturer capturer;
    private Share lastShare;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void setScreenCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    public Share getLastShare() {
        return lastShare;
    }

    public void shareToQQFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        remember(ShareRet.ShareType.QQFriend, bitmap, title, desc, extInfo);
    }

    public void shareToQZone(Bitmap bitmap, String title, String desc, String extInfo) {
        remember(ShareRet.ShareType.QZone, bitmap, title, desc, extInfo);
    }

    public void shareToWXFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        remember(ShareRet.ShareType.WXFriend, bitmap, title, desc, extInfo);
    }

    public void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extInfo) {
        remember(ShareRet.ShareType.WXTimeline, bitmap, title, desc, extInfo);
    }

    /** Opens the share panel; a share without a picture takes the screen capturer's image. */
    public void share(Bitmap bitmap, String title, String desc, String extInfo) {
        remember(null, bitmap, title, desc, extInfo);
    }

    private synchronized void remember(ShareRet.ShareType type, Bitmap bitmap, String title,
            String desc, String extInfo) {
        Share s = new Share();
        s.type = type;
        s.bitmap = (bitmap == null && capturer != null) ? capturer.captureImage() : bitmap;
        s.title = title;
        s.desc = desc;
        s.extInfo = extInfo;
        lastShare = s;
    }
}
