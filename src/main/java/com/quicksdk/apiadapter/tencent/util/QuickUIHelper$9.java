package com.quicksdk.apiadapter.tencent.util;

/**
 * Back key of the payment close dialog, as $4.
 */
class QuickUIHelper$9 extends QuickUIHelper$4 {
}
