/*
 * Opens a URL in one of two ways. "tmast" links are handed to the system as a VIEW intent. http or
 * https links open in an in-app BrowserView whose size, as percents for the current orientation,
 * comes from the URL query or from a fallback map. The three overloads chain to openUrlWithSize,
 * filling missing arguments with null. Exceptions are printed and swallowed, so a failed call
 * simply shows nothing.
 */
package com.tencent.ysdk.framework.web.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.BrowserView;

import java.util.HashMap;
import java.util.List;

public class UrlLauncher {
    /**
     * Starts the first activity that can handle the URL. If none can, it shows a toast and opens a
     * fixed web page with the same flags.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the context may not be an Activity. Starting an activity from a
        // non-Activity context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Check if there is something that handles VIEW actions for the
            // given URL

            List<ResolveInfo> list = context.getPackageManager()
                    .queryIntentActivities(i, 0);
            if (list.size() > 0) {

                context.startActivity(i);
            } else {
                Toast.makeText(context, "请下载应用宝后重试", Toast.LENGTH_LONG)
                        .show();
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setData(Uri
                        .parse("http://app.qq.com/#id=detail&appid=1101070898"));

                context.startActivity(it);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens with no push message data and no size map.
     */
    public static void openUrlWithType(Context context, String url, int type) {
        openUrlWithParams(context, url, null, type);
    }

    public static void openUrlWithParams(Context context, String url,
                                         HashMap pushMsgObj, int type) {
        openUrlWithSize(context, url, pushMsgObj, type, null);
    }

    public static void openUrlWithSize(Context context, String url,
                                       HashMap pushMsgObj, int type, HashMap sizeMap) {
        try {

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL without a scheme makes getScheme return null. The resulting exception is
            // caught below, so nothing opens.
            if (scheme.equals("tmast")) {
                openUrl(context, url);
            } else if (scheme.contains("http")) {
                // The size for whichever orientation is current; 0 means unset.
                int widthPercent = 0;
                int heightPercent = 0;
                String width = "";
                String height = "";
                // A non-numeric query value stops parsing here, leaving any size not yet parsed at
                // 0.
                try {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        width = uri.getQueryParameter("portrait_width");
                        height = uri.getQueryParameter("portrait_height");
                    } else {
                        width = uri.getQueryParameter("landscape_width");
                        height = uri.getQueryParameter("landscape_height");
                    }
                    if (!TextUtils.isEmpty(width)) {
                        widthPercent = Integer.parseInt(width);
                    }
                    if (!TextUtils.isEmpty(height)) {
                        heightPercent = Integer.parseInt(height);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fall back to the sizes passed in the map when the URL gives none
                if ((widthPercent == 0 || heightPercent == 0) && sizeMap != null) {

                    // The map is used only when it has both width and height for the current
                    // orientation. Otherwise the sizes parsed from the URL stay.
                    width = "";
                    height = "";
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (sizeMap.containsKey("webview_portrait_width") && sizeMap.containsKey("webview_portrait_height")) {
                            width = (String) sizeMap.get("webview_portrait_width");
                            height = (String) sizeMap.get("webview_portrait_height");
                        }
                    } else {
                        if (sizeMap.containsKey("webview_landscape_width") && sizeMap.containsKey("webview_landscape_height")) {
                            width = (String) sizeMap.get("webview_landscape_width");
                            height = (String) sizeMap.get("webview_landscape_height");
                        }
                    }
                    if (!TextUtils.isEmpty(width)) {
                        // Unlike the URL values, a non-numeric map value is not caught here. The
                        // outer catch then aborts, and no browser is shown.
                        widthPercent = Integer.parseInt(width);
                    }
                    if (!TextUtils.isEmpty(height)) {
                        heightPercent = Integer.parseInt(height);
                    }
                }

                // The browser is attached to the framework's current activity, not to the context
                // passed in. Percents of 0 are passed through unchanged.
                BrowserView browser = BrowserLauncher.create(type,
                        Framework.getInstance().getActivity(), widthPercent,
                        heightPercent);
                // The size map is also handed to the browser along with the push message data.
                browser.load(url, pushMsgObj, sizeMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
