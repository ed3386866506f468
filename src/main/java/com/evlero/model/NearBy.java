/*
 * Maps a search-mode string ("nearme", "zipcode" or "location") to an enum constant, and toString
 * gives that string back. newInstance matches the exact, case-sensitive text and returns null for
 * null or unknown input.
 */
package com.evlero.model;

public enum NearBy {
	ME("nearme"), ZIPCODE("zipcode"), LOCATION("location");

	private String value = null;

	NearBy(String by) {
		this.value = by;
	}

	public static NearBy newInstance(String param) {
		NearBy result = null;

		if (param == null) {
			result = null;
		} else if (param.equals(ME.toString())) {
			result = ME;
		} else if (param.equals(ZIPCODE.toString())) {
			result = ZIPCODE;
		} else if (param.equals(LOCATION.toString())) {
			result = LOCATION;
		}

		return result;
	}

	public String toString() {
		return value;
	}
}
