package com.tencent.msdk.dns.base.log;

/**
 * A place log lines are printed to.
 */
public interface ILogNode {
    /**
     * msg is already formatted; tr may be null.
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
