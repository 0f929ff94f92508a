// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine.drawing;

import android.graphics.Canvas;

import com.quavonex.facescollection.library.parser.layers.LayerInfo;

/**
 * Called after each drawn layer; layerIndex is the layer's place in layers.json and
 * indicators the number of layers there.
 */
public interface LayerDrawListener {

	void drawLayer(LayerInfo layer, Canvas canvas, boolean isCached, boolean isAmbientMode, int layerIndex, int indicators);
}
