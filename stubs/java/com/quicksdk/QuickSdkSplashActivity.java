// Stand-in for the host framework's splash activity (com.quicksdk.QuickSdkSplashActivity), the
// activity a launch (also one from a platform app) starts; the channel's instrumentation watches
// for it.
package com.quicksdk;

import android.app.Activity;

public class QuickSdkSplashActivity extends Activity {
}
