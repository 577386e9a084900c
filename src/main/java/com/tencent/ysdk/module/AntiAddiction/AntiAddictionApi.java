/*
 * Gives callers one shared entry point to the anti-addiction module. getInstance builds the single
 * instance lazily. When the module manager holds a module named "antiAddiction" that implements
 * AntiAddictionInterface, getInstance stores it as the delegate. Every other public method
 * forwards to that delegate, and does nothing or returns false when there is none. The lookup
 * happens only once, so a module that is missing at the first getInstance call stays missing for
 * the life of the class.
 */
package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

import org.json.JSONObject;

public class AntiAddictionApi {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AntiAddictionApi instance;

    /**
     * Set at most once, inside getInstance; it stays null when the lookup fails, which turns every
     * forwarding method below into a no-op.
     */
    private AntiAddictionInterface antiAddictionImpl = null;
    
    public boolean checkAntiAddictionLoginRules(JSONObject rulesRespObj,
                                                JSONObject userinfoMapObj,
                                                LoginAntiAddictCallBack callBack,
                                                boolean showRulesViolationPop) {
        // Without a delegate the call is logged and reported as false, so callers treat it as "no
        // login rules applied".
        if (antiAddictionImpl !=null){
           return antiAddictionImpl.checkAntiAddictionLoginRules(rulesRespObj,userinfoMapObj,callBack,showRulesViolationPop);
        }
        Logger.log("YSDK_RealName", "checkAntiAddictionLoginRules bad");
        return false;
    }

    public boolean isVisitorState() {
        // A missing delegate reads as "not a visitor".
        if (antiAddictionImpl !=null){
            return antiAddictionImpl.isVisitorState();
        }
        return false;
    }

    public void onRegisterWindowClose() {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.onRegisterWindowClose();
        }else {
            Logger.log("YSDK_RealName", "onRegisterWindowClose bad");
        }
    }

    public void registerRealName() {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.registerRealName();
        }
    }

    public void reportExecuteInstruction(AntiAddictRet antiAddictRet, long userDuration) {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.reportExecute(antiAddictRet,userDuration);
        }
    }
    
    public void resetGameStartFromBackground() {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.resetGameStartFromBackground();
        }
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.setAntiAddictionListener(listener);
        }
    }

    public void setGameBackground() {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.setGameBackground();
        }
    }


    public boolean setGameEnd() {
        // Both game-timing calls return false without a delegate, the same value the delegate
        // gives for a refused start or end.
        if (antiAddictionImpl !=null){
            return antiAddictionImpl.setGameEnd();
        }
        return false;
    }

    public boolean setGameStart() {
        if (antiAddictionImpl !=null){
            return antiAddictionImpl.setGameStart();
        }
        return false;
    }

    public void setLogEnable(boolean enable) {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.setLogEnable(enable);
        }
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.setRegisterWindowClose(listener);
        }
    }

    public void setVisitorState(boolean visitorState) {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.setVisitorState(visitorState);
        }
    }

    public void visitorLogin() {
        if (antiAddictionImpl !=null){
            antiAddictionImpl.visitorLogin();
        }
    }

    public static AntiAddictionApi getInstance() {
        if ( instance== null ) {
            synchronized ( AntiAddictionApi.class) {
                if (instance == null ) {
                    // Built in a local and published only after its delegate is set, so no thread
                    // sees an instance whose lookup has not finished.
                    AntiAddictionApi api = new AntiAddictionApi();
                    ModuleManager manager = ModuleManager.getInstance();
                    if (manager != null) {
                        Module antiAddictionModule = manager.getModule("antiAddiction");
                        // The instanceof check is also false for a null result from getModule,
                        // which then falls to the log branch.
                        if (antiAddictionModule instanceof AntiAddictionInterface) {
                            api.antiAddictionImpl = (AntiAddictionInterface) antiAddictionModule;
                        }else {
                            Logger.log("YSDK_AntiAddiction", "getModuleByName anti addiction bad");
                        }
                    }
                    // Assigned even when no module was found, so later calls never retry the
                    // lookup.
                    instance = api;
                }
            }
        }
        return instance;
    }
}
