/*
 * Fills a report map with statistics fields grouped by topic: business, failure, device, login,
 * event, sequence, app and location. Each add method takes the map to fill, creates one when given
 * null, and returns it, so EventReporter.doReport can chain them on one map where later writes win
 * on shared keys. Static state is shared across calls: the context comes from Framework once it is
 * non-null, the uuid is read or made once and kept in shared preferences, and the sequence counter
 * grows with every addSequenceParams call until resetSequence. Several methods catch Throwable and
 * pass the partly filled map to EventReporter.reportError.
 */
package com.tencent.ysdk.module.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.HotfixInfo;
import com.tencent.ysdk.libware.apk.ApkInfo;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.device.NetworkUtils;
import com.tencent.ysdk.libware.util.StringEncoder;
import com.tencent.ysdk.module.stat.location.LocationInfo;
import com.tencent.ysdk.module.stat.impl.SessionTracker;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class StatParams {
	/**
	 * Cached by getContext once Framework returns a non-null context; while it is null, each call
	 * asks Framework again.
	 */
	private static Context context = null;
	private static String uuid = "";
	/**
	 * 上报序列号，初始值为1，每次添加序列参数后自增。
	 */
	private static int sequence = 1;

	protected static Context getContext() {
		if (context == null) {
			context = Framework.getInstance().getContext();
		}
		return context;
	}

	/**
	 * Returns the cached uuid, else the one stored under "uuid" in the YSDK_STAT_CONFIG
	 * preferences, else a new random UUID with its dashes removed (32 hex characters), which is
	 * then stored. apply writes to disk in the background, and the field holds the value at once.
	 * On an Exception the error is reported and the field's current value, which may be empty, is
	 * returned.
	 */
	private static String getUuid(Context context) {
		try {
			if (TextUtils.isEmpty(uuid)) {
				final SharedPreferences sp = context.getSharedPreferences("YSDK_STAT_CONFIG",
						Context.MODE_PRIVATE);
				if (sp.contains("uuid")) {
					uuid = sp.getString("uuid", "");
				}
				if (TextUtils.isEmpty(uuid)) {
					uuid = UUID.randomUUID().toString().replace("-", "");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("uuid", uuid);
					editor.apply();
				}
			}
		} catch (Exception e) {
			EventReporter.reportError(null, e);
		}
		return uuid;
	}

	/**
	 * An empty openId makes addLoginParams take the open id and platform from the login record, so
	 * the 0 passed here is replaced.
	 */
	public static HashMap buildAllParams(HashMap map) {
		if (map == null)
			map = new HashMap();
		addDeviceParams(map);
		addLoginParams(map, "", 0);
		addAppParams(map);
		return map;
	}

	/**
	 * Values are built with "" +, so a null openId is stored as the text "null", while a null
	 * failMsg is stored as null.
	 */
	protected static Map addFailureParams(int failCode, String failMsg, int platformId,
			String openId, Map params) {
		if (params == null) {
			params = new HashMap();
		}
		params.put("paltform", "" + platformId);
		params.put("param_FailCode", "" + failCode);
		params.put("detail_msg", failMsg);
		params.put("sdk_tag", Framework.getInstance().getSdkTag());
		params.put("sdk_o_tag", HotfixInfo.getSdkOTag());

		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("appid", ePlatform.WX.val() == platformId ? Framework.getInstance().getWxAppId()
				: ePlatform.QQ.val() == platformId ? Framework.getInstance().getQqAppId() : Framework.getInstance().getQqAppId());
		params.put("open_id", "" + openId);
		return params;
	}

	/**
	 * All puts share one try, so a Throwable at one field leaves the later fields unset.
	 * reportError then adds failedEventMessage and the base fields to this same map, which is
	 * still returned.
	 */
	protected static Map addDeviceParams(Map params) {
		if (params == null) {
			params = new HashMap();
		}
		try {
			params.put("sdk_version", Framework.getInstance().getSdkVersion());
			params.put("sdk_o_version", HotfixInfo.getSdkOVersion());
			params.put("android_id", DeviceInfo.getAndroidId(Framework.getInstance().getContext()));
			params.put("android_id_sdcard", DeviceInfo.getAid(Framework.getInstance().getContext()));
			params.put("ip", DeviceInfo.getIpAddress(getContext()));
			params.put("locale", Locale.getDefault().toString());
			params.put("network_type", NetworkUtils.getNetworkTypeName(getContext()));
			params.put("wifi_bssid", NetworkUtils.getBssid(getContext()));
			params.put("brand", DeviceInfo.getBrand());
			params.put("model", DeviceInfo.getModel());
			params.put("resolution", DeviceInfo.getResolution(getContext()));
			params.put("dpi", String.valueOf(DeviceInfo.getDensity(getContext())));

			params.put("os_type", "android");
			params.put("os_version", DeviceInfo.getOsVersion());
			params.put("ysdk_version", Framework.getInstance().getSdkVersion());

			params.put("media_type", ApkInfo.getMediaType(getContext()));
			params.put("media_version", ApkInfo.getAppVersion(getContext()));
			params.put("media_channel", Framework.getInstance().getChannelId());
			params.put("session_id", SessionTracker.getSessionId());
			params.put("session_start_time", SessionTracker.getSessionStartTime());
			params.put("last_session_id", SessionTracker.getLastSessionId());

			params.put("sn", StatApi.getSN());

		} catch (Throwable e) {
			EventReporter.reportError(params, e);
		}
		return params;
	}

	protected static Map addLoginParams(Map params, String openId, int platformId) {
		if (params == null) {
			params = new HashMap();
		}
		try {
			// An empty openId makes the login record replace both openId and platformId, even when
			// the caller gave a platform.
			if (TextUtils.isEmpty(openId)) {
				UserLoginRet ret = UserApi.getInstance().getLoginRecord();
				openId = ret.open_id;
				platformId = ret.platform;
			}
			String[] imeis = DeviceInfo.getImeis(Framework.getInstance().getContext());
			// Platforms 1, 2 and 7 map to qq, wx and guest; any other number is written as its
			// digits, so 5 gives login_type "5".
			switch (platformId) {
			case 1:
				params.put("login_id", openId);
				params.put("login_type", "qq");
				break;
			case 2:
				params.put("login_id", openId);
				params.put("login_type", "wx");
				break;
			case 7:
				params.put("login_type", "guest");
				params.put("login_id", openId);
				break;
			default:
				params.put("login_type", String.valueOf(platformId));
				params.put("login_id", openId);
				break;
			}

			params.put("user_id", openId);

			params.put("qimei", StatApi.getQImei());

			params.put("imei", StatApi.getInstance().getIMEI());
			// A null or too-short array leaves the slot null: a one-entry array fills imei1 and
			// sets imei2 to null.
			params.put("imei1", (imeis == null || imeis.length <= 0) ? null : imeis[0]);
			params.put("imei2", (imeis == null || imeis.length <= 1) ? null : imeis[1]);
			params.put("imsi1", DeviceInfo.getImsi(getContext()));
			params.put("mac", DeviceInfo.getMacAddress(getContext()));
			params.put("uuid", getUuid(getContext()));
			params.put("oaid", DeviceInfo.getOaid());
			params.put("guid", null);
			params.put("country", Locale.getDefault().getCountry());
			params.put("timezone", TimeZone.getDefault().getID());
			params.put("yyb_installed", StatApi.getYYBInstallState());
		} catch (Throwable e) {
			EventReporter.reportError(params, e);
		}
		return params;
	}

	/**
	 * Only event_code, event_time, event_value and event_value_format go into map. The CPU,
	 * failure, app-id and app fields go into args, and args is flattened into one encoded
	 * event_value string. A null args is replaced by a new map; otherwise the caller's map gets
	 * these keys.
	 */
	protected static Map addEventParams(Map map, String eventName, long timeSpend, int failCode,
			String failMsg, int platformId, Map args) {
		if (map == null) {
			map = new HashMap();
		}
		try {
			map.put("event_code", eventName);
			map.put("event_time", String.valueOf(timeSpend));
			if (args == null) {
				args = new HashMap();
			}
			args.put("architecture", DeviceInfo.getCpuArch());
			args.put("is_64ibt", String.valueOf(DeviceInfo.getArch64Flag()));
			args.put("cpu_model", DeviceInfo.getCpuInfo());
			args.put("cpu_core_number", String.valueOf(DeviceInfo.getCpuCount()));

			args.put("param_FailCode", "" + failCode);
			args.put("detail_msg", failMsg);
			args.put("appid", ePlatform.WX.val() == platformId ? Framework.getInstance().getWxAppId()
					: ePlatform.QQ.val() == platformId ? Framework.getInstance().getQqAppId() : Framework.getInstance().getQqAppId());
			args.put("open_platform_id", Framework.getInstance().getQqAppId());

			addAppParams(args);
			map.put("event_value", encodeEventValue(args));
			map.put("event_value_format", "1");
		} catch (Throwable e) {
			EventReporter.reportError(map, e);
		}
		return map;
	}

	/**
	 * Each call stores the current sequence and then increments it, so the first report after
	 * resetSequence carries "1" and the next "2". buildBaseParams also calls this, so error
	 * reports use up numbers too. log_id is a fresh 32-character hex UUID each time.
	 */
	protected static Map addSequenceParams(Map map) {
		if (map == null) {
			map = new HashMap();
		}
		String logId = UUID.randomUUID().toString().replace("-", "");
		map.put("sequence", sequence++ + "");
		map.put("report_type", "0");
		map.put("log_id", logId);
		map.put("log_version", Framework.getInstance().getSdkVersion());
		return map;
	}

	public static void resetSequence() {
		sequence = 1;
	}

	/**
	 * Nothing here is caught, so an exception, such as a null context at getPackageName, passes to
	 * the caller; in doReport the surrounding catch handles it.
	 */
	protected static Map addAppParams(Map params) {
		if (params == null) {
			params = new HashMap();
		}
		params.put("package_name", getContext().getPackageName());
		params.put("channel_id", Framework.getInstance().getChannelId());
		params.put("app_name", ApkInfo.getAppName(getContext()));
		params.put("app_version", ApkInfo.getAppVersion(getContext()));
		params.put("appVersionName", Framework.getInstance().getAppVersionName());
		params.put("appVersionCode", String.valueOf(Framework.getInstance().getAppVersionCode()));
		return params;
	}

	protected static Map addBizParams(Map params) {
		if (params == null) {
			params = new HashMap();
		}
		params.put("biz_id", "ysdk");
		params.put("open_platform_id", Framework.getInstance().getQqAppId());
		return params;
	}

	protected static Map addLocationParams(Map params) {
		if (params == null)
			params = new HashMap();
		try {
			params.put("longitude", LocationInfo.getLongitude());
			params.put("latitude", LocationInfo.getLatitude());
			params.put("province", LocationInfo.getProvince());
			params.put("city", LocationInfo.getCity());
			params.put("district", LocationInfo.getDistrict());
		} catch (Throwable e) {
			EventReporter.reportError(params, e);
		}
		return params;
	}

	/**
	 * Used by EventReporter.reportError. On an Exception, it sends the partial map as
	 * YSDK_Report_Error straight through StatApi rather than through reportError, so a failure
	 * here never calls back into reportError.
	 */
	public static Map buildBaseParams(Map params) {
		if (params == null)
			params = new HashMap();
		try {
			StatParams.addBizParams(params);
			StatParams.addSequenceParams(params);

			params.put("app_name", ApkInfo.getAppName(getContext()));
			params.put("media_type", ApkInfo.getMediaType(getContext()));
			params.put("media_version", ApkInfo.getAppVersion(getContext()));
			params.put("media_channel", Framework.getInstance().getChannelId());

			params.put("session_id", SessionTracker.getSessionId());
			params.put("session_start_time", SessionTracker.getSessionStartTime());
			params.put("last_session_id", SessionTracker.getLastSessionId());

		} catch (Exception e) {
			StatApi.getInstance().reportEvent("YSDK_Report_Error", false, -1L, -1L, params, null, true);
		}
		return params;
	}

	/**
	 * Joins the entries as key=value pairs separated by &, passing each key and value through
	 * StringEncoder.encode. It then encodes the joined string once more and appends ";". For
	 * example {a=1, b=2} becomes encode(encode(a)=encode(1)&encode(b)=encode(2)) followed by ";".
	 * Pair order follows the map's iteration order, which is not fixed for a HashMap.
	 */
	private static String encodeEventValue(@NonNull Map params) {
		StringBuilder rawStr = new StringBuilder();
		int index = 0;
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet()) {
			if (entry != null) {
				// The first pair is written without a leading "&"; index only tracks whether that
				// pair has been written.
				if (index == 0) {
					rawStr.append(StringEncoder.encode(entry.getKey()));
					rawStr.append("=");
					rawStr.append(StringEncoder.encode(entry.getValue()));
					index++;
					continue;
				}
				rawStr.append("&");
				rawStr.append(StringEncoder.encode(entry.getKey()));
				rawStr.append("=");
				rawStr.append(StringEncoder.encode(entry.getValue()));
			}
		}
		return StringEncoder.encode(rawStr.toString()) + ";";
	}

}
