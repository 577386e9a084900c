/*
 * Sets up the Tencent YSDK channel adapter. init scans the bundled ysdkconf.ini for a test-server
 * URL line and switches AppConfig to debug mode if it finds one, then marks the adapter
 * initialized, sets up sharing and reports to the game's InitNotifier. exit reports success
 * straight away without a dialog. The rest return fixed version strings, flags or null crash data.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.tencent.share.ShareModule;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SdkAdapter implements ISdkAdapter, BuglyListener {
	private static final String TAG = ActivityAdapter.TAG;
	public static int platform = ePlatform.None.val();

	/**
	 * Set once init has read ysdkconf.ini.
	 */
	private boolean inited;

	/**
	 * Holder idiom: the JVM creates the instance once, thread-safely, when AdapterHolder is first
	 * loaded.
	 */
	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	static class AdapterHolder {
		public static SdkAdapter INSTANCE = new SdkAdapter();
	}

	ShareModule shareModule;
	Activity activity;

	public SdkAdapter() {
	}

	public void init(Activity context) {
		Log.d(TAG, "init");
		// A null context reports failure and leaves inited false.
		if (context == null) {
			Log.e(TAG, "init error, context is null");
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				QuickSDK.getInstance().getInitNotifier()
						.onFailed("context is null", "");
			}
		} else {
			// try-with-resources closes the stream. A missing file throws here, so init fails and
			// inited stays false.
			try (InputStream is = context.getAssets().open("ysdkconf.ini")) {
				// 用与读取流中的数据
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = "";
				// 读取是否有YSDK_URL=https://ysdktest.qq.com
				String debugUrlLine = "YSDK_URL=https://ysdktest.qq.com";
				while ((line = reader.readLine()) != null) {
					// Lines starting with ';' are skipped as comments.
					if (line.startsWith(";")) {
						continue;
					}
					// The whole line must match, ignoring case but not surrounding spaces, and
					// scanning stops at the first match.
					if (debugUrlLine.equalsIgnoreCase(line)) {
						Log.d(TAG, "init setDebugMode true");
						AppConfig.getInstance().setDebugMode(true);
						break;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "init Exception");
				ExUtils.printThrowableInfo(e);
				ExCollector.reportError(e, ExNode.INIT);
				if (QuickSDK.getInstance().getInitNotifier() != null) {
					QuickSDK.getInstance().getInitNotifier()
							.onFailed("context is null", "");
				}
				return;
			}
			// inited is set even when no InitNotifier is registered, but shareModule is created
			// only when one is registered.
			inited = true;
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				Log.d(TAG, "init successed");
				shareModule = new ShareModule();
				shareModule.init(context);
				QuickSDK.getInstance().getInitNotifier().onSuccess();
			}
		}

	}

	AlertDialog alertDialog;

	public void exit(final Activity context) {
		Log.d(TAG, "exit");
		try {
			// Success is reported at once. isShowExitDialog returns false, so no channel exit
			// dialog is involved.
			if (QuickSDK.getInstance().getExitNotifier() != null) {
				Log.d(TAG, "exit successed");
				QuickSDK.getInstance().getExitNotifier().onSuccess();
			}
		} catch (Exception e) {
			Log.e(TAG, "exit Exception");
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.EXIT);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return false;
	}

	public void checkUpdate(Activity context) {
		return;
	}

	public String getChannelSdkVersion() {
		return "1.6.8";
	}

	public String getSdkSubVersion() {
		return "69";
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isInited() {
		Log.d(TAG, "=>isInited = " + inited);
		return inited;
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		return null;
	}

}
