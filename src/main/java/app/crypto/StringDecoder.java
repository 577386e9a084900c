package app.crypto;

/**
 * The code's hidden-string lookup. The hidden strings are not part of this source, so nothing is
 * decoded: decode hands back the value it is given, and each key's value is only its own name.
 */
public final class StringDecoder {
    public enum LookupKey {
        PATTERN1,
        PATTERN2;

        /**
         * A caller comparing decoded text gets just the constant's name, e.g. "PATTERN1".
         */
        public final String value = name();
    }

    public static String decode(String value) {
        return value;
    }
}
