/*
 * Holds process-wide mutable pay settings. The selector answer and the init.txt switch set them at
 * run time, and QzPay reads them when it charges.
 */
package com.qz.pay;

import java.util.ArrayList;

public class PayConfig {
	// 计费SDK名称
	public static String PayModeAName = "yd";
	public static String PayModeBName = "lt";
	public static String PayModeCName = "qpay";
	// 所有可用的计费SDK, 以"|"分隔
	public static String defaultType = PayModeAName + "|" + PayModeBName
			+ "|" + PayModeCName;
	// 服务器选出的计费SDK, 依次使用
	public static ArrayList<String> PayNetTypeStr = null;
	// init.txt返回1时打开
	public static boolean ispay = false;
}
