package com.tencent.ysdk.module.icon.impl.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Downloads an entry's picture off the UI thread, caches it in the entry and shows it. */
class ImageLoader implements Runnable {
    private final IconEntry entry;
    private final ImageView imageView;

    ImageLoader(IconEntry entry, ImageView imageView) {
        this.entry = entry;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Runs on a worker thread, because download blocks on the network.
        final Bitmap bitmap = IconImageLoader.download(entry.picUrl);
        if (bitmap != null) {
            entry.picBitmap = bitmap;
            // Posted because the image may change only on the UI thread. On failure, the entry's
            // cache and the image stay as they were.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
