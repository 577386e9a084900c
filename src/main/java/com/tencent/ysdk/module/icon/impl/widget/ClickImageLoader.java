/*
 * Runs off the UI thread: it fetches the picture with IconImageLoader.download and touches the
 * view only through post.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Downloads an entry's clicked-state picture off the UI thread, caches it and shows it. */
class ClickImageLoader implements Runnable {
    private final IconEntry entry;
    private final ImageView imageView;

    ClickImageLoader(IconEntry entry, ImageView imageView) {
        this.entry = entry;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        final Bitmap bitmap = IconImageLoader.download(entry.clickPicUrl);
        // A failed download leaves both the cache and the view unchanged.
        if (bitmap != null) {
            entry.clickBitmapCache = bitmap;
            // post hands setImageBitmap to the view's UI thread, because views must not be changed
            // from the download thread.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
