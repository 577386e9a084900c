package com.tencent.ysdk.module.stat.event;

/**
 * The kind of page an event happened on, sent as "page_type".
 */
public enum StatPage {
    /**
     * The sent text is the value, so renaming the constant leaves reports unchanged.
     */
    PopWindow("pop_window");

    private final String value;

    StatPage(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
