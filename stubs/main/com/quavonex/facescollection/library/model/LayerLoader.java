// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavonex.facescollection.library.parser.layers.LayerInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the bitmap of each image layer, decoded once from the unpacked face folder.
 */
public class LayerLoader {

	private final Map<LayerInfo, Bitmap> bitmaps;

	private LayerLoader(Map<LayerInfo, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	/**
	 * Decodes every image layer's file; an image that cannot be decoded throws IOException.
	 */
	public static LayerLoader create(File dir, LayerInfo[] layers) throws IOException {
		Map<LayerInfo, Bitmap> bitmaps = new HashMap<LayerInfo, Bitmap>();
		for (LayerInfo layer : layers) {
			if (!LayerInfo.TYPE_IMAGE.equals(layer.getType())) {
				continue;
			}
			File file = new File(dir, layer.getImage());
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				throw new IOException("Cannot decode layer image: " + file);
			}
			bitmaps.put(layer, bitmap);
		}
		return new LayerLoader(bitmaps);
	}

	/**
	 * The layer's bitmap, or null for a layer that is not an image.
	 */
	public Bitmap getBitmap(LayerInfo layer) {
		return bitmaps.get(layer);
	}
}
