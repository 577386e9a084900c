package com.tencent.ysdk.libware.util;

public class ConvertUtil {

    /**
     * Gives def for null, empty or non-numeric input.
     */
    public static int toInt(String str, int def) {
        if (str == null) {
            return def;
        }
        try {
            // Surrounding whitespace is ignored, e.g. " 42 " gives 42, while "" still gives def.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
