package com.qz.pay;

/**
 * Receives the result of QzPay.Pay.
 */
public interface IPayListener {
	/**
	 * Pay calls exactly one of these for each billing result.
	 */
	void paySuccess(PayBean pl);

	void payError(PayBean pl, String error);
}
