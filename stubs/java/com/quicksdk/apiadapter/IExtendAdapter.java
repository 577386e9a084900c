// Stand-in for the host framework's channel interface com.quicksdk.apiadapter.IExtendAdapter: what
// the host calls on a channel's ExtendAdapter for extra functions by code.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    boolean isFunctionSupported(int funcType);

    String callFunction(Activity activity, int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... params);
}
