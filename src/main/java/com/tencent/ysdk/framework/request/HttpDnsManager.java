/*
 * Rewrites request URLs so the host name is replaced by an address from the MSDK HttpDNS resolver.
 * A single instance is created lazily under double-checked locking, and its constructor
 * initialises the shared resolver with the app context and debug flag. In debug builds the
 * constructor also warns when the app blocks cleartext HTTP, which the HttpDNS lookup may need.
 * resolveUrl leaves the URL unchanged when a system HTTP proxy is configured, when the URL does
 * not parse, or when the lookup gives no usable address.
 */
package com.tencent.ysdk.framework.request;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 使用HttpDNS解析
 */
public class HttpDnsManager {

    /**
     * volatile so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private static volatile HttpDnsManager instance = null;

    private MSDKDnsResolver resolver;

    private HttpDnsManager() {
        if(Framework.getInstance().isDebug()){
            warnIfCleartextDisabled();
        }

        MSDKDnsResolver.getInstance().init(Framework.getInstance().getContext(), "appkey", Framework.getInstance().isDebug(),1000);
        resolver = MSDKDnsResolver.getInstance();
        resolver.WGSetDnsOpenId(null);
    }

    /**
     * 单例
     */
    public static HttpDnsManager getInstance() {
        // if already initialized, no need to get a lock
        if(null == instance)
            synchronized (HttpDnsManager.class) {
                // this has to be repeated to make sure
                // instance wasn't initiated by another thread
                // while this thread was blocking
                if (null == instance) {
                    instance = new HttpDnsManager();
                }
        }

        instance.resolveUrl("");
        return instance;
    }

    /**
     * targetSdkVersion>=28时
     * 需要判断usesCleartextTraffic
     */
    private void warnIfCleartextDisabled(){
        try {
            ApplicationInfo appInfo = Framework.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(Framework.getInstance().getContext().getPackageName(),
                            0);
            // Only apps targeting API 28 or higher are checked; a clear
            // FLAG_USES_CLEARTEXT_TRAFFIC bit means plain HTTP is blocked, and the method only
            // logs a warning, printing any lookup exception.
            if (appInfo.targetSdkVersion >= 28) {
                if ((appInfo.flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) == 0) {
                    Logger.warn("YSDK_DOCTOR", "注意！！android:usesCleartextTraffic为false"
                            + "，HTTP请求可能无法访问将导致HttpDNS功能异常");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置HttpDNS解析域名
     *
     * @param origin 原始数据
     * @return HttpDNS后的数据
     */
    public String resolveUrl(String origin) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // 设置了HTTP代理时不做HttpDNS解析
        if (proxyHost != null && proxyPort != null) {
            return origin;
        }
        URL url;
        try {
            url = new URL(origin);
        } catch (MalformedURLException e) {
            return origin;
        }
        String domain = url.getHost(); //域名，依据实际请求url填写
        String ip = resolver.getAddrByName(domain);
        Log.i("HttpDNSManager", ip);
        String[] split = ip.split(";");
        if(2 == split.length){
            String ipSegment = split[0];
            if(!"0".equals(ipSegment)){
                // getPort is -1 when the URL names no port, so none is added; getFile keeps the
                // path and query but drops any "#" fragment.
                return url.getProtocol() + "://" + ipSegment
                        + (-1 == url.getPort() ? "" : ":" + url.getPort()) + url.getFile();
            }
        }
        return origin;
    }

}
