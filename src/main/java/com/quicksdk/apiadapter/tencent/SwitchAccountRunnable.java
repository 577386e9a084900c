/*
 * Builds and shows the dialog used when the launching account differs from the local one;
 * showDiffLogin posts it to the UI thread, and each button's listener gets this runnable to reach
 * the adapter.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;

class SwitchAccountRunnable implements Runnable {
    
    final UserAdapter adapter;
    private final Activity activity;

    SwitchAccountRunnable(UserAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new LocalAccountListener(this));
        builder.setNeutralButton("拉起账号", new PullAccountListener(this));
        builder.show();
    }
}
