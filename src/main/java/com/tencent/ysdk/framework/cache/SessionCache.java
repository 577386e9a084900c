package com.tencent.ysdk.framework.cache;

import com.tencent.ysdk.framework.task.PeriodicTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Items kept for the running session, by key. A PeriodicTask starts running on its interval when
 * put and stops when removed or replaced.
 */
public class SessionCache {
    private static volatile SessionCache instance;
    private final ConcurrentHashMap<String, CacheItem> items = new ConcurrentHashMap<>();

    public static SessionCache getInstance() {
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }

    public CacheItem get(String key) {
        return items.get(key);
    }

    public void put(CacheItem item) {
        // The item previously under this key is stopped first. Putting the same task again
        // therefore stops and restarts it, which resets its delay.
        stop(items.put(item.getKey(), item));
        if (item instanceof PeriodicTask) {
            ((PeriodicTask) item).start();
        }
    }

    public void remove(String key) {
        // A missing key gives null, which stop ignores.
        stop(items.remove(key));
    }

    private static void stop(CacheItem item) {
        if (item instanceof PeriodicTask) {
            ((PeriodicTask) item).stop();
        }
    }
}
