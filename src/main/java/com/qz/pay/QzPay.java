/*
 * Keeps a fixed table of three pay points and charges one through GameInterface.doBilling. The
 * outcome goes to the caller's IPayListener, and then a pay log is sent through SDKCotorl. The pay
 * SDK is initialized in the constructor only while SDKCotorl.INIT_SDK is set.
 */
package com.qz.pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.qz.log.SDKCotorl;

/**
 * Holds the game's pay points and charges them through the billing SDK.
 */
public class QzPay {
	private Activity mActivity;
	private PayBean[] mPayBeans = { new PayBean(1, 2, "新手礼包", "001"),
			new PayBean(2, 4, "金币", "002"), new PayBean(3, 6, "复活", "003") };

	public QzPay(final Activity activity) {
		mActivity = activity;
		if (SDKCotorl.INIT_SDK) {
			SDKCotorl.getInstance(activity).InitPAYSDK();
		}
	}

	/**
	 * Linear search by id. An unknown id returns null, and Pay dereferences its bean at once, so
	 * callers must check the result.
	 */
	public PayBean getPayBeanByPayID(final int payID) {
		for (PayBean bean : mPayBeans) {
			if (bean.getPayID() == payID) {
				return bean;
			}
		}
		return null;
	}

	// 使用服务器选出的第一个计费SDK, 没有时用默认的; 计费都经由GameInterface
	public void Pay(final PayBean bean, final IPayListener listener) {
		// The chosen name only labels the log; charging always goes through GameInterface. A list
		// of ["lt","qpay"] logs "lt", while a null or empty list logs "yd".
		final String sdktype = PayConfig.PayNetTypeStr == null
				|| PayConfig.PayNetTypeStr.isEmpty() ? PayConfig.PayModeAName
				: PayConfig.PayNetTypeStr.get(0);
		GameInterface.doBilling(mActivity, bean.getCode(),
				new GameInterface.IPayCallback() {
					@Override
					public void onResult(boolean paid, String billingIndex,
							String message) {
						if (paid) {
							listener.paySuccess(bean);
						} else {
							listener.payError(bean, message);
						}
						// Runs after the listener, with the price converted to text; pay point 2
						// logs "4".
						SDKCotorl.getInstance(mActivity).sendPaySdkLog(paid,
								message, sdktype,
								String.valueOf(bean.getPrice()));
					}
				});
	}

	public void payOnPause() {
	}

	public void payOnResume() {
	}

	public void payOnDestroy() {
	}
}
