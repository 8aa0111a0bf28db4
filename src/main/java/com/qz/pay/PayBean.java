package com.qz.pay;

import java.io.Serializable;

/**
 * One pay point: its id, its price in yuan, its name and the code that the billing SDK charges.
 */
public class PayBean implements Serializable {
	/**
	 * Kept fixed so serialized beans stay readable while the fields don't change.
	 */
	private static final long serialVersionUID = 1L;

	private int payID;
	/**
	 * Sent as the price field of the pay log, as text.
	 */
	private int price;
	private String name;
	/**
	 * Passed to GameInterface.doBilling as the billing index.
	 */
	private String code;

	public PayBean(final int payID, final int price, final String name,
			final String code) {
		this.payID = payID;
		this.price = price;
		this.name = name;
		this.code = code;
	}

	public int getPayID() {
		return payID;
	}

	public int getPrice() {
		return price;
	}

	public String getCode() {
		return code;
	}
}
