/*
 * Clears every cached DNS answer on each connectivity broadcast, but only once DnsFacade.init has
 * set its initialized flag.
 */
package com.tencent.msdk.dns.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.msdk.dns.base.log.DnsLog;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DnsLog.d("Network change.");
        if (DnsFacade.initialized) DnsCache.clearCache();
    }
}
