/*
 * Builds and sends statistics events. Each public entry point may fill a map of event-type or page
 * fields, and some read the platform and open id from the stored login record, before handing off
 * to doReport. doReport merges the caller's params into that map, then adds business, failure,
 * login, device, app, sequence, event and location fields from StatParams, and sends the result
 * through StatApi. If StatApi returns false, a separate failure event naming the event is sent
 * through UserAction. A Throwable while filling fields is sent as an error event and does not stop
 * the main report.
 */
package com.tencent.ysdk.module.stat;

import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.module.sandbox.SandboxUtils;
import com.tencent.ysdk.module.stat.event.StatAction;
import com.tencent.ysdk.module.stat.event.StatPage;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    private static long reportTime = 0;

    /**
     * The caller supplies platform and open id, and no event-type fields are added, so the report
     * map starts empty.
     */
    public static void reportEvent2(String eventName, int failCode, String failMsg,
                                    int platformId, String openId, Map params, long timeConsume, boolean isRealtime) {

        doReport(eventName, failCode, failMsg, platformId, openId, null, params, timeConsume, isRealtime);

    }

    /**
     * event_type and event_target are added only for a non-null action; with a null action the map
     * stays empty and the result matches reportEvent2.
     */
    public static void reportEventWithType(String eventName, int failCode,
                                           String failMsg, int platformId, String openId, Map params,
                                           long timeConsume, boolean isRealtime, StatAction action,
                                           String eventTarget) {
        Map event = new HashMap();
        if (action != null) {
            event.put("event_type", action.getValue());
            event.put("event_target", eventTarget);
        }
        doReport(eventName, failCode, failMsg, platformId, openId, event, params, timeConsume, isRealtime);

    }


    private static void doReport(String eventName, int failCode,
                                 String failMsg, int platformId, String openId, Map event, Map params,
                                 long timeConsume, boolean isRealtime) {
        // A zero failCode is the only success case; any other value, negative ones included, marks
        // the event as failed.
        boolean successful = false;

        long eventValue = -1L;
        if (failCode == 0) {
            successful = true;
        }

        // eventValue stays -1 unless timeConsume is positive.
        if (timeConsume > 0L) {
            eventValue = System.currentTimeMillis() - timeConsume;
        }

        // the event map is the base of the report, the caller's params are merged into it
        Map report = null;
        // The caller's event map is used as is, not copied, so every field added below lands in
        // that same map object.
        if (event != null) {
            report = event;
        } else {
            report = new HashMap();
        }

        // These keys are put before params, so caller params with the same keys replace them;
        // addLoginParams later puts qimei again.
        if (SandboxUtils.isSandbox()){
            report.put("qimei", StatApi.getQImei());
            report.put("runEnv", "sandbox");
        }

        if(params != null) {
            report.putAll(params);
        }

        // Because params were merged first, any caller key that one of these steps also writes
        // (timestamp or open_id, for example) is overwritten here, and among the steps a later
        // write wins on a shared key.
        try{
            StatParams.addBizParams(report);
            StatParams.addFailureParams(failCode, failMsg, platformId, openId, report);
            StatParams.addLoginParams(report, openId, platformId);
            StatParams.addDeviceParams(report);
            StatParams.addAppParams(report);
            StatParams.addSequenceParams(report);

            // The original params, not report, are passed here. The keys added to params go into
            // event_value only, but params is also sent as extParams with those keys included.
            StatParams.addEventParams(report, eventName, timeConsume, failCode, failMsg, platformId, params);
            StatParams.addLocationParams(report);
        }catch(Throwable e){
            // A Throwable skips the remaining steps, but report is still sent below with the
            // fields put so far; reportError also writes failedEventMessage and the base params
            // into this same map.
            report.put("failedEventName", eventName);
            reportError(report, e);
        }

        // elapse is eventValue and size is -1 in this call; params travels as extParams beside the
        // filled report.
        boolean reportRet = StatApi.getInstance().reportEvent(eventName, successful,
                eventValue, -1L, report, params,isRealtime);
        // The failure event carries only failedEventName and is sent as realtime both through
        // UserAction and through a separate tunnel.
        if (!reportRet) {
            Map map = new HashMap();
            map.put("failedEventName", eventName);
            UserAction.onUserAction("YSDK_Report_Fail", false, -1L,
                    -1L, map, true);
            UserAction.onUserActionToTunnel("YOUR_BEACON_APP_KEY", "Report_Fail", false,
                    -1L, -1L, map, true, false);
        }
    }

    /**
     * Platform and open id come from UserApi's login record, whose fields are read without a null
     * check, so a record must exist.
     */
    public static void reportLoginEvent(String eventName, int failCode,
                                        String failMsg, Map params, long timeConsume, boolean isRealtime) {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        doReport(eventName, failCode, failMsg,
                loginRet.platform, loginRet.open_id, null, params, timeConsume, isRealtime);
    }

    public static void reportLoginEventWithType(String eventName,
                                                int failCode, String failMsg, Map params, long timeConsume,
                                                boolean isRealtime, StatAction action, String eventTarget) {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        Map event = new HashMap();
        if(action != null){
            event.put("event_type", action.getValue());
            event.put("event_target", eventTarget);
        }
        doReport(eventName, failCode, failMsg,
                loginRet.platform, loginRet.open_id, event, params, timeConsume, isRealtime);
    }

    /**
     * page must be non-null because its value is read unconditionally; page_id, page_type and
     * pv_id are always set, and the event fields only when there is an action.
     */
    public static void reportPageEvent(String eventName, int failCode,
                                       String failMsg, Map params, long timeConsume, boolean isRealtime,
                                       StatPage page, String pageId, String pvId, StatAction action,
                                       String actionTarget) {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        Map event = new HashMap();
        event.put("page_id", pageId);
        event.put("page_type", page.getValue());
        event.put("pv_id", pvId);
        if(action!=null){
            event.put("event_type",action.getValue());
            event.put("event_target", actionTarget);
        }
        doReport(eventName, failCode, failMsg, loginRet.platform, loginRet.open_id,event,
                params, timeConsume, isRealtime);
    }

    /**
     * The given map is filled in place, so a caller that passes its report map sees
     * failedEventMessage and the base params added to it; null gets a fresh map. The error event
     * is sent as realtime with no extParams.
     */
    public static void reportError(Map params, Throwable e){
        Map map = params;
        if(map == null){
            map = new HashMap();
        }
        map.put("failedEventMessage", Log.getStackTraceString(e));
        StatParams.buildBaseParams(map);
        StatApi.getInstance().reportEvent("YSDK_Report_Error", false, -1L,
                -1L, map, null, true);
    }


}
