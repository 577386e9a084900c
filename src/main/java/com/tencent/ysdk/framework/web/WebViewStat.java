/*
 * Builds key/value maps describing a web page load, close, preload or error and sends them through
 * EventReporter under fixed event ids. Type, scene, pushId and bussinessId are read from the URL's
 * query text by plain substring search. A module name passed in replaces the URL-derived type.
 * reportClose stores whether loading finished in a static field, and the next reportExposure
 * attaches it once and resets it. appendParams writes pushId and bussinessId into a URL in the
 * same form that the readers later parse. Most public reporters do nothing when their isReport
 * flag is true.
 */
package com.tencent.ysdk.framework.web;

import android.text.TextUtils;

import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.event.StatAction;
import com.tencent.ysdk.module.stat.event.StatPage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebViewStat {

    /**
     * -1 means no pending value. reportClose sets it to 1 if loading finished or 0 if not, and
     * reportExposure consumes it. The field is shared by all callers without synchronization.
     */
    private static int loadStatus = -1;

    private static String getTypeFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Any URL containing "alpha=0" gets type "1", and every other non-empty URL gets type "3".
        return url.contains("alpha=0") ? "1" : "3";
    }

    private static Map buildParams(String webUrl, String moduleName) {
        // A non-null module name wins even if it is empty.
        String type = moduleName != null ? moduleName : getTypeFromUrl(webUrl);
        String scene = getScene(webUrl);
        String id = getPushId(webUrl);
        String businessId = getBusinessId(webUrl);
        Map params = new HashMap();
        params.put("type", type);
        params.put("scene", scene);
        params.put("id", id);
        params.put("bussinessId", businessId);
        params.put("url", webUrl);
        return params;
    }

    /**
     * Sends the event only when isReport is false, which matches the other isReport-gated
     * reporters.
     */
    public static void reportLoadDuration(long duration, String url, boolean isReport) {
        if (!isReport) {
            reportMsgBoxLoad(duration, url, null);
        }
    }

    public static void reportClose(String url, boolean isReport, int closeType, boolean loadFinished){
        if (!isReport) {
            if (loadFinished){
                WebViewStat.loadStatus = 1;
            }else {
                WebViewStat.loadStatus = 0;
            }
            // Passes a null fixType, so the type always comes from the URL.
            reportExposure(url, closeType, null);
        }
    }



    public static void reportMsgBoxLoad(long duration, String webUrl, String fixType) {
        reportDuration("ysdkMsgBoxLoadDuration", duration, buildParams(webUrl, fixType));
    }

    public static void reportPreLoad(long duration, String webUrl, String fixType, boolean isReport) {
        if (!isReport) {
            Map pageInfo = buildParams(webUrl, fixType);
            pageInfo.put("duration", String.valueOf(duration));
            // A fresh 32-character hex id per preload event. It is passed as the page event's id.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            EventReporter.reportPageEvent("ysdkMsgBoxPreLoadDuration", 0, "", pageInfo, System.currentTimeMillis(), true, StatPage.PopWindow, (String) pageInfo.get("type"), uuid, StatAction.Show, (String) pageInfo.get("type"));
        }
    }

    public static void reportMsgBoxDuration(long duration, String webUrl, boolean isReport) {
        if (!isReport) {
            reportDuration("ysdkMsgBoxDuration", duration, buildParams(webUrl, null));
        }
    }

    public static void reportExposure(String webUrl, int closeType, String fixType) {
        // Close types above 4 are reported as 4, and smaller or negative values pass through
        // unchanged.
        int closeTypeNum = closeType > 4 ? 4 : closeType;
        Map pageInfo = buildParams(webUrl, fixType);
        pageInfo.put("closeType", String.valueOf(closeTypeNum));
        // Attaches loadFinish only if reportClose set a value since the last exposure, then clears
        // it so later exposures omit it.
        if (loadStatus != -1) {
            pageInfo.put("loadFinish", String.valueOf(loadStatus));
            loadStatus = -1;
        }
        EventReporter.reportLoginEventWithType("ysdkMsgBoxExposure", 0, "", pageInfo, System.currentTimeMillis(), true, StatAction.Click, (String) pageInfo.get("type"));
    }

    public static void reportLoadStart(String webUrl, boolean isReport, String name) {
        if (!isReport) {
            EventReporter.reportLoginEvent("ysdkMsgBoxLoadStart", 0, "webview load start", buildParams(webUrl, name), System.currentTimeMillis(), true);
        }
    }

    private static void reportDuration(String eventID, long duration, Map pageInfo) {
        // Mutates the map it is given. The callers always pass a freshly built one.
        pageInfo.put("duration", String.valueOf(duration));
        EventReporter.reportLoginEvent(eventID, 0, "", pageInfo, System.currentTimeMillis(), true);
    }

    public static void reportLoadError(String errorUrl, String errorCode, String errorType) {
        HashMap pageInfo = new HashMap();
        pageInfo.put("errorUrl", errorUrl);
        pageInfo.put("errorCode", errorCode);
        pageInfo.put("errorType", errorType);
        EventReporter.reportLoginEvent("YSDK_WEBVIEW_LOAD_ERROR", 0, "", pageInfo, System.currentTimeMillis(), true);
    }

    private static String getScene(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("scene=")) {
            return getParamValue(url, "scene=");
        }
        return "";
    }

    /**
     * Takes the text after the first occurrence of paramName, up to the next '&' or the end. For
     * example, "p?scene=7&x=1" with "scene=" gives "7". Callers check contains first, because a -1
     * index would shift the substring start.
     */
    private static String getParamValue(String webUrl, String paramName) {
        int startIndex = webUrl.indexOf(paramName);
        String subUrl = webUrl.substring(startIndex + paramName.length());
        if (subUrl.contains("&")) {
            subUrl = subUrl.substring(0, subUrl.indexOf("&"));
        }
        return subUrl;
    }

    public static String appendParams(String url, String pushId, String businessId) {
        String modifiedUrl;
        if (!TextUtils.isEmpty(url)) {
            String pre;
            if (url.contains("?")) {
                pre = "&";
                modifiedUrl = url;
            } else {
                pre = "?";
                modifiedUrl = url;
            }
            // The pushId check looks at the original url, while the businessId check looks at the
            // URL that may already have pushId added.
            if (!url.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
                modifiedUrl = url + pre + "pushId=" + pushId;
                // After one parameter has been added, any later one must be joined with '&'.
                pre = "&";
            }
            // The check is for "bussinessId" without '=', which is the same spelling the readers
            // and buildParams use.
            if (!modifiedUrl.contains("bussinessId") && !TextUtils.isEmpty(businessId)) {
                url = modifiedUrl + pre + "bussinessId=" + businessId;
            } else {
                url = modifiedUrl;
            }
        }
        return url;
    }


    private static String getPushId(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("pushId=")) {
            return getParamValue(url, "pushId=");
        }

        return "";
    }

    private static String getBusinessId(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("bussinessId=")) {
            return getParamValue(url, "bussinessId=");
        }

        return "";
    }

}
