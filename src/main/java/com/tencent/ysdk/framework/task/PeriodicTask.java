package com.tencent.ysdk.framework.task;

import com.tencent.ysdk.framework.cache.CacheItem;
import com.tencent.ysdk.libware.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Work repeated on a background thread, first after getDelay() and then every getInterval(), both
 * in minutes. It is a CacheItem keyed by its name: SessionCache.put starts it and remove stops it.
 */
public abstract class PeriodicTask extends CacheItem {
    /**
     * One thread serves every task, so a slow execute delays all the others.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "YSDK_PeriodicTask");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> future;

    public PeriodicTask(String name) {
        super(name);
    }

    public abstract int getInterval();

    protected abstract int getDelay();

    public abstract void execute();

    public synchronized void start() {
        // A second start while a task is running changes nothing.
        if (future != null) {
            return;
        }
        // getInterval() must be above 0 or scheduling throws. For example, a delay of 1 and an
        // interval of 5 run at minutes 1, 6 and 11.
        future = SCHEDULER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // An exception would cancel every later run, so it is only logged.
                try {
                    execute();
                } catch (Throwable e) {
                    Logger.error("YSDK_TASK", getKey() + " failed: " + e);
                }
            }
        }, getDelay(), getInterval(), TimeUnit.MINUTES);
    }

    public synchronized void stop() {
        if (future != null) {
            // false lets a run already in progress finish; no further runs start.
            future.cancel(false);
            future = null;
        }
    }
}
