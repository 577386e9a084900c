/*
 * Reports an event through UserAction.onUserAction with a string map that always carries keys B1
 * through B6 (SDK version, host package name, version name, success flag, QIMEI, version code)
 * plus caller extras numbered from B8. When DebugSwitch is on, the event and each present key are
 * logged first. The short overload sends immediately with time -1.
 */
package com.tencent.tmselfupdatesdk.util;

import com.tencent.beaconselfupdate.event.UserAction;
import com.tencent.tmassistantbase.common.DebugSwitch;
import com.tencent.tmassistantbase.util.DebugLog;
import com.tencent.tmassistantbase.util.HostAppInfo;

import java.util.HashMap;
import java.util.Map;

public class BeaconReportUtil {

    /**
     * 上报事件数据，附加参数从 B8 开始依次编号
     */
    public static void reportEvent(String eventCode, boolean isSuccess, long time, boolean isImmediately, String... args) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("B1", "3.0.1_3010_33");                 //sdk版本
        params.put("B2", HostAppInfo.getInstance().getPackageName());
        params.put("B3", HostAppInfo.getInstance().getVersionName());
        params.put("B4", String.valueOf(isSuccess));
        params.put("B5", UserAction.getQIMEI());
        params.put("B6", HostAppInfo.getInstance().getVersionCode());
        if (args != null) {
            // Extras start at B8, so B7 is never set: three args land in B8, B9 and B10.
            int i = 8;
            for (String arg : args) {
                params.put("B" + i, arg);
                i++;
            }
        }

        if (DebugSwitch.isEnabled()) {
            DebugLog.log("BeaconReport", "【eventCode】:" + eventCode
                    + "【result】:" + isSuccess
                    + "【time】:" + time
                    + "【isImmediately】:" + isImmediately);
            // Only B1 to B19 are logged, so a thirteenth extra (B20) or later is sent but never
            // printed.
            for (int i = 1; i < 20; i++) {
                String key = "B" + i;
                if (params.containsKey(key)) {
                    DebugLog.log("BeaconReport", "【" + key + "】:" + params.get(key));
                }
            }
        }
        UserAction.onUserAction(eventCode, isSuccess, time, -1L, params, isImmediately);
    }

    /**
     * 实时上报事件数据
     */
    public static void reportEvent(String eventCode, boolean isSuccess, String... args) {
        reportEvent(eventCode, isSuccess, -1L, true, args);
    }

}
