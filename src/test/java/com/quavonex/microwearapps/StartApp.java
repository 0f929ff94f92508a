/*
 * Two entry points run with native graphics: one renders the settings screen to a PNG and then
 * fires the weather alarm, printing each data item that changed; the other draws the watch face
 * onto a bitmap and writes it to a PNG. fireUpdaterAlarm serves a fixed Paris place through
 * WeatherServiceStandIn and ShadowGeocoderStandIn, fires the next scheduled alarm, builds the
 * service its intent names and waits for its battery item.
 */
package com.quavonex.microwearapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.stubs.ShadowGeocoderStandIn;
import com.quavonex.stubs.WeatherServiceStandIn;
import com.quavonex.stubs.WeatherServiceStandIn.Sky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start under Robolectric, its host here: run by the README's start command, not by the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Two levels below the content view, the root of the settings layout.
		View screen = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		System.out.println("Settings screen: " + render(screen, "settings.png"));
		fireUpdaterAlarm(activity);
	}

	/** Fires the alarm the settings screen set, with the weather service stand-in and a fixed place. */
	static void fireUpdaterAlarm(MainActivity activity) throws Exception {
		// The place is registered with the geocoder and stored as the fixed location, so the
		// service needs no location fix.
		ShadowGeocoderStandIn.addPlace("Paris", 48.86, 2.35);
		new SettingsStore(activity).saveFixedLocation(48.86, 2.35);
		// A sticky battery intent at 80 of 100, so the service can read a level of 0.8.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		GoogleApiClient watch = new GoogleApiClient.Builder(activity).addApi(Wearable.API).build();
		watch.blockingConnect();
		// A snapshot of the items before the run, so only new or changed paths are printed
		// afterwards.
		Map<String, byte[]> before = items(watch);
		try (WeatherServiceStandIn weather = new WeatherServiceStandIn()) {
			// Paris with its current sky, temperature, humidity and pressure, sun times in its
			// zone and three daily forecasts.
			weather.place("Paris", "615702", 48.86, 2.35).now(Sky.FEW_CLOUDS, 18, 65, 1013)
					.sun("07:40", "20:15", "Europe/Paris").day(Sky.CLEAR, 11, 21).day(Sky.RAIN, 10, 16).day(Sky.CLEAR, 9, 19);
			weather.start();
			ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
			// Firing the alarm starts a service; its class is taken from the started intent and
			// run through create and startCommand.
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			Intent started = shadowOf(activity.getApplication()).getNextStartedService();
			Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
					.create().startCommand(0, 1);
			// Polls every 50 ms, for at most 20 s, until a /phoneBattery item exists.
			for (long end = System.currentTimeMillis() + 20000; !items(watch).containsKey("/phoneBattery")
					&& System.currentTimeMillis() < end; ) {
				Thread.sleep(50);
			}
		}
		for (Map.Entry<String, byte[]> item : items(watch).entrySet()) {
			// A path missing from the snapshot gives null here, which never equals the new bytes,
			// so new items are printed too.
			if (!Arrays.equals(item.getValue(), before.get(item.getKey()))) {
				System.out.println("Data item " + item.getKey() + ": " + DataMap.fromByteArray(item.getValue()));
			}
		}
	}

	static Map<String, byte[]> items(GoogleApiClient client) {
		Map<String, byte[]> items = new LinkedHashMap<>();
		DataItemBuffer buffer = Wearable.DataApi.getDataItems(client).await();
		for (int i = 0; i < buffer.getCount(); i++) {
			DataItem item = buffer.get(i);
			// Keyed by path in buffer order; a later item with the same path replaces an earlier
			// one.
			items.put(item.getUri().getPath(), item.getData());
		}
		return items;
	}

	@Test
	public void startWatchface() throws Exception {
		BaseWatchface face = Robolectric.buildActivity(BaseWatchface.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(face.faceWidget).getFakeSurfaceHolder();
		// The fake holder does not announce the surface itself, so every registered callback is
		// told here.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The surface gives no canvas here, so the face's drawer draws on a bitmap
		Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		face.faceWidget.getDrawer().draw(face.watchfaceData, new Canvas(bitmap), face.settings, false);
		System.out.println("Watch face: " + write(bitmap, "watchface.png"));
	}

	static String render(View view, String name) throws Exception {
		// Exactly 1080 px wide and unbounded in height, so the whole scrolling content is measured
		// and drawn.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White underneath so transparent parts of the view come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return write(bitmap, name);
	}

	static String write(Bitmap bitmap, String name) throws Exception {
		// Relative to the working directory; the target folder must already exist.
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
