package com.tencent.ysdk.module.stat.event;

/**
 * The user action an event records, sent as "event_type".
 */
public enum StatAction {
    /**
     * The string values are what gets sent, so renaming a constant changes nothing on the wire.
     */
    Show("show"),
    Click("click");

    private final String value;

    StatAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
