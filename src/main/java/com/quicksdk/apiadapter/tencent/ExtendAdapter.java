/*
 * Reports which numeric function codes are supported and runs them: codes 101, 999 and 1000 map to
 * ImmersiveIconApi features, and 108 maps to the share view held by SdkAdapter.
 * isFunctionSupported and callFunction cover the same four codes. callFunctionWithParams covers
 * 101, 999 and 108 and passes its params to showShareView, which picks a share call by argument
 * count.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public class ExtendAdapter implements IExtendAdapter {
    private static final String logTag = ActivityAdapter.TAG;
    
    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates the instance once, even when calls arrive concurrently.
     */
    private static class AdapterHolder {
        static final ExtendAdapter INSTANCE = new ExtendAdapter();
    }
    
    public static ExtendAdapter getInstance() {
        return AdapterHolder.INSTANCE;
    }
    
    public boolean isFunctionSupported(int funcType) {
        Log.d(logTag, "isFunctionSupported funcType = " + funcType);
        
        boolean isSupport = false;
        // Codes 101, 1000, 999 and 108 return true. Any other code returns false, and that is the
        // only case that logs the result.
        switch (funcType) {
        case 101:
        case 1000:
        case 999:
            isSupport = true;
            break;
        case 108:
        	isSupport = true;
        	break;
        default:
            Log.d(logTag, "isFunctionSupported return " + isSupport);
        }
        
        return isSupport;
    }
    
    public String callFunction(Activity activity, int funcType) {
        Log.d(logTag, "callFunction, funcType = " + funcType);
        
        String result = "";
        switch (funcType) {
        case 101:
            // Only code 101 is posted to the UI thread; the others run on the calling thread. An
            // empty result means the code was accepted, not that the posted work has already run.
            activity.runOnUiThread(new Runnable(){
                public void run() {
                  ImmersiveIconApi.getInstance().performFeature("bbs");
                  }});
            break;
        case 1000:
            ImmersiveIconApi.getInstance().performFeature("transform");
            break;
        case 999:
            ImmersiveIconApi.getInstance().performFeature("vplayer");
            break;
	  case 108:
            ExtendAdapter.showShareView();
         break;
        default:
            result = "Failed, no such function";
        }
        
        return result;
    }
    
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(logTag, "callFunctionWithParams, funcType = " + funcType);
        
        switch (funcType) {
        case 101:
            activity.runOnUiThread(new Runnable(){
            public void run() {
              ImmersiveIconApi.getInstance().performFeature("bbs");
              }});
            break;
        case 999:
            ImmersiveIconApi.getInstance().performFeature("vplayer");
            break;
        case 108:
            // params is passed on as the same array, so a call with no extra arguments reaches the
            // no-argument share view.
            ExtendAdapter.showShareView(params);
        default:
        }
    }
    
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... params) {
    }

    private static void showShareView(final Object... args) {
    	// The argument count selects the call. Null or no arguments give the default view; four
    	// arguments are cast to one Bitmap and three Strings; three are cast to three Strings. Any
    	// other count does nothing, and an element of the wrong type throws ClassCastException.
    	if(args == null || args.length == 0)
        {
          SdkAdapter.getInstance().shareModule.callShowShareView();
	}else if(args.length == 4) {
            SdkAdapter.getInstance().shareModule.callShowShareView((Bitmap)args[0], (String)args[1], (String)args[2], (String)args[3]);
        } else if(args.length == 3) {
            SdkAdapter.getInstance().shareModule.callShowShareView((String)args[0], (String)args[1], (String)args[2]);
        }
    }
}
