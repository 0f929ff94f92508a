/*
 * Draws a watch face onto this view's own surface. redraw locks the holder's canvas, marks a
 * drawing pass and sends draw on to the FaceDrawer, together with the layout, settings and dimmed
 * flag the owner has set. The surface callbacks track whether a surface exists, and a redraw asked
 * for before then is recorded and run from surfaceCreated. Nothing is painted until drawer, config
 * and settings are all set.
 */
package com.quavonex.facescollection.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavonex.weather.WatchSettings;
import com.quavonex.facescollection.library.data.LayoutConfig;
import com.quavonex.facescollection.library.engine.FaceDrawer;

public class FaceWidget extends SurfaceView implements SurfaceHolder.Callback {
	
	private WatchSettings settings;
	private LayoutConfig config;
	private boolean dimmed = false;
	/**
	 * True only while redraw is calling this.draw, which is what lets the draw override proceed.
	 */
	private boolean redrawing = false;
	private boolean surfaceReady = false;
	/**
	 * Set when redraw finds no surface; surfaceCreated checks it to run the postponed draw.
	 */
	private boolean pendingDraw = false;
	
	private FaceDrawer drawer;
	
	public FaceWidget(Context context) {
		this(context, null);
	}
	public FaceWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FaceWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	public void redraw() {
		// Without a surface the draw is deferred until surfaceCreated
		if (!surfaceReady) {
			pendingDraw = true;
			return;
		}
		
		SurfaceHolder holder = getHolder();
		Canvas canvas = null;
		try {
			// lockCanvas can return null, so draw skips a null canvas and the finally block posts
			// only a canvas that was actually locked.
			canvas = holder.lockCanvas();
			redrawing = true;
			this.draw(canvas); 	
			redrawing = false;
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}		
	}
	
	public void setSettings(WatchSettings settings) {
		this.settings = settings;
	}
	public void setConfig(LayoutConfig config) {
		this.config = config;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing is only allowed from redraw(), on the surface's locked canvas
		if (!redrawing) {
			throw new RuntimeException("not in redraw");
		}
		if (drawer != null && config != null && settings != null && canvas != null) {
			drawer.draw(config, canvas, settings, dimmed);
		}
	}

	public FaceDrawer getDrawer() {
		return drawer;
	}
	public void setDrawer(FaceDrawer drawer) {
		this.drawer = drawer;
		invalidate();
	}
	/**
	 * Only stored; the new flag shows on the next redraw, which this method does not trigger.
	 */
	public void setNewDimmedStatus(boolean isInAmbientMode) {
		this.dimmed = isInAmbientMode;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (pendingDraw) {
			redraw();
		}
	}	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// From here on redraw defers again until a new surface is created.
		surfaceReady = false;
	}

}
