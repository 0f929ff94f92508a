// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.engine;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavonex.facescollection.library.parser.layers.LayerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for a face: copy the packed face out of assets, unpack it, read its layers.
 */
public final class WatchfaceFiles {

	private WatchfaceFiles() { }

	/**
	 * Copies the stream into the file, replacing it; closes the stream.
	 */
	public static void copy(InputStream in, File dest) throws IOException {
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Unpacks the zip into dir. The filter gets (dir, entry name); null unpacks every entry.
	 */
	public static void unzip(File zip, FilenameFilter filter, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String name = entry.getName();
				if (filter != null && !filter.accept(dir, name)) {
					continue;
				}
				File target = new File(dir, name);
				if (entry.isDirectory()) {
					mkdirs(target);
					continue;
				}
				mkdirs(target.getParentFile());
				OutputStream out = new FileOutputStream(target);
				try {
					copyStream(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Deletes the file, or the folder with everything in it; a missing file is left alone.
	 */
	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * Reads layers.json: an array of layer objects. A missing file, broken JSON or a layer
	 * without a type (or an image layer without an image) throws IOException.
	 */
	public static LayerInfo[] readLayers(File file) throws IOException {
		LayerInfo[] layers;
		Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		try {
			layers = new Gson().fromJson(reader, LayerInfo[].class);
		} catch (JsonParseException e) {
			throw new IOException("Broken layers file: " + file, e);
		} finally {
			reader.close();
		}
		if (layers == null) {
			throw new IOException("Empty layers file: " + file);
		}
		for (int i = 0; i < layers.length; i++) {
			LayerInfo layer = layers[i];
			if (layer == null || layer.getType() == null) {
				throw new IOException("Layer " + i + " has no type: " + file);
			}
			if (LayerInfo.TYPE_IMAGE.equals(layer.getType()) && layer.getImage() == null) {
				throw new IOException("Image layer " + i + " has no image: " + file);
			}
		}
		return layers;
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	private static void mkdirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create folder: " + dir);
		}
	}
}
