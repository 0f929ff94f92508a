// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine.drawing;

/**
 * Called by a DrawTask on the main thread on each tick.
 */
public interface TickListener {

	void onTimeTick();
}
