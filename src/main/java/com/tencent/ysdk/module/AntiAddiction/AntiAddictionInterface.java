/*
 * The contract between the public API and the anti-addiction module. It covers checking login
 * rules, the visitor flag, marking game start, background and end for play-time tracking,
 * reporting executed rules, and the game's listeners.
 */
package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * What the anti-addiction module offers to AntiAddictionApi.
 */
public interface AntiAddictionInterface {
    /**
     * It dispatches the login rules in rulesRespObj for the user described by userinfoMapObj
     * through callBack and returns a boolean result. The flag is passed on to decide whether a
     * violated rule pops up.
     */
    boolean checkAntiAddictionLoginRules(JSONObject rulesRespObj, JSONObject userinfoMapObj, LoginAntiAddictCallBack callBack, boolean showRulesViolationPop);

    boolean isVisitorState();

    void setVisitorState(boolean visitorState);

    void onRegisterWindowClose();

    void registerRealName();

    void visitorLogin();

    void reportExecute(AntiAddictRet record, long userDuration);

    void resetGameStartFromBackground();

    void setGameBackground();

    boolean setGameEnd();

    boolean setGameStart();

    void setLogEnable(boolean enable);

    void setAntiAddictionListener(AntiAddictListener listener);

    void setRegisterWindowClose(AntiRegisterWindowCloseListener listener);
}
