/*
 * Runs the watch face activity, and in some tests the settings activity beside it, in one
 * Robolectric process, so values the settings side puts on the data layer reach the face's
 * listeners. AsyncTasks queue on a paused executor and run only when settle() drains it, followed
 * by the main looper. Drawing is checked by handing the face's drawer a Canvas subclass that
 * records each bitmap by size and place, each text as "time" and each rect's Paint. Every activity
 * started is torn down after each test.
 */
package com.quavonex.microwearapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.RadioButton;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.microwearapps.widgets.PrefWidget;
import com.quavonex.moonphase.model.MoonPhase;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.vibration.VibrationCycles;
import com.quavonex.weather.HoursFormat;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.TempFormat;
import com.quavonex.weather.WatchSettings;
import com.quavonex.weather.WeatherForecastBuilder;
import com.quavonex.weather.WeatherIcon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The watch face with the settings screen as its phone. The app's classes are instrumented so that
 * their clock is Robolectric's, which starts at 100 ms past 1970.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quavonex")
public class BaseWatchfaceTest {

	/**
	 * AsyncTasks wait here instead of running, so a test decides when loaders and the results they
	 * post run; start() installs it before each activity is built.
	 */
	private final PausedExecutorService loaders = new PausedExecutorService();
	/**
	 * Every controller start() builds, torn down in closeAll so no receivers or timers keep
	 * running into the next test; a test that destroys its own controller must take it out of this
	 * list.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@After
	public void closeAll() {
		for (ActivityController<?> c : started) {
			// Pause, stop and destroy follow the lifecycle order from the resumed state setup()
			// leaves.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void startsUnpacksAndDrawsItsLayersWithTheOverlayLast() {
		BaseWatchface face = start(BaseWatchface.class).get();

		// Starting unpacks the face's files into a per-package folder under the files directory;
		// mark.png there shows the unpack ran.
		assertTrue(new File(face.getFilesDir(), "wfdir_" + face.getPackageName() + "/mark.png").exists());
		List<Object> drawn = draw(face, false);
		// Expected order: the 320x320 background at the origin, a 24x24 image at 148,14, then the
		// time text; the fourth and last call is a rect whose Paint is the overlay.
		assertEquals(List.of("320x320 at 0,0", "24x24 at 148,14", "time"), drawn.subList(0, 3));
		assertEquals(4, drawn.size());
		assertTrue(drawn.get(3) instanceof Paint);
	}

	@Test
	public void secondTicksAndBatteryBroadcastsUpdateTheFaceData() {
		BaseWatchface face = start(BaseWatchface.class).get();

		// Robolectric's clock moves from 100 ms to 1100 ms; the face is expected to hold 1000, a
		// whole second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Level 45 on a scale of 100 is expected as the fraction 0.45.
		face.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
		settle();

		assertEquals(1000, face.watchfaceData.getTime());
		assertEquals(0.45f, face.watchfaceData.getBatteryLevel(), 1e-6f);
	}

	@Test
	public void whatThePhonePutsReachesTheFace() {
		// The phone side is started first; what it puts through its api client is expected to
		// reach the face once settle() has run.
		MainActivity phone = start(MainActivity.class).get();
		BaseWatchface face = start(BaseWatchface.class).get();

		// Only the hours format changes here, so the temperature format and standby mode keep the
		// CELSIUS and NORMAL that the settings assertion below expects.
		choose(phone.timeFormatWidget, HoursFormat.TWELVE.ordinal());
		choose(phone.wearVibrationWidget, UpdateMode.EVERY_HOUR.ordinal());
		// The picker listeners are called directly instead of through their dialogs; settle()
		// after each lets its put arrive before the next.
		new OverlayColorPickedListener(phone).onColorPicked(Color.RED, 0);
		settle();
		// Position 5 with the name DARKEN; the face is expected to set BlendMode.DARKEN on the
		// overlay paint.
		new PorterDuffChoiceListener(phone).onItemChosen(0, 5, "DARKEN");
		settle();
		PutDataMapRequest weather = PutDataMapRequest.create("/weather");
		// Only sunrise, sunset, the three icons and the moon phase are set; the map goes out under
		// the /weather path the face listens to.
		weather.getDataMap().putAll(new WeatherForecastBuilder().sunrise(new Date(0)).sunset(new Date(0))
				.currentIcon(WeatherIcon.RAIN_DAY).firstForecastIcon(WeatherIcon.SNOW_DAY)
				.secondForecastIcon(WeatherIcon.MIST_DAY).moonPhase(MoonPhase.FULL).build().toDataMap());
		Wearable.DataApi.putDataItem(phone.apiClient, weather.asPutDataRequest());
		settle();

		assertEquals(new WatchSettings(HoursFormat.TWELVE, TempFormat.CELSIUS, StandbyMode.NORMAL), face.settings);
		assertEquals(UpdateMode.EVERY_HOUR, face.updateMode);
		assertEquals(WeatherIcon.RAIN_DAY, face.watchfaceData.getCondition());
		// The moon phase is compared through its ordinal under the MOONPHASE key of the face's
		// forecast map.
		assertEquals(MoonPhase.FULL.ordinal(), face.watchfaceData.getForecast().toDataMap().getInt("MOONPHASE"));
		// Index 3 is the overlay rect's paint, by the draw order the first test checks.
		Paint overlay = (Paint) draw(face, false).get(3);
		assertEquals(Color.RED, overlay.getColor());
		assertEquals(BlendMode.DARKEN, overlay.getBlendMode());
	}

	@Test
	public void pausedItTicksEachMinuteAndDrawsOnlyTheAmbientLayer() {
		ActivityController<BaseWatchface> controller = start(BaseWatchface.class);
		// While paused the face should tick only once a minute, so 59 s later its time is still
		// the 100 ms it started with.
		BaseWatchface face = controller.pause().get();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(100, face.watchfaceData.getTime());
		// A dimmed draw yields only the time text, no images and no overlay rect.
		assertEquals(List.of("time"), draw(face, true));
		controller.resume();
		// Resumed, ticks come each second again; 59 s plus 2 s after the 100 ms start the clock
		// reads 61100 ms, expected as 61000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(61000, face.watchfaceData.getTime());

		// Destroyed so the next minute must bring no tick; it leaves started so closeAll does not
		// tear it down a second time.
		controller.pause().stop().destroy();
		started.remove(controller);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(61000, face.watchfaceData.getTime());
	}

	@Test
	public void startsWithNothingToDrawWhenItsFaceFilesCannotBeRead() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Builds the face files as if already unpacked for this app version: a layers.json cut off
		// after "[{", which cannot be parsed, and a marker named for the current versionCode,
		// which this test relies on to keep that file in place.
		File dir = new File(app.getFilesDir(), "wfdir_" + app.getPackageName());
		assertTrue(dir.mkdirs());
		Files.write(new File(dir, "layers.json").toPath(), "[{".getBytes());
		assertTrue(new File(dir, "version_" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).createNewFile());

		BaseWatchface face = start(BaseWatchface.class).get();

		// With unreadable layers the face widget is expected to have no drawer at all.
		assertNull(face.faceWidget.getDrawer());
	}

	@Test
	public void vibratesOnTheHourWhenThePhoneAsksForIt() {
		MainActivity phone = start(MainActivity.class).get();
		BaseWatchface face = start(BaseWatchface.class).get();
		choose(phone.wearVibrationWidget, UpdateMode.EVERY_HOUR.ordinal());
		Vibrator vibrator = (Vibrator) face.getSystemService(Context.VIBRATOR_SERVICE);
		// clear() then set() gives midnight of that day in the default zone, an hour boundary for
		// the hourly mode.
		Calendar midnight = Calendar.getInstance();
		midnight.clear();
		midnight.set(1970, Calendar.JANUARY, 2);

		// A tick one minute before the hour must not vibrate; the tick at the hour itself must.
		SystemClock.setCurrentTimeMillis(midnight.getTimeInMillis() - 60000);
		face.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		assertFalse(shadowOf(vibrator).isVibrating());
		SystemClock.setCurrentTimeMillis(midnight.getTimeInMillis());
		face.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		// Android reads the pattern as a wait then alternating on and off times: no wait, 500 ms
		// on, 250 off, 300 on.
		assertArrayEquals(new long[] {0, 500, 250, 300}, shadowOf(vibrator).getPattern());
	}

	@Test
	public void vibratesTheChosenCyclesWhenTheSettingsScreenCloses() {
		ActivityController<MainActivity> phone = start(MainActivity.class);
		BaseWatchface face = start(BaseWatchface.class).get();
		choose(phone.get().phoneDisconnectedVibrationWidget, VibrationCycles.THREE_CYCLES.ordinal());

		// Stopping the settings screen is what is expected to send the chosen cycles to the face.
		phone.pause().stop();
		settle();

		Vibrator vibrator = (Vibrator) face.getSystemService(Context.VIBRATOR_SERVICE);
		// Three cycles: no wait, then 500 ms on, off, on, off, on, so three 500 ms vibrations.
		assertArrayEquals(new long[] {0, 500, 500, 500, 500, 500}, shadowOf(vibrator).getPattern());
	}

	private <T extends Activity> ActivityController<T> start(Class<T> activity) {
		// Installed before the build so AsyncTasks started during onCreate also queue on loaders.
		ShadowPausedAsyncTask.overrideExecutor(loaders);
		ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
		started.add(controller);
		settle();
		return controller;
	}

	/** Runs the phone's loaders and what they post, as the user would wait for them. */
	private void settle() {
		// Loaders first, then the looper, so results they post are delivered; only one round, so
		// work posted by those results may still wait.
		loaders.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void choose(PrefWidget widget, int position) {
		((RadioButton) widget.findViewById(position)).performClick();
		settle();
	}

	/**
	 * What the face's drawer draws for its data and settings: images by size and place, "time",
	 * and the paint of each rect.
	 */
	private static List<Object> draw(BaseWatchface face, boolean dimmed) {
		final List<Object> drawn = new ArrayList<>();
		// Only these three overloads are recorded; any other draw call goes to the real bitmap
		// canvas and leaves no trace in the list.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Coordinates are cut to ints, so 148.7 would read as 148.
				drawn.add(bitmap.getWidth() + "x" + bitmap.getHeight() + " at " + (int) left + "," + (int) top);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add("time");
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				drawn.add(paint);
			}
		};
		// Calls the drawer directly with the face's current data and settings, as the face would
		// for a frame.
		face.faceWidget.getDrawer().draw(face.watchfaceData, canvas, face.settings, dimmed);
		return drawn;
	}
}
