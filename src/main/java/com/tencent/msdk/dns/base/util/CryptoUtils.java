package com.tencent.msdk.dns.base.util;

import java.nio.charset.StandardCharsets;

/**
 * The HTTP DNS request cipher: the UTF-8 text XORed byte by byte with the key (repeated) and
 * written as lowercase hex, so it can go into a URL as it is. The answer comes back the same way.
 */
public final class CryptoUtils {

    public static String encrypt(String text, String key) {
        // Encrypts the UTF-8 bytes; encoding the result as hex doubles its length.
        final byte[] data = xor(text.getBytes(StandardCharsets.UTF_8), key);
        final StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The masks take each nibble of the byte, so a negative byte such as 0xA3 gives "a3"
            // and not a sign-extended value.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * @return the plain text; "" for no text
     * @throws IllegalArgumentException when the text is not hex
     */
    public static String decrypt(String hex, String key) {
        if (null == hex) return "";
        hex = hex.trim();
        // Each byte needs two hex digits, so odd-length text is rejected before decoding.
        if (0 != hex.length() % 2) throw new IllegalArgumentException("Odd hex length");

        final byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit returns -1 for a non-hex character, and either position then makes b
            // negative, e.g. "g1" gives -16 | 1.
            final int b = Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16);
            if (0 > b) throw new IllegalArgumentException("Not hex");
            data[i] = (byte) b;
        }
        return new String(xor(data, key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        // Works in place on data. With an empty key, non-empty data throws ArithmeticException
        // (modulo zero).
        final byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
