/*
 * Holder for one payment: the order id, its order details and a count of pay attempts, read and
 * written only through getters and setters; TencentBuypropsTask reads only the order id from it.
 */
package com.quicksdk.apiadapter.tencent.payment;

import com.quicksdk.entity.OrderInfo;

public class PaymentInfo
{
	private int payTimes;// 支付次数
	private String orderId;// 订单id
	private OrderInfo orderInfo;// 购买的详细信息
	
	/** 获取订单id */
	public String getOrderId()
	{
		return orderId;
	}
	
	/** 获取订单信息 */
	public OrderInfo getOrderInfo()
	{
		return orderInfo;
	}
	
	/** 获取支付次数 */
	public int getPayTimes()
	{
		return payTimes;
	}
	
	/** 设置订单id */
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	
	/** 设置订单信息 */
	public void setOrderInfo(OrderInfo orderInfo)
	{
		this.orderInfo = orderInfo;
	}
	
	/** 设置支付次数 */
	public void setPayTimes(int payTimes)
	{
		this.payTimes = payTimes;
	}
}
