/*
 * Classifies the device's current connection into a NetworkKind by combining the active
 * ConnectivityManager network, the default proxy host, and the telephony operator code and radio
 * type. getNetworkState is the hub. Wifi is returned directly with SSID and BSSID, and any other
 * connection goes to getMobileNetworkState, which picks an operator-specific apply method that
 * sets a WAP kind when a proxy is set and a NET kind otherwise. The predicates and getNetworkCode
 * each run a fresh getNetworkState, so results are kept only when setCurrentState stores one in
 * currentState. Every getNetworkState call also rewrites the shared isConnected flag, and
 * getNetworkTypeName and getOperatorName turn raw codes into display strings.
 */
package com.tencent.ysdk.libware.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.util.ConvertUtil;
import com.tencent.ysdk.libware.util.StringUtil;

public class NetworkUtils {
    /**
     * Starts as an empty NetworkState from the static block and is replaced only by
     * setCurrentState; no query reads it.
     */
    public static NetworkState currentState;
    /**
     * Starts true and is overwritten by every getNetworkState call, including those made
     * indirectly by the predicates.
     */
    public static boolean isConnected;

    static {
        currentState = new NetworkState();
        isConnected = true;
    }

    // 3 = wifi, 5 = 4G, 2 = telecom/3G, 1 = mobile/unicom 2G, 4 = other
    public static int getNetworkCode(Context context) {
        // Checks run in order and each one queries the system again, so up to four getNetworkState
        // calls happen. For example, on radio type 13 with a proxy the kind is WAP4G, so isWifi is
        // false, is4G is true and the result is 5.
        return isWifi(context) ? 3 : is4G(context) ? 5 : isCtOrThreeG(context) ? 2 : isCmOrUniNetwork(context) ? 1 : 4;
    }

    // Maps an MCC+MNC code to an operator index: 0 mobile, 1 unicom, 2 telecom, 3 netcom, -1 unknown
    public static int getOperatorCode(String networkOperator) {
        // Whatever integer ConvertUtil yields is matched against the listed codes; any other
        // value, including its 0 default, returns -1.
        switch (ConvertUtil.toInt(networkOperator, 0)) {
            case 46000:
            case 46002:
            case 46007:
                return 0;
            case 46001:
            case 46006:
                return 1;
            case 46003:
            case 46005:
            case 46011:
                return 2;
            case 46020:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Radio types 1 and 2 (GPRS and EDGE in getNetworkTypeName's table) give CMWAP or CMNET, and
     * 13 (LTE) gives the 4G kinds. Every other type, including the 3G ones, ends as UNKNOWN or
     * UNKNOW_WAP.
     */
    private static void applyCmNetwork(int networkType, NetworkState state, boolean isProxySet) {
        switch (networkType) {
            case 1:
            case 2:
                if (isProxySet) {
                    state.networkKind = NetworkKind.CMWAP;
                    return;
                } else {
                    state.networkKind = NetworkKind.CMNET;
                    return;
                }
            case 13:
                if (isProxySet) {
                    state.networkKind = NetworkKind.WAP4G;
                    return;
                } else {
                    state.networkKind = NetworkKind.NET4G;
                    return;
                }
            default:
                if (isProxySet) {
                    state.networkKind = NetworkKind.UNKNOW_WAP;
                    return;
                } else {
                    state.networkKind = NetworkKind.UNKNOWN;
                    return;
                }
        }
    }

    public static boolean isProxySet() {
        // A non-empty default proxy host is the only signal for the WAP variants in every apply
        // method and for NetworkState.isWap.
        return !StringUtil.isEmpty(Proxy.getDefaultHost());
    }

    /**
     * Besides 2G and LTE, types 3, 8, 10 and 15 (UMTS, HSDPA, HSPA, HSPA+ in getNetworkTypeName's
     * table) map to the 3G kinds.
     */
    private static void applyUniNetwork(int networkType, NetworkState state, boolean isProxySet) {
        switch (networkType) {
            case 1:
            case 2:
                if (isProxySet) {
                    state.networkKind = NetworkKind.UNIWAP;
                    return;
                } else {
                    state.networkKind = NetworkKind.UNINET;
                    return;
                }
            case 3:
            case 8:
            case 10:
            case 15:
                if (isProxySet) {
                    state.networkKind = NetworkKind.WAP3G;
                    return;
                } else {
                    state.networkKind = NetworkKind.NET3G;
                    return;
                }
            case 13:
                if (isProxySet) {
                    state.networkKind = NetworkKind.WAP4G;
                    return;
                } else {
                    state.networkKind = NetworkKind.NET4G;
                    return;
                }
            default:
                if (isProxySet) {
                    state.networkKind = NetworkKind.UNKNOW_WAP;
                    return;
                } else {
                    state.networkKind = NetworkKind.UNKNOWN;
                    return;
                }
        }
    }

    public static boolean isWifi(Context context) {
        return getNetworkKind(context) == NetworkKind.WIFI;
    }

    /**
     * Only type 13 is singled out. Every other radio type, including 0, becomes CTWAP or CTNET,
     * which isCtOrThreeG then counts.
     */
    private static void applyCtNetwork(int networkType, NetworkState state, boolean isProxySet) {
        switch (networkType) {
            case 13:
                if (isProxySet) {
                    state.networkKind = NetworkKind.WAP4G;
                    return;
                } else {
                    state.networkKind = NetworkKind.NET4G;
                    return;
                }
            default:
                if (isProxySet) {
                    state.networkKind = NetworkKind.CTWAP;
                    return;
                } else {
                    state.networkKind = NetworkKind.CTNET;
                    return;
                }
        }
    }

    /**
     * Only the mobile and unicom 2G kinds match here; their 4G and 3G kinds are caught earlier by
     * is4G and isCtOrThreeG in getNetworkCode.
     */
    public static boolean isCmOrUniNetwork(Context context) {
        NetworkKind kind = getNetworkKind(context);
        return kind == NetworkKind.CMNET || kind == NetworkKind.CMWAP || kind == NetworkKind.UNINET || kind == NetworkKind.UNIWAP;
    }

    /**
     * Telecom kinds are grouped with the 3G kinds, so a telecom connection on any non-LTE radio
     * type gives network code 2.
     */
    public static boolean isCtOrThreeG(Context context) {
        NetworkKind kind = getNetworkKind(context);
        return kind == NetworkKind.CTWAP || kind == NetworkKind.CTNET || kind == NetworkKind.WAP3G || kind == NetworkKind.NET3G;
    }

    public static boolean is4G(Context context) {
        NetworkKind kind = getNetworkKind(context);
        return kind == NetworkKind.WAP4G || kind == NetworkKind.NET4G;
    }

    public static NetworkKind getNetworkKind(Context context) {
        return getNetworkState(context).networkKind;
    }

    public static String getNetworkKindName(Context context) {
        return getNetworkState(context).networkKind.getName();
    }

    /**
     * Takes a snapshot; later connectivity changes are not reflected until this is called again.
     */
    public static void setCurrentState(Context context) {
        currentState = getNetworkState(context);
    }

    public static NetworkState getNetworkState(Context context) {
        // A new state is built on each call, so callers never share or mutate a cached instance.
        NetworkState state = new NetworkState();
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
            // A missing manager, no active network or an unavailable one all report NO_NETWORK and
            // clear isConnected before any wifi or telephony lookup.
            if (info == null || !info.isAvailable()) {
                isConnected = false;
                state.networkKind = NetworkKind.NO_NETWORK;
                return state;
            }
        } catch (Throwable e) {
        }
        // This is also reached after a swallowed exception, so a failed connectivity query still
        // sets isConnected to true.
        isConnected = true;
        // A non-wifi active type, or a null info after an exception, is classified through the
        // telephony operator and radio type.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return getMobileNetworkState(context);
        }
        // The kind is set before WifiManager is touched, so every failure below still reports
        // WIFI, only without SSID or BSSID.
        state.networkKind = NetworkKind.WIFI;
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr == null) {
                return state;
            }
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                state.bssid = wifiInfo.getBSSID();
                state.ssid = wifiInfo.getSSID();
                return state;
            }
            return state;
        } catch (Throwable th) {
            th.printStackTrace();
            return state;
        }
    }

    /**
     * bssid is filled only on the wifi path, so other connections return whatever NetworkState
     * holds by default. A null context gives an empty string.
     */
    public static String getBssid(Context context) {
        if (context != null) {
            NetworkState netState = getNetworkState(context);
            if (netState != null) {
                return netState.bssid;
            }
        }
        return "";
    }

    public static NetworkState getMobileNetworkState(Context context) {
        NetworkState state = new NetworkState();
        // The proxy is read once and used both as isWap and for the WAP/NET choice, so the two
        // cannot disagree within one state.
        boolean isProxySet = isProxySet();
        state.isWap = isProxySet;
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String netOperatorStr = mgr.getNetworkOperator();
        state.networkOperator = netOperatorStr;
        int networkType = mgr.getNetworkType();
        state.networkType = networkType;
        // Operator code 3 and unknown codes (-1) both fall to the default branch, giving UNKNOWN
        // or UNKNOW_WAP regardless of radio type.
        switch (getOperatorCode(netOperatorStr)) {
            case 0:
                applyCmNetwork(networkType, state, isProxySet);
                break;
            case 1:
                applyUniNetwork(networkType, state, isProxySet);
                break;
            case 2:
                applyCtNetwork(networkType, state, isProxySet);
                break;
            default:
                if (isProxySet) {
                    state.networkKind = NetworkKind.UNKNOW_WAP;
                } else {
                    state.networkKind = NetworkKind.UNKNOWN;
                }
                return state;
        }
        return state;
    }

    public static String getOperatorName(Context context) {
        // Uses the same operator mapping as getMobileNetworkState. Codes outside 0 to 3 return an
        // empty string.
        String netOperatorStr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        switch (getOperatorCode(netOperatorStr)) {
            case 0:
                return "中国移动";
            case 1:
                return "中国联通";
            case 2:
                return "中国电信";
            case 3:
                return "中国网通";
            default:
                return "";
        }
    }

    /**
     * Falls back to "MOBILE" when there is no manager or no active network, so an offline device
     * reads as mobile here.
     */
    public static String getActiveTypeName(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return "MOBILE";
        }
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            return activeInfo.getTypeName();
        }
        return "MOBILE";
    }

    public static String getNetworkTypeName(Context context) {
        String networkTypeName;
        if (context == null) {
            return "context is null";
        }
        // Stays 0 when getActiveNetworkType returns -1 or an unlisted type, which leads to
        // "unknown" below.
        int networkType = 0;
        // Types 0 and 2 to 5 are the ConnectivityManager mobile types, which read the radio type,
        // and 1 is TYPE_WIFI.
        switch (getActiveNetworkType(context)) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                networkType = getTelephonyManager(context).getNetworkType();
                break;
            case 1:
                return "wifi";
        }
        // Radio type codes map to names, for example 13 gives "LTE"; 0 and any value above 15 give
        // "unknown".
        switch (networkType) {
            case 1:
                networkTypeName = "GPRS";
                break;
            case 2:
                networkTypeName = "EDGE";
                break;
            case 3:
                networkTypeName = "UMTS";
                break;
            case 4:
                networkTypeName = "CDMA";
                break;
            case 5:
                networkTypeName = "EVDO0";
                break;
            case 6:
                networkTypeName = "EVDOA";
                break;
            case 7:
                networkTypeName = "1xRTT";
                break;
            case 8:
                networkTypeName = "HSDPA";
                break;
            case 9:
                networkTypeName = "HSUPA";
                break;
            case 10:
                networkTypeName = "HSPA";
                break;
            case 11:
                networkTypeName = "iDen";
                break;
            case 12:
                networkTypeName = "EVDO_B";
                break;
            case 13:
                networkTypeName = "LTE";
                break;
            case 14:
                networkTypeName = "eHRPD";
                break;
            case 15:
                networkTypeName = "HSPA+";
                break;
            default:
                networkTypeName = "unknown";
                break;
        }
        return networkTypeName;
    }

    public static int getActiveNetworkType(Context context) {
        // Permission is checked against the framework's own context, not the one passed in; a
        // result other than PERMISSION_GRANTED gives -1.
        if (Framework.getInstance().getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        ConnectivityManager connManager = getConnectivityManager(context);
        // This reads the context passed in, while the permission check above used the framework's
        // context.
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        if (ni != null) {
            return ni.getType();
        }
        // No active network returns -1, the same value as a missing permission, so callers cannot
        // tell the two apart.
        return -1;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // Thin lookup helper used by getActiveNetworkType; it returns whatever getSystemService
        // gives without a null check.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // Used by getNetworkTypeName to read the radio type once the active network is known to be
        // mobile.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
