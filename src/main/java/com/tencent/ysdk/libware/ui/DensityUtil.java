package com.tencent.ysdk.libware.ui;

import android.content.Context;

public class DensityUtil {
    /** Pixels for a dp value at the screen's density, e.g. 92 dp at density 2.0 is 184 px. */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 1 dp at density 1.5 is 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
