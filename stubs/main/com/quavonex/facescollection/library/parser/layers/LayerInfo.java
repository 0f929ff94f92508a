// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.parser.layers;

/**
 * One layer of layers.json, for example
 * {"type": "image", "image": "background.png", "x": 0, "y": 0, "ambient": false}.
 * Filled in by Gson from the field names.
 */
public class LayerInfo {

	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_DIGITAL_TIME = "digital_time";

	private String type;
	// Image file inside the unpacked face folder; image layers only
	private String image;
	// Image layers: top-left corner; digital_time: centre of the text's baseline
	private float x;
	private float y;
	// Drawn in ambient (dimmed) mode too
	private boolean ambient;

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isAmbient() {
		return ambient;
	}

	@Override
	public String toString() {
		return "LayerInfo{type=" + type + ", image=" + image + ", x=" + x + ", y=" + y + ", ambient=" + ambient + "}";
	}
}
