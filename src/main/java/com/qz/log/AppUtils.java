/*
 * Gives one shared helper per process that reads SIM, device and Wi-Fi identifiers through the
 * Context kept when it was first built. Its public pro field is written by GetAppInfo, so every
 * holder of the instance sees the same product number.
 */
package com.qz.log;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class AppUtils {
	// 产品号, 由GetAppInfo从配置中读出
	public String pro;

	private static AppUtils mAppUtils;
	private Context mContext;

	private AppUtils(final Context context) {
		mContext = context;
	}

	/**
	 * Builds the instance lazily. Later calls return the same object whatever context they pass,
	 * so the first context is the one all queries use.
	 */
	public static AppUtils getInstance(final Context context) {
		if (mAppUtils == null) {
			mAppUtils = new AppUtils(context);
		}
		return mAppUtils;
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 获取运营商: 移动"YD", 联通"LT", 电信"DX", 无卡或未知时为null
	public String getPhoneUseMobileType() {
		// The equals calls are made on the literals, so an empty or null operator code falls
		// through to null. For example, "46001" gives "LT" and "46002" gives "YD".
		String iNumeric = getTelephonyManager().getSimOperator();
		if ("46000".equals(iNumeric) || "46002".equals(iNumeric)
				|| "46007".equals(iNumeric)) {
			return "YD";
		} else if ("46001".equals(iNumeric)) {
			return "LT";
		} else if ("46003".equals(iNumeric)) {
			return "DX";
		}
		return null;
	}

	public String getImeiNum() {
		return getTelephonyManager().getDeviceId();
	}

	public String getImsiNum() {
		return getTelephonyManager().getSubscriberId();
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
