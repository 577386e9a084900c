package com.tencent.ysdk.libware.util;

/**
 * Encodes report values for a URL query (UTF-8); null becomes "".
 */
public class StringEncoder {

    public static String encode(String str) {
        // Same result as UrlUtil.encode, so a space becomes "+".
        return UrlUtil.encode(str);
    }
}
