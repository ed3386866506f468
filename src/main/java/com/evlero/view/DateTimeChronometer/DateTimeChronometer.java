/*
 * Keeps a count of seconds and drives it with a Handler on the main looper. start shows the
 * current value and schedules tick. Each tick steps the count and calls show, which reports to the
 * listener and schedules the next tick unless a decreasing count has reached zero. The getters
 * split the count into days, hours, minutes and seconds for the listener, and detaching from the
 * window drops the pending tick.
 */
package com.evlero.view.DateTimeChronometer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView holding a count of seconds that moves by one each second once started (down when
 * setDecrease(true), else up). The listener gets the value as days, hours, minutes and seconds on
 * every tick, and onFinish when a decreasing count reaches zero; the count then stops.
 */
public class DateTimeChronometer extends TextView {
	private long value;
	// uptime of the next tick: each tick is set one second after the last one's mark, so a late
	// tick does not make the count fall behind
	private long next;
	private boolean decrease;
	private onTimerChange listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable tick = new Runnable() {
		public void run() {
			value += decrease ? -1 : 1;
			show();
		}
	};

	public DateTimeChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * seconds is the starting count; a negative one (a deal already ended) counts as zero. The
	 * caller passes 96 as the second value, which no caller explains and nothing here reads.
	 */
	public void setInitialValue(long seconds, int limit) {
		this.value = seconds < 0 ? 0 : seconds;
	}

	public void setDecrease(boolean decrease) {
		this.decrease = decrease;
	}

	public void setOnTimerChangeListener(onTimerChange listener) {
		this.listener = listener;
	}

	/**
	 * The listener gets the starting value at once, then one tick a second.
	 */
	public void start() {
		// Drops any pending tick, so calling start twice does not run two chains of ticks at
		// double speed.
		handler.removeCallbacks(tick);
		next = SystemClock.uptimeMillis();
		show();
	}

	/** The count stops when its screen goes away. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tick);
	}

	private void show() {
		if (listener != null)
			listener.onChange(getDays(), getHours(), getMinutes(), getSeconds());

		// At zero no further tick is posted, so the count stays put; a start at zero reports 0 and
		// finishes at once.
		if (decrease && value <= 0) {
			if (listener != null)
				listener.onFinish();
		} else {
			next += 1000;
			handler.postAtTime(tick, next);
		}
	}

	/**
	 * For example, 3662 seconds gives 0 days, 1 hour (3662 / 3600), 1 minute (62 / 60) and 2
	 * seconds (3662 % 60).
	 */
	public long getDays() {
		return value / 86400;
	}

	public long getHours() {
		return (value % 86400) / 3600;
	}

	public long getMinutes() {
		return (value % 3600) / 60;
	}

	public long getSeconds() {
		return value % 60;
	}
}
