/*
 * Vibration settings, each paired with its cycle count: 0, 3, 6 or 9.
 */
package com.quavonex.vibration;

public enum VibrationCycles {
	OFF(0), THREE_CYCLES(3), SIX_CYCLES(6), NINE_CYCLES(9);
	private final int cycleCount;
	VibrationCycles(final int cycleCount) {
		this.cycleCount = cycleCount;
	}
	public int getCycleCount() {
		return cycleCount;
	}
}
