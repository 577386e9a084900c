/*
 * Forwards each game call to a static method of com.tencent.ysdk.api.YSDKInnerApi. The forwarding
 * methods find that class by name with Class.forName, find the target with getMethod from an exact
 * parameter-class list, and run it through invoke with a null receiver. The lookup is repeated on
 * every call, and no state is cached or shared between methods. Any exception from loading,
 * lookup, invocation or casting is caught, its stack trace is printed, and the method returns its
 * default of false, 0 or an empty string. onCreate is the only method that sets up the hotfix
 * helper first and tells it when the inner call itself throws.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.HotfixHelper;
import com.tencent.ysdk.framework.verification.YSDKDeletedVersion;
import com.tencent.ysdk.framework.verification.YSDKDeprecatedVersion;
import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 提供给游戏调用的API, 通过反射转发到 YSDKInnerApi。
 * 包括：登录/登出， 查询、充值， 获取游戏渠道、登录信息。
 */
public final class YSDKApi {
	/**
	 * 已删除的接口，不做任何处理
	 */
	@Deprecated
	@YSDKDeletedVersion("1.2.3")
	@YSDKDeprecatedVersion("1.2.0")
	@YSDKDescription("该接口YSDK自1.2.3版本开始启用,游戏需要自行实现重复activity的判断")
	public static void isDifferentActivity(Activity activity) {
		
	}

	/**
	 * 将 <code>Intent intent</code> 传入到YSDK
	 */
	@YSDKSupportVersion("1.0.0")
	public static void handleIntent(Intent intent) {
		// The class is resolved at call time. If YSDKInnerApi cannot be loaded, the
		// ClassNotFoundException is caught here and the intent is dropped after the trace is
		// printed.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("handleIntent", Intent.class);
			method.invoke(null, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将 {@link Activity#onActivityResult(int, int, android.content.Intent)} 的 参数传递给 YSDK
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The lookup asks for two primitive int parameters and an Intent. invoke boxes requestCode
		// and resultCode and unboxes them again, so the inner method must declare int and not
		// Integer.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onActivityResult", int.class, int.class, Intent.class);
			method.invoke(null, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 先初始化热更新，再将 onCreate 转发给 YSDK；YSDK 内部抛出异常时通知热更新模块
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onCreate(Activity activity) {
		// A single try covers both the hotfix setup and the forwarding. A null activity makes
		// getApplicationContext throw a NullPointerException, the generic catch takes it, and
		// neither step runs.
		try {
			// Hotfix init runs before YSDKInnerApi is loaded. If init throws, the inner onCreate
			// is skipped.
			HotfixHelper.init(activity.getApplicationContext());

			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onCreate", Activity.class);
			method.invoke(null, activity);
		} catch (InvocationTargetException e) {
			// invoke wraps an exception thrown inside the inner onCreate in
			// InvocationTargetException, so only failures of the inner code reach this branch. A
			// missing class or method goes to the generic catch and does not call onInitFailed.
			HotfixHelper.onInitFailed();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This and the following lifecycle forwarders look up a one-argument method of the same name
	 * taking Activity and call it statically. An inner failure ends in the catch, so the caller's
	 * own callback continues normally.
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onDestroy(Activity activity) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onDestroy", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same single-Activity lookup as onDestroy, with exceptions reduced to a printed trace.
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onPause(Activity activity) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onPause", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@YSDKSupportVersion("1.0.0")
	public static void onRestart(Activity activity) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onRestart", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@YSDKSupportVersion("1.0.0")
	public static void onResume(Activity activity) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onResume", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as the other lifecycle forwarders. The activity reference is passed through
	 * unchanged.
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onStop(Activity activity) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("onStop", Activity.class);
			method.invoke(null, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置登录结果回调对象
	 * 
	 * @param listener
	 *            回调对象
	 */
	@YSDKSupportVersion("1.0.0")
	public static void setUserListener(UserListener listener) {
		// The listener is handed over as is. A null listener reaches the inner method unchanged,
		// and this wrapper keeps no reference to it.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setUserListener", UserListener.class);
			method.invoke(null, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销登录
	 */
	@YSDKSupportVersion("1.0.0")
	public static void logout() {
		// getMethod with no parameter classes matches only a zero-argument logout, and
		// invoke(null) calls it statically.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("logout");
			method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录指定的平台
	 * 
	 * @param platform
	 *            为所要求登录的平台 {@link ePlatform }。
	 */
	@YSDKSupportVersion("1.0.0")
	public static void login(ePlatform platform) {
		// platform is not checked, so a null value reaches the inner login unchanged.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("login", ePlatform.class);
			method.invoke(null, platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换用户
	 * 
	 * @return 成功切换时返回 true，失败时返回 false
	 */
	@YSDKSupportVersion("1.0.0")
	public static boolean switchUser(boolean switchToLaunchUser) {
		// false is also the fallback when lookup or invocation fails, so a false result alone does
		// not tell the caller whether a switch was attempted.
		boolean result = false;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("switchUser", boolean.class);
			// The Object from invoke is unboxed by the cast. A non-Boolean result throws a
			// ClassCastException, which the catch absorbs, leaving false.
			result = (boolean)method.invoke(null, switchToLaunchUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取当前登录用户的pf
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPf() {
		// "" is returned only when something throws. If the inner call succeeds but returns null,
		// the String cast lets null through, so callers can see either "" or null.
		String result = "";
		
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getPf");
			result = (String)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 获取当前登录用户的 pfKey
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPfKey() {
		// Same "" fallback and null pass-through as getPf.
		String result = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getPfKey");
			result = (String)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取 YSDK 版本号
	 * 
	 * @return 字串格式的版本号
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getVersion() {
		// The version comes from whichever YSDKInnerApi is loaded at run time. On failure the
		// caller gets "" rather than a version string.
		String result = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getVersion");
			result = (String)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取渠道号
	 * 
	 * @return 字串格式的channel id
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getChannelId() {
		// Same fallback rules as getPf: "" on exception, null passed through from the inner
		// method.
		String result = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getChannelId");
			result = (String)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 游戏获取首次登录渠道号
	 * 
	 * @return 字串格式的首次登录channel id
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getRegisterChannelId() {
		// Same lookup and fallback rules as getChannelId, under a different inner method name.
		String result = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getRegisterChannelId");
			result = (String)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 游戏获取指定平台的版本号
	 * 
	 * @return 指定平台的版本号
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPlatformAppVersion(ePlatform platform) {
		// platform is the only argument. The result is whatever the inner method reports, or "" on
		// any exception.
		String result = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getPlatformAppVersion", ePlatform.class);
			result = (String)method.invoke(null, platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检测是否安装指定平台的应用
	 * 
	 * @return 指定平台是否安装
	 */
	@YSDKSupportVersion("1.0.0")
	public static boolean isPlatformInstalled(ePlatform platform) {
		boolean result = false;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("isPlatformInstalled", ePlatform.class);
			// A failed lookup reads as "not installed", because the fallback false cannot be told
			// apart from a real false.
			result = (boolean)method.invoke(null, platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取登录记录，结果写入 <code>ret</code>
	 * 
	 * @return 结果标志，出错时返回 0
	 */
	@YSDKSupportVersion("1.0.0")
	public static int getLoginRecord(UserLoginRet ret) {
		// 0 is both the failure fallback and a value the inner method may return, so the flag
		// alone cannot separate the two. This wrapper itself never writes to ret.
		int flag = 0;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("getLoginRecord", UserLoginRet.class);
			// The cast unboxes an Integer. Any other result type throws a ClassCastException, and
			// flag stays 0.
			flag = (int)method.invoke(null, ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * 查询用户的相关信息
	 */
	@Deprecated
	@YSDKDeletedVersion("1.2.4")
	public static void queryUserInfo(ePlatform platform) {
		// This one-argument lookup is separate from the two-argument overload. If YSDKInnerApi
		// declares no such method, the NoSuchMethodException is caught and the call only prints a
		// trace.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("queryUserInfo", ePlatform.class);
			method.invoke(null, platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询用户的相关信息,并通过 listener 获得查询的结果. 接口支持1.2.4以及更高版本。
	 */
	@YSDKSupportVersion("1.2.4")
	public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
		// Overloads are told apart by the exact parameter-class list given to getMethod, so this
		// finds the version taking a UserRelationListener.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("queryUserInfo", ePlatform.class, UserRelationListener.class);
			method.invoke(null, platform, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付
	 */
	@YSDKSupportVersion("1.1.0")
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
			PayListener listener) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// The parameter classes must match the inner declaration exactly. byte[].class is the
			// array type of resData.
			Method method = clazz.getMethod("recharge", String.class, String.class, boolean.class, byte[].class,
					String.class, PayListener.class);
			// isCanChange is autoboxed here and unboxed by invoke to fit boolean.class. resData is
			// not an Object[], so it travels as a single argument.
			method.invoke(null, zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards to an inner buyGoods with the same six-slot shape as recharge. roleId fills the
	 * second String slot and serverId the last String slot.
	 */
	@YSDKSupportVersion("1.2.3")
	public static void buyGoods(String zoneId, String roleId, byte[] resData, String serverId, PayListener listener) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// The lookup lists six parameter classes although this method takes five. The inner
			// overload has a boolean in third position.
			Method method = clazz.getMethod("buyGoods", String.class, String.class, boolean.class, byte[].class,
					String.class, PayListener.class);
			// The third slot always receives a fixed false in this form.
			method.invoke(null, zoneId, roleId, false, resData, serverId, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@YSDKSupportVersion("1.2.4")
	public static void buyGoods(boolean setEnv, String zoneId, PayItem payItem, String jsonParamsFromServer,
			byte[] resData, String serverId, String gameZoneId, PayListener listener) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// The inner order differs from this method's order: setEnv, first here, goes fifth,
			// after resData. Changing one list without the other makes getMethod fail, or moves
			// same-typed String values into the wrong slots.
			Method method = clazz.getMethod("buyGoods", String.class, PayItem.class, String.class, byte[].class,
					boolean.class, String.class, String.class, PayListener.class);
			// Arguments are passed in the inner order: zoneId, payItem, jsonParamsFromServer,
			// resData, setEnv, serverId, gameZoneId, listener.
			method.invoke(null, zoneId, payItem, jsonParamsFromServer, resData, setEnv, serverId, gameZoneId, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@YSDKSupportVersion("1.3.1")
	public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {

		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// All purchase data travels in one PayBuyGoodsPara, so the lookup needs only two
			// parameter classes.
			Method method = clazz.getMethod("buyGoods", PayBuyGoodsPara.class, PayListener.class);
			method.invoke(null, para, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@YSDKSupportVersion("1.3.1")
	public static String getPayProductId(boolean setEnv, PayItem payItem, String jsonParamsFromServer, String gameZoneId) {
		String id = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// The lookup names the boxed Boolean class, so it matches only an inner method
			// declared with Boolean and not boolean. setEnv is autoboxed when invoked.
			Method method = clazz.getMethod("getPayProductId", Boolean.class, PayItem.class, String.class, String.class);

			// On any exception id stays ""; a null from the inner method passes through unchanged.
			id = (String) method.invoke(null, setEnv, payItem, jsonParamsFromServer, gameZoneId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	// 设置截屏实现
	@YSDKSupportVersion("1.3.7")
	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		// The capturer is passed straight through, and the wrapper keeps no reference to it.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setScreenCapturer", IScreenImageCapturer.class);
			method.invoke(null, capturer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pass-through as setUserListener, with its own inner method name.
	 */
	@YSDKSupportVersion("1.0.0")
	public static void setBuglyListener(BuglyListener listener) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setBuglyListener", BuglyListener.class);
			method.invoke(null, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上报事件
	@YSDKSupportVersion("1.0.0")
	public static void reportEvent(String eventId, HashMap paramsEvent, boolean isRealTime) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// getMethod needs the raw HashMap class exactly. An inner method declared with Map
			// would not match, and the call would only print a NoSuchMethodException.
			Method method = clazz.getMethod("reportEvent", String.class, HashMap.class, boolean.class);
			method.invoke(null, eventId, paramsEvent, isRealTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上报角色属性
	public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId,
			String roleName, long roleCreateTime, long roleLevel, long roleLevelTime, HashMap extras) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// Four String classes are followed by three long.class entries. roleCreateTime,
			// roleLevel and roleLevelTime are boxed to Long by invoke and unboxed for the long
			// parameters.
			Method method = clazz.getMethod("reportGameRoleInfo", String.class, String.class, String.class,
					String.class, long.class, long.class, long.class, HashMap.class);
			method.invoke(null, zoneId, zoneName, roleId, roleName, roleCreateTime, roleLevel,
					roleLevelTime, extras);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置防沉迷进入主游戏标志
	public static boolean setAntiAddictGameStart() {
		// false is both the failure default and a possible inner result, so a false return does
		// not prove the inner call ran.
		boolean result = false;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setAntiAddictGameStart");
			result = (boolean) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 设置防沉迷进入结束标志
	public static boolean setAntiAddictGameEnd() {
		// Same unboxing cast and false fallback as setAntiAddictGameStart.
		boolean result = false;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setAntiAddictGameEnd");
			result = (boolean) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 设置防沉迷LOG开关
	public static void setAntiAddictLogEnable(boolean isEnableLog) {
		// isEnableLog is autoboxed and unboxed to match boolean.class.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setAntiAddictLogEnable", boolean.class);
			method.invoke(null, isEnableLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 上报游戏防沉迷的执行状态
	 */
	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("reportAntiAddictExecute", AntiAddictRet.class, long.class);
			// time is passed through as a long with no range check here.
			method.invoke(null, ret, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置防沉迷结果通知Listener
	public static void setAntiAddictListener(AntiAddictListener listener) {
		// The listener is forwarded without checks, and a null value reaches the inner method as
		// null.
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("setAntiAddictListener", AntiAddictListener.class);
			method.invoke(null, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			// The inner name differs from this method's name: it lacks the Anti prefix. Renaming
			// only one side breaks the lookup, and the failure shows only as a printed
			// NoSuchMethodException.
			Method method = clazz.getMethod("setRegisterWindowCloseListener", AntiRegisterWindowCloseListener.class);
			method.invoke(null, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取用户游客状态
	public static boolean isVisitorState() {
		boolean result = false;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
			Method method = clazz.getMethod("isVisitorState");
			// A lookup failure reports a non-visitor state, because the false fallback is
			// indistinguishable from a real false.
			result = (boolean) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
