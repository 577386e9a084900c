/*
 * Runs anti-addiction UI and notice actions on the handler's looper, and msg.what chooses the
 * action. Code 1 opens the real-name web dialog and reports rule execution. Codes 2 and 3 pass an
 * AntiAddictRet to the module listener's login or time limit callback. Code 4 turns judge-login
 * instructions into login-limit notices or opens the visitor login page, 5 signals that the
 * register window closed, and 6 opens the login-confirm page. Listeners and dialog display come
 * from the module, and branches 2 to 5 catch any Throwable and send it to EventReporter.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.module.AntiAddiction.impl.model.AntiAddictRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleItem;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleResult;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.stat.EventReporter;

import java.util.HashMap;
import java.util.List;

/**
 * 防沉迷handler
 */
class AntiAddictHandler extends Handler {
    /**
     * The owning module supplies showWebDialog, reportExecute and the two listener fields that
     * every notice branch reads.
     */
    final AntiAddictModule module;

    /**
     * The looper decides which thread handleMessage runs on, so every web dialog and listener call
     * below happens on that thread.
     */
    AntiAddictHandler(AntiAddictModule module, Looper looper) {
        super(looper);
        this.module = module;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Any what value without a case falls through the switch and is ignored.
        switch (msg.what) {
            case 1:
                // 实名认证
                {
                    // A message whose obj is not an AntiAddictRecord is dropped without invoking
                    // any callback.
                    if (!(msg.obj instanceof AntiAddictRecord)) {
                        return;
                    }

                    AntiAddictRecord data = (AntiAddictRecord) msg.obj;
                    AntiAddictRet antiAddictRet = data.antiAddictRet;
                    // The caller's callback is not called here. It goes to RealNameDialogCallback
                    // with this handler and the visitor switch, so the dialog's callback reports
                    // completion.
                    final LoginAntiAddictCallBack callBack = data.callBack;
                    int visitorSwitch = data.userInfo.visitorSwitch;
                    String realNameUrl = antiAddictRet.url;
                    // 固定参数
                    HashMap<String, String> args = new HashMap<>();
                    args.put("webview_outer_close", "false");
                    args.put("webview_portrait_height", "95");
                    args.put("webview_portrait_width", "95");
                    args.put("webview_landscape_height", "95");
                    args.put("webview_landscape_width", "80");
                    args.put("pushId", "YSDKRealNameRegister");
                    // 拉起H5实名认证窗口
                    module.showWebDialog(Framework.getInstance().getActivity(), realNameUrl, args, new RealNameDialogCallback(this, callBack, visitorSwitch));
                    // Execution is reported with the time the dialog was requested, not the time
                    // the user finishes it.
                    module.reportExecute(antiAddictRet, System.currentTimeMillis());
                    return;
                }

            case 2:
                // 登录限制通知
                try {
                    // A non-matching obj or a missing listener makes the notice a no-op, and an
                    // exception thrown by the listener is caught and reported instead of escaping
                    // the looper.
                    if (msg.obj instanceof AntiAddictRet) {
                        if (module.antiAddictListener != null) {
                            module.antiAddictListener.onLoginLimitNotify((AntiAddictRet) msg.obj);
                        }
                    }
                } catch (Throwable e) {
                    EventReporter.reportError(null, e);
                }
                break;
            case 3:
                // 时长限制通知
                try {
                    if (msg.obj instanceof AntiAddictRet) {
                        if (module.antiAddictListener != null) {
                            module.antiAddictListener.onTimeLimitNotify((AntiAddictRet) msg.obj);
                        }
                    }
                } catch (Throwable e) {
                    EventReporter.reportError(null, e);
                }
                break;
            case 4:
                try {
                    if (msg.obj instanceof AntiAddictRecord) {
                        AntiAddictRecord data = (AntiAddictRecord) msg.obj;
                        // Server instructions take priority over the visitor login page. If
                        // judgeLoginResult exists, its retCode is not the -1 default and it holds
                        // at least one instruction, each instruction becomes its own login-limit
                        // notice. Otherwise the visitor login URL is opened if it is non-empty.
                        String loginUrl = data.userInfo.loginUrl;
                        // judgeLoginData
                        LoginRuleResult loginRuleResult = data.userInfo.judgeLoginResult;
                        // 实名数据中存在明文提示文案
                        if (loginRuleResult != null && (loginRuleResult.retCode != -1)
                                && loginRuleResult.instructions != null
                                && loginRuleResult.instructions.size() > 0) {
                            List<LoginRuleItem> instructions = loginRuleResult.instructions;
                            for (LoginRuleItem item : instructions) {
                                // Every notice carries the traceId of the enclosing result, so two
                                // instructions under one trace produce two onLoginLimitNotify
                                // calls with the same traceId.
                                AntiAddictRet antiAddictRet = new AntiAddictRet(item.type, item.title, item.message, item.url, item.modal, item.ruleFamily, loginRuleResult.traceId, item.ruleName);
                                // With no listener the instructions are dropped, and the fallback
                                // page is not shown either because the else branch is skipped.
                                if (module.antiAddictListener != null) {
                                    module.antiAddictListener.onLoginLimitNotify(antiAddictRet);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(loginUrl)) {
                                // 固定参数
                                HashMap<String, String> args = new HashMap<>();
                                args.put("webview_outer_close", "false");
                                args.put("pushId", "YSDKVisitorWindow");
                                args.put("webview_showed_delay", "true");
                                // No callback is attached, so closing this page reports nothing
                                // back to the handler.
                                module.showWebDialog(Framework.getInstance().getActivity(), loginUrl, args, null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    EventReporter.reportError(null, e);
                }
                break;
            case 5:
                // 注册窗口关闭通知
                try {
                    // This notice needs no obj, and with no listener set nothing happens.
                    if (module.registerWindowCloseListener != null) {
                        module.registerWindowCloseListener.onWindowClose();
                    }
                } catch (Throwable e) {
                    EventReporter.reportError(null, e);
                }
                break;
            case 6:
                if (!(msg.obj instanceof AntiAddictRecord)) {
                    return;
                }
                AntiAddictRecord data = (AntiAddictRecord) msg.obj;
                String loginConfirmUrl = data.userInfo.loginConfirmUrl;
                // An empty or absent confirm URL shows nothing. As in case 1, a wrong obj type
                // returns silently.
                if (!TextUtils.isEmpty(loginConfirmUrl)) {
                    // 固定参数
                    HashMap<String, String> args = new HashMap<>();
                    args.put("webview_outer_close", "false");
                    args.put("pushId", "YSDKVisitorGuideWindow");
                    module.showWebDialog(Framework.getInstance().getActivity(), loginConfirmUrl, args, null);
                }
                break;
        }
    }
}
