package com.quicksdk.apiadapter.tencent.util;

/**
 * Back key of the coin refresh dialog, as $4.
 */
class QuickUIHelper$13 extends QuickUIHelper$4 {
}
