package com.tencent.ysdk.libware.device;

/**
 * A snapshot of the connection, filled by NetworkUtils.
 */
public class NetworkState {
    /**
     * Never null: a snapshot that was not filled reads as UNKNOWN.
     */
    public NetworkKind networkKind = NetworkKind.UNKNOWN;
    public String bssid;
    public String ssid;
    public boolean isWap;
    public String networkOperator;
    public int networkType;
}
