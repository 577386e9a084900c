/*
 * Runs off the UI thread. It downloads the icon picture with the static download, which
 * ClickImageLoader and ImageLoader share. It stores the result in IconView.iconBitmap and passes
 * the image update to the view's handler.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ysdk.libware.log.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the icon's picture off the UI thread, caches it in the view and shows it. */
class IconImageLoader implements Runnable {
    private final IconView iconView;
    private final String url;

    IconImageLoader(IconView iconView, String url) {
        this.iconView = iconView;
        this.url = url;
    }

    @Override
    public void run() {
        final Bitmap bitmap = download(url);
        if (bitmap != null) {
            iconView.iconBitmap = bitmap;
            // Setting the image is handed to iconView.handler instead of being done here on the
            // download thread.
            iconView.handler.post(new Runnable() {
                @Override
                public void run() {
                    iconView.iconImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    /** The picture at url, or null when it can't be fetched or decoded. */
    static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each capped at 10000 ms, so a stalled server ends the attempt
            // within those limits.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which callers also treat as
                // failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or an HTTP error status, is logged with
            // the URL and gives null.
            Logger.error("YSDK_ICON", "load image failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, success or failure, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }
}
