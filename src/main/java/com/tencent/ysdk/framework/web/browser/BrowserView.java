/*
 * A dialog that inflates a layout holding a WebView and a close button, loads one URL with
 * JavaScript on, and sizes its window as percentages of the display. Create it, optionally set a
 * Callback, then call load, which builds the content, shows the dialog and applies the size. Every
 * way of closing ends in dismissal, which is where the callback runs.
 */
package com.tencent.ysdk.framework.web.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ysdk.libware.ui.resource.ResourceUtil;

import java.util.HashMap;

/**
 * A dialog showing one web page (layout pop_window_web_layout) with a close button; the callback
 * hears when it closes.
 */
public class BrowserView extends Dialog {

    public interface Callback {
        void onClose();
    }

    private final int width;
    private final int height;
    private Callback callback;

    BrowserView(Activity activity, int width, int height) {
        super(activity);
        this.width = width;
        this.height = height;
        // This must come before any content is set, which load does later; otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog with the page at url. In params, webview_outer_close "true" lets a tap
     * outside close it. pushMsg is not used by the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void load(String url, HashMap pushMsg, HashMap params) {
        Context context = getContext();
        View view = View.inflate(context, ResourceUtil.getLayoutId("pop_window_web_layout"), null);
        WebView webView = view.findViewById(ResourceUtil.getId("pop_window_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside the view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        view.findViewById(ResourceUtil.getId("pop_window_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(params != null && "true".equals(params.get("webview_outer_close")));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is read at dismissal, so setCallback may come after load; the close
                // button, back and an enabled outside tap all lead here.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        show();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getWindow().setLayout(percentOf(metrics.widthPixels, width), percentOf(metrics.heightPixels, height));
    }

    private static int percentOf(int full, int percent) {
        // On a 1080-pixel width, 80 gives 864; 0, a negative value or anything over 100 fills the
        // dimension.
        return percent > 0 && percent <= 100 ? full * percent / 100 : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
