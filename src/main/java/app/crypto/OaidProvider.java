package app.crypto;

public final class OaidProvider {
    /** The OAID comes from a device-id service that is not part of this build, so there is none (null). */
    public static String getOaid() {
        // Every call gives null, so callers must accept a missing OAID.
        return null;
    }
}
