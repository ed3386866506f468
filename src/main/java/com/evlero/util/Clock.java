/*
 * Holds a time of day set by setTime and renders it for display; the values are stored as given.
 */
package com.evlero.util;

/**
 * A time of day. toString writes it as hours and two-digit minutes, e.g. 9 and 30 give "9:30".
 */
public class Clock {
	private int hour;
	private int minute;

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public String toString() {
		return hour + ":" + (minute < 10 ? "0" : "") + minute;
	}
}
