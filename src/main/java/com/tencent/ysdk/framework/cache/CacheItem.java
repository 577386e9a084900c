package com.tencent.ysdk.framework.cache;

/**
 * Something kept in the SessionCache under its key.
 */
public class CacheItem {
    /**
     * Items are matched by key alone; a second put with the same key replaces the first.
     */
    private final String key;

    public CacheItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
