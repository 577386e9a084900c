/*
 * Shows a long toast with a fixed message on the adapter's activity; showToastTips posts it to the
 * UI thread.
 */
package com.quicksdk.apiadapter.tencent;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final UserAdapter adapter;
    private final String message;

    ToastRunnable(UserAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(adapter.activity, message, Toast.LENGTH_LONG).show();
    }
}
