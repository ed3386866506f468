/*
 * Holds the site's answer to a redeem request: a numeric result and the code itself, read from
 * redeem_code.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

/**
 * Answer of the site to a redeem: result 0 is a new code, 1 a code already redeemed, 2 sold out.
 */
public class Redeem {

	private int result;
	/**
	 * Null when the answer carries no redeem_code.
	 */
	private String code;

	public int getResult() {
		return result;
	}

	@XmlElement(name = "result")
	public void setResult(int result) {
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	@XmlElement(name = "redeem_code")
	public void setCode(String code) {
		this.code = code;
	}
}
