package com.tencent.ysdk.module.user;

/**
 * The result of a relation (user info) query: ret/flag 0 on success, with the account's open id and
 * nick name.
 */
public class UserRelationRet {
    public int ret = 0;
    /**
     * Starts at -1, so a result that was never filled in is not taken for a success.
     */
    public int flag = -1;
    public int platform = 0;
    public String msg = "";
    public String open_id = "";
    public String nick_name = "";

    @Override
    public String toString() {
        return "UserRelationRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", msg=" + msg
                + ", open_id=" + open_id + ", nick_name=" + nick_name + "}";
    }
}
