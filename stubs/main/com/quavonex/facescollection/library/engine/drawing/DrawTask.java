// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine.drawing;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks the listener on the main thread every second, or every minute in ambient mode, from
 * start() until cancel(). Ticks fall on the full second or minute.
 */
public class DrawTask {

	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long interval;
	private final TickListener tickListener;
	private boolean started = false;
	private boolean cancelled = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			tickListener.onTimeTick();
			scheduleNext();
		}
	};

	public DrawTask(boolean ambient, TickListener tickListener) {
		this.interval = ambient ? MINUTE : SECOND;
		this.tickListener = tickListener;
	}

	/**
	 * The first tick comes at the next full second (minute); a second call does nothing.
	 */
	public void start() {
		if (started || cancelled) {
			return;
		}
		started = true;
		scheduleNext();
	}

	public void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}

	private void scheduleNext() {
		long now = System.currentTimeMillis();
		handler.postDelayed(tick, interval - (now % interval));
	}
}
