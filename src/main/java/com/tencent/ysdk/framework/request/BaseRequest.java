/*
 * Base for the SDK's HTTP requests: it holds a request's path, body, params and start time, while
 * subclasses supply the API path and handle results in onResponse and onError. Those two methods
 * are called by the RequestCallback built in the callback field, which also reads path and
 * startTime for its reports. getUrl joins a base URL to the path; the base comes from the YSDK_URL
 * config value, passed through HttpDnsManager so the host may become an IP. buildQueryString adds
 * a signed set of common parameters plus app, device and network details. domain and originHost
 * are static, so every request shares one cached config value.
 */
package com.tencent.ysdk.framework.request;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.security.SignatureUtil;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.apk.ApkInfo;
import com.tencent.ysdk.libware.apk.YybInstallUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.device.NetworkUtils;
import com.tencent.ysdk.libware.util.JsonResponse;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.UrlUtil;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.location.LocationInfo;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * HTTP请求的基类，封装了基础参数
 */
public abstract class BaseRequest {
    /**
     * Appended as-is to the resolved base URL in getUrl, so it should begin with whatever
     * separator the base lacks.
     */
    protected String path = "";

    /**
     * RequestCallback subtracts this from the current time for requestCost and duration_time; left
     * at 0, those values equal the current epoch milliseconds.
     */
    protected long startTime = 0;
    /**
     * Shared by all requests and filled from YSDK_URL only while empty; an empty config value
     * leaves it empty, so the config is read again on every call.
     */
    protected static String domain = "";//域名
    protected static String originHost = "";//用于设置Host xxx.com
    public byte[] body = null;

    public HashMap params = new HashMap();

    /**
     * When false, the imei, qimei and imei2 parameters are left out of the query string.
     */
    protected boolean includeDeviceIds = true;

    /**
     * Bound to this instance at construction; it reads path and startTime and dispatches to this
     * request's onResponse and onError.
     */
    public HttpCallback callback = new RequestCallback(this);

    /**
     * A null or empty path is logged and stored as "", so getUrl then returns only the base URL.
     */
    protected BaseRequest(String path) {
        if (StringUtil.isEmpty(path)) {
            Logger.debug("YSDK_REQUEST", "path is null");
            this.path = "";
            return;
        }

        this.path = path;
    }

    protected abstract String getApiPath();

    /**
     * A WX id must be non-empty and start with "wx"; any other platform's id must be non-empty and
     * parse as a long above zero, and a non-numeric id throws NumberFormatException from
     * parseLong. Every failure surfaces as a RuntimeException.
     */
    private String getAppId(ePlatform platform) {
        String appId;
        if (platform.val() == ePlatform.WX.val()) {
            appId = Framework.getInstance().getWxAppId();
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
            if (!appId.startsWith("wx")) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
        } else {
            appId = Framework.getInstance().getQqAppId();
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
            if (Long.parseLong(appId) <= 0) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
        }
        return appId;
    }

    /**
     * The config file is read only while the static domain is empty; if it yields nothing, "" is
     * returned. Otherwise resolveUrl runs on every call, so each URL may get a freshly resolved IP
     * host.
     */
    private String getBaseUrl() {
        String baseUrl;
        if (StringUtil.isEmpty(BaseRequest.domain)) {
            BaseRequest.domain = Config.readConfig("YSDK_URL", "");
            if (!StringUtil.isEmpty(BaseRequest.domain)) {
                baseUrl = HttpDnsManager.getInstance().resolveUrl(BaseRequest.domain);
            } else {
                Logger.warn("YSDK_REQUEST", "Domain is not found in config file");
                baseUrl = "";
            }
        } else {
           baseUrl = HttpDnsManager.getInstance().resolveUrl(BaseRequest.domain);
        }
        return baseUrl;
    }

    /**
     * 构建QUERY STRING
     *
     * @param platform 平台类型
     * @param openId   openId
     * @return querystring 字符串参数&k1=v1&k2=v2...
     */
    protected String buildQueryString(ePlatform platform, String openId) {
        // 签名和appid只区分QQ、WX，其他平台按QQ处理
        ePlatform appPlatform = platform;
        // Only the signature and appid fall back to QQ; the loginplatform parameter below still
        // carries the original platform value.
        if (ePlatform.QQ != platform && ePlatform.WX != platform) {
            appPlatform = ePlatform.QQ;
        }

        String sig = "";
        // One timestamp string feeds both the timestamp parameter and the signature input, so both
        // carry the same value.
        String timestampMs = String.valueOf(System.currentTimeMillis());
        // The result starts with "&" (for example "&timestamp=...&appid=..."), so the caller must
        // join it to a URL or string that already has its own start.
        StringBuilder sb = new StringBuilder();
        //公共参数
        sb.append("&").append("timestamp").append("=").append(timestampMs);
        try {
            // If signing or the app id check throws, the exception is printed and sig stays "", so
            // an empty sig is sent.
            sig = SignatureUtil.sign(timestampMs, getAppId(appPlatform), openId, Framework.getInstance().getSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second getAppId call sits outside any try, so an invalid app id configuration
        // throws out of buildQueryString even though the signing call above swallowed it.
        sb.append("&").append("appid").append("=").append(getAppId(appPlatform));
        sb.append("&").append("sig").append("=").append(sig);
        sb.append("&").append("version").append("=").append(
                UrlUtil.encode(Framework.getInstance().getSdkVersion()));
        sb.append("&").append("openid").append("=").append(UrlUtil.encode(openId));
        sb.append("&").append("loginplatform").append("=").append(platform.val());
        sb.append("&").append("pay_os").append("=").append(Build.VERSION.SDK_INT);

        // Brand and model are added only when non-empty, so those keys may be absent.
        if (!TextUtils.isEmpty(Build.BRAND)) {
            sb.append("&").append("pay_brand").append("=").append(UrlUtil.encode(Build.BRAND));
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            sb.append("&").append("pay_model").append("=").append(UrlUtil.encode(Build.MODEL));
        }

        if (includeDeviceIds) {
            //通用参数
            sb.append("&").append("imei").append("=").append(UrlUtil.encode(DeviceInfo.getImei(Framework.getInstance().getContext())));
            sb.append("&").append("qimei").append("=").append(UrlUtil.encode(DeviceInfo.getQimei()));
            sb.append("&").append("imei2").append("=").append(UrlUtil.encode(DeviceInfo.getImeiWithOaid(Framework.getInstance().getContext())));
        }

        // yyb_install is 1 with version name, version code and label when package info is found;
        // it is 0 when none is found or when any step throws, in which case the version fields are
        // omitted.
        try {
            PackageInfo packageInfo = YybInstallUtil.getPackageInfo();
            if (packageInfo != null) {
                sb.append("&").append("yyb_install").append("=").append(UrlUtil.encode(String.valueOf(1)));
                sb.append("&").append("yyb_vername").append("=").append(UrlUtil.encode(String.valueOf(packageInfo.versionName)));
                sb.append("&").append("yyb_vercode").append("=").append(UrlUtil.encode(String.valueOf(packageInfo.versionCode)));
                sb.append("&").append("yyb_app").append("=").append(UrlUtil.encode(String.valueOf(packageInfo.applicationInfo.loadLabel(Framework.getInstance().getContext().getPackageManager()))));
            } else {
                sb.append("&").append("yyb_install").append("=").append(UrlUtil.encode(String.valueOf(0)));
            }
        } catch (Exception e) {
            sb.append("&").append("yyb_install").append("=").append(UrlUtil.encode(String.valueOf(0)));
            Logger.warn("get YYBInstallInfo err");
        }

        sb.append("&").append("app_name").append("=").append(UrlUtil.encode(ApkInfo.getAppName(Framework.getInstance().getContext())));
        sb.append("&").append("app_version").append("=").append(
                UrlUtil.encode(ApkInfo.getAppVersion(Framework.getInstance().getContext())));
        sb.append("&").append("qq_appid").append("=").append(UrlUtil.encode(Framework.getInstance().getQqAppId()));
        sb.append("&").append("wx_appid").append("=").append(UrlUtil.encode(Framework.getInstance().getWxAppId()));
        sb.append("&").append("offerid").append("=").append(UrlUtil.encode(Framework.getInstance().getOfferId()));
        sb.append("&").append("channel_id").append("=").append(UrlUtil.encode(Framework.getInstance().getChannelId()));
        sb.append("&").append("orientation").append("=").append(
                UrlUtil.encode(String.valueOf(DeviceInfo.getOrientation(Framework.getInstance().getContext()))));
        sb.append("&").append("resolution").append("=").append(UrlUtil.encode(DeviceInfo.getScreenSize(Framework.getInstance().getContext())));
        sb.append("&").append("operator").append("=").append(UrlUtil.encode(NetworkUtils.getOperatorName(Framework.getInstance().getContext())));
        sb.append("&").append("apn").append("=").append(UrlUtil.encode(NetworkUtils.getNetworkTypeName(Framework.getInstance().getContext())));
        sb.append("&").append("ip").append("=").append(UrlUtil.encode(DeviceInfo.getIpAddress(Framework.getInstance().getContext())));
        // These three parameters share one try: an exception midway drops the remaining ones, is
        // reported through EventReporter, and the string built so far is still returned.
        try {
            sb.append("&").append("anti_hope_switch").append("=").append(Framework.getInstance().getAntiHopeSwitch());

            sb.append("&").append("lat").append("=").append(UrlUtil.encode(LocationInfo.getLatitude()));
            sb.append("&").append("lng").append("=").append(UrlUtil.encode(LocationInfo.getLongitude()));
        } catch (Exception e) {
            EventReporter.reportError(null, e);
        }

        Logger.debug(sb.toString());
        return sb.toString();
    }

    protected abstract void onResponse(int retCode, JsonResponse data);

    protected abstract void onError(int errorType, String errorMessage);

    /**
     * Hook called with the connection before use; the base does nothing, and subclasses override
     * it to adjust the connection.
     */
    public void configureConnection(HttpURLConnection conn) {
        // do nothing
    }

    /**
     * Cached like domain: an empty config value returns "" and is re-read on the next call.
     */
    public String getOriginHost() {
        String result;
        if (StringUtil.isEmpty(BaseRequest.originHost)) {
            BaseRequest.originHost = Config.readConfig("YSDK_URL", "").replace("https://", "").replace("http://", "");
            if (!StringUtil.isEmpty(BaseRequest.originHost)) {
                result = BaseRequest.originHost;
                Logger.warn("YSDK_REQUEST", "OriginHostName=" + result);
            } else {
                Logger.warn("YSDK_REQUEST", "OriginHostName is not found in config file");
                result = "";
            }
        } else {
            result = BaseRequest.originHost;
        }
        return result;
    }

    /**
     * When no YSDK_URL is configured, getBaseUrl gives "" and the result is just the path.
     */
    protected String getUrl() {
        return getBaseUrl() + path;
    }

}
