package com.tencent.ysdk.framework.common;

/**
 * Login platforms; the numbers are the ones sent to the servers and kept in login records.
 */
public enum ePlatform {
    None(0), QQ(1), WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        // Unknown values, such as 5, fall back to None rather than failing.
        return None;
    }
}
