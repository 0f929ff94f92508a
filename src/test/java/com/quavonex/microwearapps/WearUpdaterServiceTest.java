/*
 * Tests WearUpdaterService by giving WeatherServiceStandIn and ShadowGeocoderStandIn the places a
 * test needs, setting location state in SettingsStore or the shadow location manager, then
 * starting the service as its alarm would, with a sticky battery intent. A separate api client
 * stands for the watch and reads the data layer. The service does its work on its own thread, so
 * results are polled with await until an item matches the test's predicate, for at most 20 s.
 */
package com.quavonex.microwearapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.moonphase.calc.MoonPhaseCalculator;
import com.quavonex.stubs.ShadowGeocoderStandIn;
import com.quavonex.stubs.WeatherServiceStandIn;
import com.quavonex.stubs.WeatherServiceStandIn.Sky;
import com.quavonex.weather.WeatherIcon;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

/** WearUpdaterService as its alarm starts it, against the weather, geocoder and data-layer stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WearUpdaterServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SettingsStore store = new SettingsStore(app);
	/**
	 * The shadow of the app's LocationManager, used to give last-known fixes and to simulate new
	 * ones.
	 */
	private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	private final WeatherServiceStandIn weather = new WeatherServiceStandIn();
	/**
	 * A separate client that reads what the service put, as the watch would.
	 */
	private final GoogleApiClient watch = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();

	@Before
	public void setUp() throws Exception {
		ShadowGeocoderStandIn.reset();
		weather.start();
		// The server starts and the client connects before each test, since the service reaches
		// both.
		watch.blockingConnect();
	}

	@After
	public void tearDown() throws Exception {
		// Closed in reverse order, then the geocoder's places are cleared for the next test.
		watch.disconnect();
		weather.close();
		ShadowGeocoderStandIn.reset();
	}

	@Test
	public void fixedLocationWithOpenWeatherPutsLocationWeatherAndBattery() throws Exception {
		// Today's icon is taken from the current sky and the min and max from the first day;
		// tomorrow's and the next icons are the second and third days.
		place("Lyon", "609125", 45.76, 4.84).now(Sky.FEW_CLOUDS, 21, 60, 1015).sun("06:05", "21:30", "Europe/Paris")
				.day(Sky.CLEAR, 12, 24).day(Sky.RAIN, 11, 19).day(Sky.SNOW, -2, 3);
		store.saveFixedLocation(45.76, 4.84);
		store.setWeatherProvider(WeatherProvider.OPENWEATHER);

		runService(45, 100);

		// 45 of 100 gives a level of 0.45.
		assertEquals(0.45f, await("/phoneBattery", m -> m.getFloat("level") == 0.45f).getFloat("level"), 0);
		assertEquals("Lyon", await("/location", m -> "Lyon".equals(m.getString("DMKEY_CITYNAME"))).getString("DMKEY_CITYNAME"));
		// The predicate picks the item this run put, as the path may still hold an earlier one.
		DataMap w = await("/weather", m -> m.getFloat("CURTEMPC") == 21);
		assertWeather(w, 12, 24, WeatherIcon.FEW_CLOUDS_DAY, WeatherIcon.RAIN_DAY, WeatherIcon.SNOW_DAY);
		assertEquals(1015, w.getFloat("PRESSURE"), 0);
		// Humidity of 60 percent is put as the fraction 0.6.
		assertEquals(0.6f, w.getFloat("HUMIDITY"), 1e-6);
		ZoneId paris = ZoneId.of("Europe/Paris");
		// Sun times given as local times in Europe/Paris are expected as today's instants in that
		// zone.
		assertEquals(LocalDate.now(paris).atTime(6, 5).atZone(paris).toInstant().toEpochMilli(), w.getLong("SUNRISE"));
		assertEquals(LocalDate.now(paris).atTime(21, 30).atZone(paris).toInstant().toEpochMilli(), w.getLong("SUNSET"));
	}

	@Test
	@Config(qualifiers = "el")
	public void fixedLocationWithYahooFindsTheWoeidThroughFlickr() throws Exception {
		place("Oslo", "862592", 59.91, 10.75).now(Sky.MIST, -3, 80, 1002).sun("08:10", "15:30", "Europe/Oslo")
				.day(Sky.SNOW, -6, -1).day(Sky.THUNDERSTORM, -4, 0).day(Sky.SHOWER_RAIN, 1, 5);
		store.saveFixedLocation(59.91, 10.75);
		store.setWeatherProvider(WeatherProvider.YAHOO);

		runService(3, 4);

		assertEquals("Oslo", await("/location", m -> "Oslo".equals(m.getString("DMKEY_CITYNAME"))).getString("DMKEY_CITYNAME"));
		DataMap w = await("/weather", m -> m.getFloat("CURTEMPC") == -3);
		// The days give a min of -6 and a max of -1 from the first day, MIST from the current sky,
		// then THUNDERSTORM and SHOWER_RAIN from the second and third days.
		assertWeather(w, -6, -1, WeatherIcon.MIST_DAY, WeatherIcon.THUNDERSTORM_DAY, WeatherIcon.SHOWER_RAIN_DAY);
		assertEquals(0.8f, w.getFloat("HUMIDITY"), 1e-6);
		// Yahoo gives times of day in English, read as such on 1 Jan 1970 in the phone's zone,
		// whatever the phone's language (Greek here).
		ZoneId here = ZoneId.systemDefault();
		assertEquals(LocalDate.EPOCH.atTime(8, 10).atZone(here).toInstant().toEpochMilli(), w.getLong("SUNRISE"));
		assertEquals(LocalDate.EPOCH.atTime(15, 30).atZone(here).toInstant().toEpochMilli(), w.getLong("SUNSET"));
		// 3 of 4 gives a level of 0.75.
		await("/phoneBattery", m -> m.getFloat("level") == 0.75f);
	}

	@Test
	public void recentLastKnownLocationWinsOverAMoreAccurateStaleOne() throws Exception {
		place("Porto", "746203", 41.15, -8.61).now(Sky.CLEAR, 17, 70, 1020).day(Sky.CLEAR, 14, 22).day(Sky.CLEAR, 15, 23).day(Sky.CLEAR, 15, 23);
		place("Madrid", "766273", 40.42, -3.70).now(Sky.CLEAR, 30, 20, 1010).day(Sky.CLEAR, 20, 33).day(Sky.CLEAR, 20, 33).day(Sky.CLEAR, 20, 33);
		store.disableFixedLocation();
		// GPS fix at Porto taken now with 50 m accuracy; network fix at Madrid 20 minutes old with
		// 5 m. Porto is expected, so recency beats accuracy.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 41.15, -8.61, 0, 50));
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 40.42, -3.70, 20, 5));

		runService(1, 2);

		await("/location", m -> "Porto".equals(m.getString("DMKEY_CITYNAME")));
		// Porto's first-day max of 22 shows the weather was fetched for Porto.
		assertEquals(22, await("/weather", m -> m.getFloat("CURTEMPC") == 17).getFloat("MAXTEMPC"), 0);
	}

	@Test
	public void withNoRecentLocationTheSingleUpdateBringsTheWeather() throws Exception {
		place("Vienna", "551801", 48.21, 16.37).now(Sky.BROKEN_CLOUDS, 9, 75, 1008).day(Sky.RAIN, 4, 11).day(Sky.RAIN, 3, 10).day(Sky.RAIN, 3, 10);
		store.disableFixedLocation();
		// A GPS fix 16 minutes old; the test expects it unused and a fresh location requested.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.21, 16.37, 16, 5));

		runService(2, 5);
		// Level 2 of 5 is 0.4; its arrival shows the service has finished its first pass.
		await("/phoneBattery", m -> m.getFloat("level") == 0.4f);
		// Exactly one location update request is pending, the single update the service asks for.
		assertEquals(1, locations.getLocationUpdatePendingIntents().size());

		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.21, 16.37, 0, 5));
		// Idling the looper delivers the simulated fix to the service.
		shadowOf(Looper.getMainLooper()).idle();

		await("/location", m -> "Vienna".equals(m.getString("DMKEY_CITYNAME")));
		assertEquals(4, await("/weather", m -> m.getFloat("CURTEMPC") == 9).getFloat("MINTEMPC"), 0);
		// No receiver stays registered once the single update has arrived.
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void aPlaceNoServiceKnowsPutsNoWeatherWithEitherProvider() throws Exception {
		// No place has been registered for these coordinates, so neither provider can find one.
		store.saveFixedLocation(-40, -30);
		// Snapshots of the current items, possibly null, that must stay unchanged.
		byte[] location = data("/location");
		byte[] forecast = data("/weather");
		for (WeatherProvider provider : WeatherProvider.values()) {
			store.setWeatherProvider(provider);
			runService(provider.ordinal() + 1, 8);
			// For example the first provider sends 1 of 8, a level of 0.125; waiting for that
			// level shows this run finished before the items are compared.
			float level = (provider.ordinal() + 1) / 8f;
			await("/phoneBattery", m -> m.getFloat("level") == level);
			assertArrayEquals(location, data("/location"));
			assertArrayEquals(forecast, data("/weather"));
		}
	}

	@Test
	public void scheduleServiceSetsAnInexactRepeatingAlarmReplacedOnlyWhenForced() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		WearUpdaterService.scheduleService(app, RefreshInterval.SIX_HOURS, false);
		// Without force, the existing six-hour alarm is kept and the one-hour request is dropped.
		WearUpdaterService.scheduleService(app, RefreshInterval.ONE_HOUR, false);
		assertAlarm(alarms.getScheduledAlarms(), 6 * 3600000L);

		// Forced, the alarm is replaced by one of 30 minutes, 1,800,000 ms.
		WearUpdaterService.scheduleService(app, RefreshInterval.THIRTY_MINS, true);
		assertAlarm(alarms.getScheduledAlarms(), 1800000L);
	}

	private static void assertAlarm(List<ShadowAlarmManager.ScheduledAlarm> alarms, long interval) {
		assertEquals(1, alarms.size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
		// Elapsed-realtime type with the shadow's heuristic window length, the mark of an inexact
		// repeating alarm.
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(interval, alarm.getIntervalMs());
		assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
		// The alarm's intent must start WearUpdaterService.
		assertEquals(WearUpdaterService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	private WeatherServiceStandIn.Place place(String name, String woeid, double lat, double lon) {
		ShadowGeocoderStandIn.addPlace(name, lat, lon);
		return weather.place(name, woeid, lat, lon);
	}

	private static Location fix(String provider, double lat, double lon, int minutesAgo, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(accuracy);
		// Backdated from the current clock; for example 20 minutes is 1,200,000 ms earlier.
		l.setTime(System.currentTimeMillis() - minutesAgo * 60000L);
		return l;
	}

	/** Starts the service as its alarm does, with the battery's sticky intent a device always has. */
	private void runService(int level, int scale) {
		// Sticky, so the service can read the battery whenever it asks; each call replaces the
		// previous intent.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		// Flags 0 and start id 1, as for the first start the alarm triggers.
		Robolectric.buildService(WearUpdaterService.class).create().startCommand(0, 1);
	}

	private static void assertWeather(DataMap w, float min, float max, WeatherIcon today, WeatherIcon tomorrow, WeatherIcon after) {
		assertEquals(min, w.getFloat("MINTEMPC"), 0);
		assertEquals(max, w.getFloat("MAXTEMPC"), 0);
		assertEquals(today.ordinal(), w.getInt("TODAYWEATHER"));
		assertEquals(tomorrow.ordinal(), w.getInt("TOMORROWWEATHER"));
		assertEquals(after.ordinal(), w.getInt("DAYAFTERTOMORROWWEATHER"));
		// The expected phase is computed now, so it matches if the service computed it on the same
		// day.
		assertEquals(new MoonPhaseCalculator(Calendar.getInstance()).getMoonPhase(), w.getInt("MOONPHASE"));
	}

	/** The bytes now at path on the watch's side of the data layer, or null. */
	private byte[] data(String path) {
		DataItemBuffer items = Wearable.DataApi.getDataItems(watch).await();
		for (int i = 0; i < items.getCount(); i++) {
			DataItem item = items.get(i);
			if (path.equals(item.getUri().getPath())) {
				return item.getData();
			}
		}
		return null;
	}

	/** Waits for the service's thread to put at path a DataMap that this test expects. */
	private DataMap await(String path, Predicate<DataMap> expected) throws InterruptedException {
		// Sleeps 50 ms after each check that fails, for up to 20 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			byte[] bytes = data(path);
			if (bytes != null && expected.test(DataMap.fromByteArray(bytes))) {
				return DataMap.fromByteArray(bytes);
			}
		}
		// The message shows what the path holds at the end, or null, to tell a missing item from a
		// wrong one.
		throw new AssertionError("no expected " + path + " item; now: " + (data(path) == null ? null : DataMap.fromByteArray(data(path))));
	}
}
