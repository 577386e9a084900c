/*
 * Shows YSDK anti-addiction prompts for login-limit and time-limit notices whose ret is 0. Types 1
 * and 2 appear as a non-cancelable alert dialog, and type 3 as a web page in a popup window with a
 * close button. A static dialogShowing flag, shared by every instance, stops a second prompt from
 * opening while one is up: it is set before the prompt is built and cleared only by that prompt's
 * button. When modal is 1, pressing the button also logs the user out. Each prompt actually shown
 * is reported back to YSDK. Closing the real-name window sends a login cancel and reopens the
 * login view.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public class YsdkAntiAddictListener implements AntiAddictListener, AntiRegisterWindowCloseListener {

    public final static String TAG = ActivityAdapter.TAG;
    /**
     * Static, so it is shared across instances; it stays true from the moment a prompt is built
     * until its button handler runs.
     */
    public static boolean dialogShowing = false;
    Activity activity;


    public YsdkAntiAddictListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from the anonymous click handlers to clear the shared flag after a prompt is
     * dismissed.
     */
    private static void setDialogShowing(boolean show) {
        dialogShowing = show;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showAntiAddictPrompt(AntiAddictRet ret) {
        // Copied into a final local so both anonymous click handlers can capture it; a value of 1
        // makes the button also log out.
        final int modal = ret.modal;

        // Any type other than 1, 2 or 3 shows nothing and sends no execution report.
        switch (ret.type) {
            // 对话框提示
            case 1:
            case 2:
                // While another prompt is showing, this notice is dropped completely, including
                // its execution report.
                if (!dialogShowing) {
                    dialogShowing = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (modal == 1) {
                                UserAdapter.getInstance().logout(activity);
                            }
                            setDialogShowing(false);
                        }
                    });
                    // Without cancel, back or outside taps cannot close the dialog, so the button
                    // (the only place dialogShowing is cleared and the modal logout happens) must
                    // be pressed.
                    builder.setCancelable(false);
                    builder.show();

                    // 防沉迷：弹窗执行上报
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // 网页弹窗提示
            case 3:
                // 使用弹出窗口显示网页，包含关闭按钮
                if (!dialogShowing) {
                    dialogShowing = true;
                    final PopupWindow popupWindow;
                    // The layout and ids are looked up by name in the host app's package at
                    // runtime; getIdentifier returns 0 when a name is not found, which the log
                    // lines below make visible.
                    int layoutResId = activity.getResources().getIdentifier("pop_window_web_layout", "layout", activity.getPackageName());
                    View popView = View.inflate(activity, layoutResId, null);
                    int webViewResId = activity.getResources().getIdentifier("pop_window_webview", "id", activity.getPackageName());
                    int closeButtonResId = activity.getResources().getIdentifier("pop_window_close", "id", activity.getPackageName());
                    Log.d(TAG, "layoutResId====" + layoutResId);
                    Log.d(TAG, "webViewResId====" + webViewResId);
                    Log.d(TAG, "closeButtonResId====" + closeButtonResId);
                    WebView webView = popView.findViewById(webViewResId);
                    Button closeButton = popView.findViewById(closeButtonResId);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // A plain WebViewClient keeps links the page follows loading inside this
                    // WebView instead of handing them to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Fixed size of 1000 by 1000 pixels, whatever the screen size.
                    popupWindow = new PopupWindow(popView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside touches do not close the window, so the close button is the path
                    // that clears dialogShowing.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (modal == 1) {
                                UserAdapter.getInstance().logout(activity);
                            }
                            // The window is dismissed before the flag is cleared, so a new prompt
                            // can only open after this one is gone.
                            popupWindow.dismiss();
                            setDialogShowing(false);
                        }
                    });

                    popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

                    // 防沉迷：弹窗执行上报
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Only a ret of 0 leads to a prompt; any other value is ignored.
        if (ret.ret == 0) {
            // 登录防沉迷规则
            showAntiAddictPrompt(ret);
        }

    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Same gate as the login-limit callback: a prompt is shown only when ret is 0.
        if (ret.ret == 0) {
            // 时长防沉迷规则
            showAntiAddictPrompt(ret);
        }
    }

    // 实名认证关闭回调
    @Override
    public void onWindowClose() {
        Log.d(TAG, "实名认证弹窗关闭,请重新登录游戏");
        Log.d(TAG, "发出一次登录取消通知");
        // The login notifier is checked for null before the cancel is sent, and the login view is
        // reopened either way.
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
        UserAdapter.getInstance().showLoginView();
    }
}
