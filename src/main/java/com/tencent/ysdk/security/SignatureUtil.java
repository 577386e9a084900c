package com.tencent.ysdk.security;

import java.security.MessageDigest;

/**
 * Signs the common request parameters.
 */
public class SignatureUtil {

    /**
     * Lower-case hex MD5 of appId, openId, version and the millisecond timestamp joined by '&'; a
     * null openId counts as "".
     */
    public static String sign(String timestampMs, String appId, String openId, String version) throws Exception {
        // For example, appId 1, openId null, version 2 and timestamp 1000 sign the text
        // "1&&2&1000".
        String plain = appId + "&" + (openId == null ? "" : openId) + "&" + version + "&" + timestampMs;
        byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask keeps the byte non-negative, and %02x pads to two digits, so 0x0a gives
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
