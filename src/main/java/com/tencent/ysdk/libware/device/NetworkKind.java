package com.tencent.ysdk.libware.device;

import java.util.Locale;

/**
 * The kind of the current connection: wifi, none, or the operator's mobile access point and
 * generation (WAP = through a proxy).
 */
public enum NetworkKind {
    WIFI, NO_NETWORK, CMWAP, CMNET, UNIWAP, UNINET, CTWAP, CTNET, WAP3G, NET3G, WAP4G, NET4G,
    UNKNOWN, UNKNOW_WAP;

    /**
     * Lower-cases the constant name, e.g. CMWAP gives "cmwap". Locale.ROOT gives the same text in
     * every locale.
     */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
