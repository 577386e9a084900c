package com.quicksdk.apiadapter.tencent;

/**
 * Message codes shared by the pay tasks, the pay callback and PayAdapter's handler.
 */
public class TencentConstants {
	/** Message what: balance query result. */
	public static final int WHAT_QUERY = 10;
	/** Message what: coin purchase (recharge) result. */
	public static final int WHAT_BUYCOINS = 11;
	/** Message what: goods purchase result. */
	public static final int WHAT_BUYGOODS = 12;

	/**
	 * Result codes 21-24 stay apart from the what codes (10-12). The type codes reuse 10 and 11,
	 * so never compare a type with a what.
	 */
	public static final int RESULT_SUCCESS = 21;
	public static final int RESULT_CANCEL = 22;
	public static final int RESULT_FAILED = 23;
	public static final int RESULT_NET_ERR = 24;

	/** Query before paying: shows the query dialog. */
	public static final int TYPE_PREPAY = 10;
	/** Query after buying coins: buys the goods or asks for a refresh. */
	public static final int TYPE_AFTERPAY = 11;
}
