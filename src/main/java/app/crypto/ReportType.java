package app.crypto;

/** Report events; the name is the event name sent. */
public enum ReportType {
    /**
     * The constant's name is the event name sent, so renaming it changes the event.
     */
    VMP_DOWNLOAD_CONFIG
}
