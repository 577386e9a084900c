/*
 * Gathers device, hardware and network facts for an Android app: screen size and orientation, OS
 * and build fields, phone identifiers, storage space, MAC and IP addresses, and CPU details read
 * from /proc/cpuinfo. Most getters catch their own failures and fall back to an empty string,
 * null, -1 or a sentinel value rather than throwing. Several results are cached in static fields
 * after the first successful read (resolution, density, CPU count, the cpuinfo fields and the
 * query string from getDeviceInfo), and those caches are never cleared. buildDeviceSummary calls
 * the identifier getters in a fixed order and joins their results into one semicolon-separated
 * string, and getImeiWithOaid appends the oaid field to that string.
 */
package com.tencent.ysdk.libware.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.common.StorageUtils;
import com.tencent.ysdk.libware.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Has only static members, so every caller in the process shares the cache fields below.
 */
public class DeviceInfo {

    private static Uri preferApnUri;
    /**
     * Filled by loadCpuInfo from the first processor line plus any model name lines; while it
     * stays empty, getCpuInfo runs the load again.
     */
    private static String cpuInfo = "";
    /**
     * 0 means not yet read; getDensity stores the first nonzero density it obtains here.
     */
    private static float density = 0.0F;
    /**
     * 0 means not yet read; getCpuCount stores Runtime.availableProcessors() here.
     */
    private static int cpuCount = 0;
    /**
     * -1 means no completed load; loadCpuInfo sets 1 when any cpuinfo line contains arch64 and 0
     * when reading finishes without one. If the read throws before such a line is seen, it stays
     * -1.
     */
    private static int cpuArch64Flag = -1;
    /**
     * First CPU architecture value from cpuinfo with tabs removed; empty until found.
     */
    private static String cpuArch = "";
    /**
     * Returned by the storage getters when the size cannot be measured.
     */
    private static final long UNKNOWN_SPACE = -1L;
    /**
     * Dimensions cached by getResolution, with landscape readings swapped into portrait order; if
     * either is 0 the next call reads them again.
     */
    private static int cachedHeight = 0;
    private static int cachedWidth = 0;
    /**
     * Built once by getDeviceInfo and reused; null until the first build succeeds.
     */
    private static String cachedDeviceInfo = null;
    /**
     * Never assigned in this class beyond its initial empty value; because it is public, callers
     * can set it directly, and getImeiWithOaid appends it only when it is non-empty.
     */
    public static String oaid = "";

    static {
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * Formats one byte as two lowercase hex digits. Integer.toHexString sign-extends negative
     * bytes, so (byte)0xAB gives ffffffab; prefixing 00 and keeping the last two characters gives
     * ab, while 0x05 gives 005 and then 05.
     */
    private static String toHex(byte b) {
        String s = "00" + Integer.toHexString(b);
        int len = s.length();
        return s.substring(len - 2, len);
    }

    /**
     * Reads the int low byte first, so the lowest byte becomes the first octet: 0x0100A8C0 gives
     * 192.168.0.1. Masking after the shift by 24 drops the sign bits of a negative int.
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    /**
     * Gives raw pixel width*height for the current orientation, without the swap or the caching
     * that getResolution applies. Null metrics or any exception give an empty string.
     */
    public static String getScreenSize(Context context) {
        String screenSize = "";
        try {
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            if (outMetrics == null) {
                return "";
            }
            screenSize = outMetrics.widthPixels + "*" + outMetrics.heightPixels;
        } catch (Throwable th) {
        }
        return screenSize;
    }

    /**
     * @return qimei的值
     */
    public static String getQimei() {
        // A null or empty result from UserAction.getQIMEI(), or an exception from it, yields the
        // empty string, so callers only need an emptiness test.
        String qimei = "";
        try {
            qimei = UserAction.getQIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(qimei)) {
            return "";
        }
        return qimei;
    }

    /**
     * 获得设备分辨率
     *
     * @param context 上下文
     * @return 分辨率字符串
     */
    public static String getResolution(Context context) {
        String resolution = "";
        try {
            // The cache is used only when both values are nonzero. Once set they are never
            // cleared, so a later rotation does not change the result.
            if (cachedWidth == 0 || cachedHeight == 0) {
                DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
                if (outMetrics == null) {
                    return "";
                }
                if (context == null || context.getResources() == null || context.getResources()
                        .getConfiguration() == null) {
                    return "";
                }
                // In landscape widthPixels is stored as the height, so a 1920x1080 landscape
                // reading is cached as width 1080 and height 1920, the same as the portrait
                // reading.
                switch (context.getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        cachedHeight = outMetrics.widthPixels;
                        cachedWidth = outMetrics.heightPixels;
                        break;
                    default:
                        cachedWidth = outMetrics.widthPixels;
                        cachedHeight = outMetrics.heightPixels;
                        break;
                }
            }
            // Any exception leaves resolution empty and returns it without throwing.
            resolution = cachedWidth + "*" + cachedHeight;
        } catch (Throwable e) {

        }
        return resolution;
    }

    /**
     * 获得手机品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Reads ANDROID_ID from Settings.Secure with no exception handling, whereas getAndroidId
     * catches failures and returns an empty string.
     */
    public static String getSecureAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得手机型号
     *
     * @return 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获得aid
     *
     * @param context 上下文
     * @return aid字符串
     */
    public static String getAid(Context context) {
        // Reads the .aid file under StorageUtils.getDirPath only when external storage is
        // readable; otherwise returns an empty string.
        if (StorageUtils.isSdcardReadable()) {
            return StorageUtils.readFile(StorageUtils.getDirPath(context) + "/.aid");
        }
        return "";
    }

    /**
     * 获得操作系统版本
     *
     * @return 版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getImei(Context context) {

        // The permission check only logs and does not stop the read below; an exception thrown by
        // the check is also only logged.
        try {
            if (context.getApplicationContext()
                    .checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.error("YSDK",
                        "需要处理getImei:READ_PHONE_STATE未授权会造成统计数据异常");
            }
        } catch (Throwable e) {
            Logger.error("get imei err permission denied");
        }

        try {
            // Returns getDeviceId unchanged, which may be null. Only a missing service or a thrown
            // exception leads to the empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        } catch (Throwable e) {
            Logger.error("get imei err");
        }
        return "";
    }

    /**
     * 获得数据剩余空间
     *
     * @return 数据剩余空间
     */
    public static long getDataFreeSpace() {
        // Free bytes are available blocks times block size; with 4096-byte blocks and 1000
        // available blocks the result is 4096000. The long blockSize makes the product long. -1
        // comes only from a missing data directory, and StatFs exceptions are not caught here.
        File dataDir = Environment.getDataDirectory();
        if (!dataDir.exists()) {
            return UNKNOWN_SPACE;
        } else {
            StatFs statFs = new StatFs(dataDir.getPath());
            long blockSize = statFs.getBlockSize();
            return statFs.getAvailableBlocks() * blockSize;
        }
    }

    public static String getImsi(Context context) {
        String imsi = "";
        // Without READ_PHONE_STATE the method returns the empty string at once. A null or empty
        // subscriber ID, a missing service or any exception also ends in the empty string, so the
        // result is never null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return imsi;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = manager.getSubscriberId();
            if (StringUtil.isEmpty(imsi)) {
                imsi = "";
            }
        } catch (Exception e) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 获得数据总的空间
     *
     * @return 数据总的空间
     */
    public static long getDataTotalSpace() {
        // Same steps as getDataFreeSpace but uses the total block count, so it measures the whole
        // data partition rather than the space left.
        File dataDir = Environment.getDataDirectory();
        if (!dataDir.exists()) {
            return UNKNOWN_SPACE;
        } else {
            StatFs statFs = new StatFs(dataDir.getPath());
            long blockSize = statFs.getBlockSize();
            return statFs.getBlockCount() * blockSize;
        }
    }

    /**
     * 获的mac地址
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getWifiMac(Context context) {
        // Tries the Wi-Fi connection info first, then the wlan0 interface, and reports the text
        // please open wifi only when both return the sentinel 02:00:00:00:00:00. Any other value
        // passes through unchanged, including a null from getConnectionMac.
        String mac = getConnectionMac(context);
        if ("02:00:00:00:00:00".equals(mac)) {
            mac = getWlan0Mac();
            if ("02:00:00:00:00:00".equals(mac)) {
                mac = "please open wifi";
            }
        }
        return mac;
    }

    /**
     * 获得sdcard 剩余空间
     *
     * @return 空间大小
     */
    public static long getSdcardFreeSpace() {
        // Returns -1 when storage is not mounted; when the directory is missing or StatFs throws,
        // the initial UNKNOWN_SPACE value (-1) is returned.
        long result = UNKNOWN_SPACE;
        if (!StorageUtils.isSdcardMounted()) {
            return UNKNOWN_SPACE;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        if (!sdcardDir.exists()) {
            return result;
        } else {
            try {
                StatFs statFs = new StatFs(sdcardDir.getPath());
                long blockSize = statFs.getBlockSize();
                result = statFs.getAvailableBlocks() * blockSize;
            } catch (Throwable t) {
            }
            return result;
        }
    }

    /**
     * 获得信息
     *
     * @param context 上下文
     * @return 信息
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Built only once, so later calls return the same string even after the network,
            // storage state or display changes.
            if (cachedDeviceInfo == null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                StringBuilder sb = new StringBuilder();
                // Produces ampersand-joined key=value pairs in this order: imei, model, os,
                // apilevel, network, sdcard, display, manu, wifi. Values are appended as they are,
                // without URL encoding.
                sb.append("imei=").append(getImei(context)).append('&');
                sb.append("model=").append(Build.MODEL).append('&');
                sb.append("os=").append(Build.VERSION.RELEASE).append('&');
                sb.append("apilevel=").append(Build.VERSION.SDK_INT).append('&');
                String networkName = NetworkUtils.getNetworkKindName(context);
                // A null network name becomes empty so the network key is still present.
                if (networkName == null) {
                    networkName = "";
                }

                sb.append("network=").append(networkName).append('&');
                // sdcard is 1 only when external storage state equals MEDIA_MOUNTED, otherwise 0.
                sb.append("sdcard=").append(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 1 : 0)
                        .append('&');
                sb.append("display=")
                        .append(dm.widthPixels)
                        .append('*')
                        .append(dm.heightPixels)
                        .append('&');
                sb.append("manu=").append(Build.MANUFACTURER).append("&");
                // The last pair has no trailing ampersand.
                sb.append("wifi=").append(NetworkUtils.getActiveTypeName(context));
                cachedDeviceInfo = sb.toString();
            }
            return cachedDeviceInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得sdcard 总的划空间
     *
     * @return 空间大小
     */
    public static long getSdcardTotalSpace() {
        // Same steps as getSdcardFreeSpace but with the total block count; it catches Exception
        // rather than Throwable around StatFs.
        long result = UNKNOWN_SPACE;
        if (!StorageUtils.isSdcardMounted()) {
            return UNKNOWN_SPACE;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        if (!sdcardDir.exists()) {
            return result;
        } else {
            try {
                StatFs statFs = new StatFs(sdcardDir.getPath());
                long blockSize = statFs.getBlockSize();
                result = statFs.getBlockCount() * blockSize;
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * 增加oaid
     *
     * @param context 上下文
     * @return imei 串
     */
    public static String getImeiWithOaid(Context context) {
        // Appends oaid=value; after the summary only when oaid is non-empty. If buildDeviceSummary
        // throws, the result stays the empty string rather than a partial summary.
        String deviceIds = "";
        try {
            if (!TextUtils.isEmpty(getOaid())) {
                deviceIds = buildDeviceSummary(context) + "oaid=" + getOaid() + ";";
            } else {
                deviceIds = buildDeviceSummary(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK buildImei2WithOAID 设备信息错误");
        }
        return deviceIds;
    }

    /**
     * 拼接设备标识串：imei1、imei2、android_id、mac、ip、qimei，以";"分隔
     */
    public static String buildDeviceSummary(Context context) {

        StringBuilder sb = new StringBuilder();
        long time1 = System.currentTimeMillis();
        String[] imeis = getImeis(context);
        Logger.debug("costTime", "getImei " + (System.currentTimeMillis() - time1));
        // Entries of imeis may be null; TextUtils.isEmpty treats null as empty, so null slots are
        // skipped.
        if (imeis != null && imeis.length > 0) {
            if (!TextUtils.isEmpty(imeis[0])) {
                sb.append("imei1").append("=").append(imeis[0]).append(";");
            }
            // getImeis blanks slot 1 when it equals slot 0, so a repeated ID is written only once.
            if (imeis.length > 1 && !TextUtils.isEmpty(imeis[1])) {
                sb.append("imei2").append("=").append(imeis[1]).append(";");
            }
        }
        long time2 = System.currentTimeMillis();
        String androidId = getAndroidId(context);
        Logger.debug("costTime", "getAndroidId " + (System.currentTimeMillis() - time2));
        if (!TextUtils.isEmpty(androidId)) {
            sb.append("android_id").append("=").append(androidId).append(";");
        }
        long time3 = System.currentTimeMillis();
        String macAddress = getMacAddress(context);
        Logger.debug("costTime", "getMac " + (System.currentTimeMillis() - time3));
        if (!TextUtils.isEmpty(macAddress)) {
            sb.append("mac").append("=").append(macAddress).append(";");
        }
        long time4 = System.currentTimeMillis();
        // getIpAddress can return null; it is skipped in the same way as an empty value.
        String ip = getIpAddress(context);
        Logger.debug("costTime", "getIp " + (System.currentTimeMillis() - time4));
        if (!TextUtils.isEmpty(ip)) {
            sb.append("ip").append("=").append(ip).append(";");
        }
        long time5 = System.currentTimeMillis();
        String qimei = getQimei();
        Logger.debug("costTime", "getqimei " + (System.currentTimeMillis() - time5));
        if (!TextUtils.isEmpty(qimei)) {
            sb.append("qimei").append("=").append(qimei).append(";");
        }
        return sb.toString();
    }

    public static boolean isExternalStorageEmulated() {
        // Calls Environment.isExternalStorageEmulated through reflection; returns false below API
        // 11 or when the lookup or the call fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = Environment.class.getMethod("isExternalStorageEmulated");
                return (boolean) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取oaid
     */
    public static String getOaid() {
        return oaid;
    }

    public static String[] getImeis(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = "";
        String imei2 = "";
        // Every path returns a two-element array, whose entries can be null; both stay null when
        // permission is denied or the telephony service is missing.
        String[] imeis = new String[2];
        // Starts as granted, so if the permission check itself throws, reading goes ahead.
        int permission = PackageManager.PERMISSION_GRANTED;
        try {
            permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
        }
        if (permission == PackageManager.PERMISSION_GRANTED && tm != null) {
            // API 26 and up reads getImei(slot), API 23 to 25 getDeviceId(slot), and older
            // releases use reflection. Each value is stored right after its call, so if slot 1
            // throws, slot 0 is still kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    imei1 = tm.getImei(0);
                    imeis[0] = imei1;
                    imei2 = tm.getImei(1);
                    imeis[1] = imei2;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    imei1 = tm.getDeviceId(0);
                    imeis[0] = imei1;
                    imei2 = tm.getDeviceId(1);
                    imeis[1] = imei2;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                imeis = getImeiByReflection(context);
                imei1 = imeis[0];
                imei2 = imeis[1];
            }
            // When neither slot produced an ID, the single-SIM getDeviceId result goes into slot
            // 0.
            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                try {
                    imei1 = tm.getDeviceId();
                    imeis[0] = imei1;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // When both slots hold the same ID, slot 1 is blanked: [A, A] becomes [A, ""].
            if (imeis.length == 2
                    && !TextUtils.isEmpty(imeis[0])
                    && !TextUtils.isEmpty(imeis[1])
                    && imeis[0].equals(imeis[1])) {
                imeis[1] = "";
            }
            return imeis;
        }
        return imeis;
    }

    /**
     * Loads lazily. An empty result looks the same as not loaded, so a failed or empty load runs
     * again on each call and starts a new process each time.
     */
    public static String getCpuInfo() {
        if (!TextUtils.isEmpty(cpuInfo)) {
            return cpuInfo;
        } else {
            loadCpuInfo();
            return cpuInfo;
        }
    }

    /**
     * A thrown exception leaves the empty string; a null from the settings lookup is returned as
     * null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return androidId;
    }

    /**
     * Shares the single loadCpuInfo pass with getCpuInfo and getArch64Flag, so calling any one of
     * them fills all three fields.
     */
    public static String getCpuArch() {
        if (!TextUtils.isEmpty(cpuArch)) {
            return cpuArch;
        } else {
            loadCpuInfo();
            return cpuArch;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                // Uses the connection-info MAC unless the info is null, its MAC is empty, or it
                // equals the sentinel 02:00:00:00:00:00; in those cases it scans for wlan0 through
                // getInterfaceMac. A missing Wi-Fi service or any exception gives the empty
                // string.
                return info != null
                        && !TextUtils.isEmpty(info.getMacAddress())
                        && !info.getMacAddress().equals("02:00:00:00:00:00")
                        ? info.getMacAddress()
                        : getInterfaceMac();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static int getArch64Flag() {
        // -1 triggers a load; after a load that threw before seeing an arch64 line, it is still
        // -1.
        if (cpuArch64Flag != -1) {
            return cpuArch64Flag;
        } else {
            loadCpuInfo();
            return cpuArch64Flag;
        }
    }

    public static String getIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Mobile and ethernet return the first non-loopback IPv4 address; other types or no
            // connection return null.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                    // Returns the first non-loopback IPv4 address in interface enumeration order,
                    // from whichever interface lists it first.
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface intf = interfaces.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();

                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Converts the int from WifiInfo with ipToString, so an int of 0 gives 0.0.0.0.
                return ipToString(wifiInfo.getIpAddress());
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getIpv4Address();
            }
        }

        return null;
    }

    /**
     * 获取手机屏幕密度
     */
    public static float getDensity(Context context) {
        // 0 means unread. With a null context or null metrics the value stays 0, and the next call
        // tries again.
        if (density != 0.0F) {
            return density;
        } else {
            DisplayMetrics dm = null;
            if (context != null) {
                dm = context.getResources().getDisplayMetrics();
            }
            if (dm != null) {
                density = dm.density;
            }
            return density;
        }
    }

    public static long getCpuCount() {
        // Cached after the first positive value; the int count is returned widened to long.
        if (cpuCount > 0) {
            return cpuCount;
        } else {
            try {
                cpuCount = Runtime.getRuntime().availableProcessors();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cpuCount;
        }
    }

    /**
     * 获取屏幕方向
     */
    public static int getOrientation(Context context) {
        // Null context, resources or configuration all return 0, the value of
        // Configuration.ORIENTATION_UNDEFINED.
        if (context == null) {
            return 0;
        }
        if (context.getResources() == null || context.getResources().getConfiguration() == null) {
            return 0;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Scans every interface for one named wlan0, ignoring case, that has a non-empty hardware
     * address. Each byte is formatted with %02x, which prints a byte as unsigned, so -86 prints
     * aa. The bytes are then joined with colons.
     */
    private static String getWlan0Mac() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                List<NetworkInterface> interfaceList = Collections.list(interfaces);
                if (interfaceList != null) {
                    for (NetworkInterface intf : interfaceList) {
                        if (intf.getName().equalsIgnoreCase("wlan0")) {
                            byte[] macBytes = intf.getHardwareAddress();
                            if (macBytes != null && macBytes.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (byte b : macBytes) {
                                    sb.append(String.format("%02x:", b));
                                }
                                // Removes the colon left after the last byte.
                                return sb.deleteCharAt(sb.length() - 1).toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the sentinel when wlan0 is absent, has no address, or listing throws, and
        // getWifiMac treats that sentinel as not found.
        return "02:00:00:00:00:00";
    }

    private static String getInterfaceMac() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                // Looks up getHardwareAddress by reflection and uses it on each interface. A null
                // address is not a byte[], so that interface is passed over.
                Method method = Class.forName("java.net.NetworkInterface")
                        .getMethod("getHardwareAddress");
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    Object mac = method.invoke(networkInterface);
                    if (mac instanceof byte[] && networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        StringBuffer buf = new StringBuffer();
                        // Writes all bytes but the last with a trailing colon, then the last one
                        // alone. A zero-length array makes the last-byte index -1, which throws
                        // and is caught, giving the empty string.
                        for (int i = 0; i < ((byte[]) mac).length - 1; i++) {
                            buf.append(toHex(((byte[]) mac)[i])).append(":");
                        }
                        buf.append(toHex(((byte[]) mac)[((byte[]) mac).length - 1]));
                        Logger
                                .debug("address",
                                        "getHardwareAddress name:" + networkInterface.getDisplayName()
                                                + " " + buf.toString());
                        return buf.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the empty string on failure, unlike getWlan0Mac, which returns the sentinel.
        return "";
    }

    @SuppressLint("HardwareIds")
    private static String getConnectionMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getIpv4Address() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "0.0.0.0";
    }

    private static String[] getImeiByReflection(Context context) {
        String[] imeis = new String[2];
        // Without READ_PHONE_STATE both entries stay null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return imeis;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod sees only methods declared on the runtime class of tm, and
            // setAccessible allows a non-public one. Any failure leaves the remaining entries
            // null, while an entry filled before the failure is kept.
            Method method = tm.getClass().getDeclaredMethod("getImei", int.class);
            method.setAccessible(true);
            imeis[0] = (String) method.invoke(tm, 0);
            imeis[1] = (String) method.invoke(tm, 1);
        } catch (Throwable e) {
        }
        return imeis;
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process, reads its output as UTF-8 line by line, and
     * splits each line on colons into key and value.
     */
    private static void loadCpuInfo() {
        BufferedReader bufferedReader = null;
        String line;
        ProcessBuilder processBuilder;
        Process process = null;
        StringBuilder sb = new StringBuilder();
        try {
            boolean hasProcessor;
            boolean hasCpuArch;
            boolean hasArch64 = false;
            String[] command = new String[]{"/system/bin/cat", "/proc/cpuinfo"};
            processBuilder = new ProcessBuilder(command);
            process = processBuilder.start();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            hasProcessor = false;
            hasCpuArch = false;
            while ((line = bufferedReader.readLine()) != null) {
                String[] parts = line.split(":");
                // The first line whose key contains processor starts the summary with its value,
                // tabs removed; each model name line then appends _ and its value. The lines
                // processor\t: 0 and model name\t: X give " 0_ X", keeping the leading spaces.
                // Only text between the first and second colon counts as the value.
                if (!hasProcessor && parts[0].toLowerCase().contains("processor")) {
                    sb = new StringBuilder(parts[1].replace("\t", ""));
                    hasProcessor = true;
                } else if (parts[0].trim().equals("model name")) {
                    sb.append("_").append(parts[1]);
                }
                // Only the first CPU architecture line is used; a value of " 8" keeps its leading
                // space because only tabs are removed.
                if (!hasCpuArch && parts[0].toLowerCase().contains("cpu architecture")) {
                    cpuArch = parts[1].replace("\t", "");
                    hasCpuArch = true;
                }
                // Tested against the whole lowercased line, so any line containing arch64, such as
                // one mentioning AArch64, sets the flag.
                if (!hasArch64 && line.toLowerCase().contains("arch64")) {
                    cpuArch64Flag = 1;
                    hasArch64 = true;
                }
            }
            // Reached only when reading finishes. On an exception, cpuInfo is not updated and the
            // flag keeps the value it had.
            if (!hasArch64) {
                cpuArch64Flag = 0;
            }
            cpuInfo = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader and destroys the child process even when reading fails, so each
            // call releases the process it started.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
