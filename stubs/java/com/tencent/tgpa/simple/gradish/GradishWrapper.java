// Stand-in for the device-id SDK: each id is derived from the device's build fields, one id
// per kind, the same on every call.
package com.tencent.tgpa.simple.gradish;

import android.os.Build;

import java.util.UUID;

public class GradishWrapper {
    private static String derive(String kind) {
        return UUID.nameUUIDFromBytes((kind + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|"
                + Build.FINGERPRINT).getBytes()).toString();
    }

    public static String getCommonUniqueID() {
        return derive("id");
    }

    public static String getCommonUniqueIDWithoutFlag() {
        return derive("id-without-flag");
    }

    public static String getCommonUniqueID2WithoutFlag() {
        return derive("id2-without-flag");
    }

    public static String getCommonUniqueIDL2() {
        return derive("id-l2");
    }
}
