/*
 * Callbacks that a DateTimeChronometer calls from show, once per displayed value and once at the
 * end.
 */
package com.evlero.view.DateTimeChronometer;

/**
 * Listener of a DateTimeChronometer: onChange runs each second with the value split into units,
 * onFinish once when a decreasing count reaches zero.
 */
public interface onTimerChange {
	public void onChange(long days, long hours, long minutes, long second);

	public void onFinish();
}
