// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine.drawing;

import com.quavonex.facescollection.library.parser.layers.LayerInfo;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.WatchSettings;

/**
 * Chooses the layers to draw: all of them normally; when dimmed only the ambient ones, and none
 * at all if the standby mode is AVOID.
 */
public class DefaultLayerFilter {

	public boolean accept(LayerInfo layer, WatchSettings settings, boolean dimmed) {
		if (!dimmed) {
			return true;
		}
		if (settings.getStandbyMode() == StandbyMode.AVOID) {
			return false;
		}
		return layer.isAmbient();
	}
}
