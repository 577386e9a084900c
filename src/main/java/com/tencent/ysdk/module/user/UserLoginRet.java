package com.tencent.ysdk.module.user;

/**
 * A login result or stored login record. flag 0 means logged in; a new record starts at -1, so an
 * empty record is not taken for a login.
 */
public class UserLoginRet {
    public int ret = 0;
    public int flag = -1;
    public int platform = 0;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    /**
     * Only this package can set the tokens; outside it they are read through the getters.
     */
    String accessToken = "";
    String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    /**
     * Copies every field, tokens included; a new field needs its own line here.
     */
    void copyTo(UserLoginRet other) {
        other.ret = ret;
        other.flag = flag;
        other.platform = platform;
        other.msg = msg;
        other.open_id = open_id;
        other.pf = pf;
        other.pf_key = pf_key;
        other.accessToken = accessToken;
        other.payToken = payToken;
    }
}
