/*
 * A null-safe emptiness check; a string of only spaces is not empty.
 */
package com.tencent.ysdk.libware.util;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
