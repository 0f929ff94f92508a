// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quavonex.facescollection.library.data.LayoutConfig;
import com.quavonex.facescollection.library.engine.drawing.DefaultLayerFilter;
import com.quavonex.facescollection.library.engine.drawing.DrawTask;
import com.quavonex.facescollection.library.engine.drawing.LayerDrawListener;
import com.quavonex.facescollection.library.engine.drawing.TickListener;
import com.quavonex.facescollection.library.model.LayerLoader;
import com.quavonex.facescollection.library.parser.layers.LayerInfo;
import com.quavonex.weather.HoursFormat;
import com.quavonex.weather.WatchSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws a face's layers in the order of layers.json: image layers as their bitmap, a
 * digital_time layer as the config's time. Other layer types draw nothing.
 */
public class FaceDrawer {

	private static final float TIME_TEXT_SIZE = 64f;

	private final LayerInfo[] layers;
	private final LayerLoader layerLoader;
	private final Paint bitmapPaint;
	private final Paint timePaint;

	private LayerDrawListener layerDrawListener;
	private DefaultLayerFilter layerFilter;

	/**
	 * The context is not needed by this stand-in.
	 */
	public FaceDrawer(LayerInfo[] layers, LayerLoader layerLoader, Context context) {
		this.layers = layers;
		this.layerLoader = layerLoader;

		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);

		timePaint = new Paint();
		timePaint.setAntiAlias(true);
		timePaint.setColor(Color.WHITE);
		timePaint.setTextSize(TIME_TEXT_SIZE);
		timePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLayerDrawListener(LayerDrawListener layerDrawListener) {
		this.layerDrawListener = layerDrawListener;
	}

	/**
	 * Without a filter every layer is drawn.
	 */
	public void setLayerFilter(DefaultLayerFilter layerFilter) {
		this.layerFilter = layerFilter;
	}

	/**
	 * Clears the canvas to black, then draws each layer the filter lets through and tells the
	 * listener after each one.
	 */
	public void draw(LayoutConfig config, Canvas canvas, WatchSettings settings, boolean dimmed) {
		// The surface keeps the last frame, so start from black
		canvas.drawColor(Color.BLACK);

		for (int i = 0; i < layers.length; i++) {
			LayerInfo layer = layers[i];
			if (layerFilter != null && !layerFilter.accept(layer, settings, dimmed)) {
				continue;
			}
			if (LayerInfo.TYPE_IMAGE.equals(layer.getType())) {
				Bitmap bitmap = layerLoader.getBitmap(layer);
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, layer.getX(), layer.getY(), bitmapPaint);
				}
			} else if (LayerInfo.TYPE_DIGITAL_TIME.equals(layer.getType())) {
				canvas.drawText(formatTime(config.getTime(), settings), layer.getX(), layer.getY(), timePaint);
			}
			if (layerDrawListener != null) {
				layerDrawListener.drawLayer(layer, canvas, false, dimmed, i, layers.length);
			}
		}
	}

	/**
	 * The settings are not used by this stand-in's task.
	 */
	public DrawTask createDrawTask(boolean ambient, WatchSettings settings, TickListener tickListener) {
		return new DrawTask(ambient, tickListener);
	}

	/**
	 * "HH:mm" for the 24 hours format, "hh:mm" for 12 hours, in the current time zone.
	 */
	static String formatTime(long time, WatchSettings settings) {
		String pattern = settings.getHoursFormat() == HoursFormat.TWELVE ? "hh:mm" : "HH:mm";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
