package com.tencent.msdk.dns.base.executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    /**
     * Runs resolver tasks side by side, so one slow resolver doesn't hold up the others.
     */
    public static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "httpdns-worker");
        // Daemon threads do not keep the process alive on their own.
        t.setDaemon(true);
        return t;
    });

    /**
     * Runs tasks one at a time on a single thread.
     */
    public static final Scheduler scheduler = new Scheduler();

    public static final class Scheduler {
        private final Handler handler;

        private Scheduler() {
            HandlerThread thread = new HandlerThread("httpdns-scheduler");
            // A daemon thread, so a pending task does not hold the process open.
            thread.setDaemon(true);
            thread.start();
            // Every post goes to this one looper, so tasks run in order and never overlap.
            handler = new Handler(thread.getLooper());
        }

        public void execute(Runnable task) {
            handler.post(task);
        }

        public void schedule(Runnable task, long delayMs) {
            handler.postDelayed(task, delayMs);
        }

        /**
         * Drops the task if it has not run yet.
         */
        public void cancel(Runnable task) {
            // Matches by instance, so pass the same Runnable that was scheduled. A task that is
            // already running finishes.
            handler.removeCallbacks(task);
        }
    }
}
