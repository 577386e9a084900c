package com.tencent.ysdk.module.pay;

/**
 * One item of a goods purchase.
 */
public class PayItem {
}
