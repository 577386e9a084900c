package com.tencent.ysdk.module.AntiAddiction.model;

/**
 * One anti-addiction rule to carry out: a prompt (type 1 or 2 a dialog, 3 a web page at url);
 * modal 1 logs the user out when the prompt closes. ret 0 means the rule is valid.
 */
public class AntiAddictRet {
    /**
     * Starts at 0, the valid state, and the constructor leaves it there.
     */
    public int ret = 0;
    public int type;
    public String title;
    public String content;
    public String url;
    public int modal;
    public String ruleFamily;
    /**
     * traceId and ruleName are fixed at construction and read only through getters, unlike the
     * public prompt fields.
     */
    private final String traceId;
    private final String ruleName;

    public AntiAddictRet(int type, String title, String message, String url, int modal, String ruleFamily, String traceId, String ruleName) {
        this.type = type;
        this.title = title;
        this.content = message;
        this.url = url;
        this.modal = modal;
        this.ruleFamily = ruleFamily;
        this.traceId = traceId;
        this.ruleName = ruleName;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return ruleName;
    }
}
