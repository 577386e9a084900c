/*
 * Gives one process-wide access point to the statistics module. The first getInstance call looks
 * up the module registered as "stat" and keeps it only if it implements StatInterface. Instance
 * methods forward to that module and return an empty IMEI or false when there is none. Because
 * statInterfaceImp is set nowhere else, an instance created before the module is registered stays
 * without one. The static helpers read device values and return an empty string, or "0", when the
 * lookup throws.
 */
package com.tencent.ysdk.module.stat;

import android.os.Build;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.apk.YybInstallUtil;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

import java.util.Map;

@YSDKSupportVersion(value = "1.0.0")
public class StatApi {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * set-up instance.
     */
    private static volatile StatApi instance = null;
    private StatInterface statInterfaceImp = null;

    private StatApi(){
    }

    public static StatApi getInstance() {
        if (instance == null) {
            synchronized (StatApi.class) {
                if (instance == null) {
                    // The module is attached to the local api before it is assigned to instance,
                    // so no thread sees an instance whose module is still unset.
                    StatApi api = new StatApi();

                    ModuleManager mgr = ModuleManager.getInstance();
                    if (null != mgr) {
                        Module module = mgr.getModule("stat");
                        if ((null != module) && (module instanceof StatInterface)) {
                            api.statInterfaceImp = (StatInterface) module;

                            Logger.log("YSDK_DOCTOR", "StatApi");
                        }
                    }

                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * Any Exception from DeviceInfo is printed and an empty string is returned, so callers get a
     * value instead of an exception.
     */
    public static String getQImei(){
        String qimei = "";
        try{
            qimei = DeviceInfo.getQimei();
        }catch(Exception e){
            e.printStackTrace();
        }
        return qimei;
    }
    public static String getSN(){
        String serial = "";
        try{
            serial = Build.SERIAL;
        }catch(Exception e){
            e.printStackTrace();
        }
        return serial;
    }


    /**
     * Both a missing module and an empty result from it, as judged by StringUtil.isEmpty, give an
     * empty string.
     */
    public String getIMEI() {
        String imei = "";
        if ((null != statInterfaceImp)) {
            imei = statInterfaceImp.getImei();
        }
        if (StringUtil.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }


    /**
     * No result is returned, and the call does nothing when no module was found.
     */
    public void reportEvent(String eventCode,
                            Map map,
                            boolean isRealTime) {

        if ((null != statInterfaceImp)) {
            statInterfaceImp.reportEvent(eventCode, map, isRealTime);
        }
    }

    /**
     * Returns false when no module was found, which EventReporter.doReport treats as a failed send
     * and reports separately.
     */
    public boolean reportEvent(String eventCode,
                               boolean isSuccess,
                               long elapse,
                               long size,
                               Map args,
                               Map extParams,
                               boolean isRealTime) {
        boolean result = false;

        if (null != statInterfaceImp) {
            result =  statInterfaceImp.reportEventForResult(eventCode,
                    isSuccess,
                    elapse,
                    size,
                    args,
                    extParams,
                    isRealTime);
        }

        return result;
    }

    /**
     * The result is "1" when getPackageInfo returns non-null and "0" otherwise. Any Throwable also
     * gives "0" and is sent to the error report.
     */
    public static String getYYBInstallState(){
        String yybState = "";
        try{
            Object yybInfo = YybInstallUtil.getPackageInfo();
            if (yybInfo == null){
                yybState = String.valueOf(0);
            } else {
                yybState = String.valueOf(1);
            }
        } catch (Throwable e){
            EventReporter.reportError(null, e);
            yybState = String.valueOf(0);
        }
        return yybState;
    }
}
