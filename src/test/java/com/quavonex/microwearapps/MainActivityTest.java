/*
 * Drives the settings activity through its preference widgets and dialogs, then checks both
 * SettingsStore and the data items the activity put, read back through Wearable.DataApi by path.
 * AsyncTasks wait on a paused executor, and settle() alternates it with the main looper until
 * nothing is left, so each click's loads and puts finish before the next assertion. SettingsStore
 * is built on the application so a test can store values before start() and read back what the
 * activity stored.
 */
package com.quavonex.microwearapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.quavonex.microwearapps.reveal.R;
import com.quavonex.microwearapps.widgets.PrefWidget;
import com.quavonex.stubs.ShadowGeocoderStandIn;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.vibration.VibrationCycles;
import com.quavonex.weather.HoursFormat;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.TempFormat;
import com.quavonex.weather.WatchSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * AsyncTasks wait here until settle() runs them, so loads finish at known points.
	 */
	private final PausedExecutorService loaders = new PausedExecutorService();
	private SettingsStore store;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Set before any activity is built so the loaders it starts during creation also queue
		// here.
		ShadowPausedAsyncTask.overrideExecutor(loaders);
		// Removes places added to the geocoder by earlier tests, so only places a test adds can be
		// found.
		ShadowGeocoderStandIn.reset();
		store = new SettingsStore(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startsAndShowsTheStoredSettings() {
		store.setRefreshInterval(RefreshInterval.SIX_HOURS);
		store.setWeatherProvider(WeatherProvider.YAHOO);

		start();

		assertEquals(RefreshInterval.SIX_HOURS.ordinal(), selected(R.id.pw_weatherrefresh));
		assertEquals(WeatherProvider.YAHOO.ordinal(), selected(R.id.pw_weatherprovider));
		// Every id in ResourceIdList.iconIds is expected hidden when the screen first shows.
		for (int id : ResourceIdList.iconIds) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void weatherProviderIsStoredAndShownAgainAfterRecreation() {
		start();
		choose(R.id.pw_weatherprovider, WeatherProvider.YAHOO.ordinal());
		assertEquals(WeatherProvider.YAHOO, store.getWeatherProvider());

		// After recreation the widget must show the provider again, read back from the store.
		recreate();
		assertEquals(WeatherProvider.YAHOO.ordinal(), selected(R.id.pw_weatherprovider));

		PrefWidget provider = (PrefWidget) activity.findViewById(R.id.pw_weatherprovider);
		// Replacing the entries with two items and YAHOO's position as the selection must leave
		// that option checked.
		provider.setEntries(new String[] {"A", "B"}, WeatherProvider.YAHOO.ordinal());
		assertTrue(((RadioButton) option(R.id.pw_weatherprovider, WeatherProvider.YAHOO.ordinal())).isChecked());
	}

	@Test
	public void refreshIntervalIsStoredAndTheAlarmSetAgain() {
		start();
		choose(R.id.pw_weatherrefresh, RefreshInterval.THREE_HOURS.ordinal());

		assertEquals(RefreshInterval.THREE_HOURS, store.getRefreshInterval());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// One alarm, not one per choice, with an interval of 3 x 60 x 60 x 1000 = 10,800,000 ms.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(3 * 60 * 60 * 1000L, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
	}

	@Test
	public void eachWatchSettingPutsAllThree() {
		start();
		for (int id : new int[] {R.id.pw_timeformat, R.id.pw_tempformat, R.id.pw_watchfacesleepmode}) {
			// 1 - selected flips each widget between positions 0 and 1, so every pass changes
			// exactly one setting.
			choose(id, 1 - selected(id));
			// After any single change /userConfig must hold all three current positions, the
			// unchanged ones too.
			DataMap config = item("/userConfig");
			assertEquals(selected(R.id.pw_timeformat), config.getInt("DMKEY_HOURS_FORMAT"));
			assertEquals(selected(R.id.pw_tempformat), config.getInt("DMKEY_TEMP_FORMAT"));
			assertEquals(selected(R.id.pw_watchfacesleepmode), config.getInt("DMKEY_STANDBY_MODE"));
		}
	}

	@Test
	public void vibrationsPutTheChosenPosition() {
		start();
		// The option for vibrating on every weather update is expected hidden.
		assertEquals(View.GONE, option(R.id.pw_wearvibration, UpdateMode.EVERY_WEATHER_UPDATE.ordinal()).getVisibility());

		// The next position, wrapping to 0 after the last, so it always differs from the current
		// one; for example with the last selected it becomes 0.
		int cycles = (selected(R.id.pw_vibphonedisconnected_cycles) + 1) % VibrationCycles.values().length;
		choose(R.id.pw_vibphonedisconnected_cycles, cycles);
		assertEquals(cycles, item("/phoneDisconnectedVibrationsConfig").getInt("value"));

		int mode = 1 - selected(R.id.pw_wearvibration);
		choose(R.id.pw_wearvibration, mode);
		assertEquals(mode, item("/wearVibrationConfig").getInt("value"));
	}

	@Test
	public void connectingShowsTheWatchSettingsOnTheDataLayerOrTheDefaults() throws Exception {
		// Clears, through reflection, the private items map held by Wearable.DataApi, so no item
		// from an earlier test is on the data layer and the screen must fall back to position 0.
		Field items = DataApi.class.getDeclaredField("items");
		items.setAccessible(true);
		((Map<?, ?>) items.get(Wearable.DataApi)).clear();
		start();
		int[] ids = {R.id.pw_timeformat, R.id.pw_tempformat, R.id.pw_watchfacesleepmode,
				R.id.pw_vibphonedisconnected_cycles, R.id.pw_wearvibration};
		for (int id : ids) {
			assertEquals(0, selected(id));
		}

		put("/userConfig", new WatchSettings(HoursFormat.TWELVE, TempFormat.FAHRENHEIT, StandbyMode.AVOID).toDataMap());
		// put copies the entries into its request with putAll, so the same map can be overwritten
		// for the next path.
		DataMap value = new DataMap();
		value.putInt("value", VibrationCycles.NINE_CYCLES.ordinal());
		put("/phoneDisconnectedVibrationsConfig", value);
		value.putInt("value", UpdateMode.EVERY_HOUR.ordinal());
		put("/wearVibrationConfig", value);
		recreate();
		// Expected positions in the order of ids: 1 for TWELVE, FAHRENHEIT and AVOID, 3 for
		// NINE_CYCLES and 1 for EVERY_HOUR.
		int[] shown = {1, 1, 1, 3, 1};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], selected(ids[i]));
		}
	}

	@Test
	public void locationProviderSwitchesTheFixedLocationControls() {
		// A stored fixed location makes the screen start on the fixed-location option with its
		// button enabled.
		store.saveFixedLocation(48.85, 2.35);
		start();
		CircularProgressButton find = activity.fixedLocationWidget.getProgressButton();
		assertTrue(find.isEnabled());

		// Position 0 disables the button and turns off use of the fixed location in the store;
		// position 1 enables the button again.
		choose(R.id.pw_locationprovider, 0);
		assertFalse(find.isEnabled());
		assertFalse(store.useFixedLocation());

		choose(R.id.pw_locationprovider, 1);
		assertTrue(find.isEnabled());
	}

	@Test
	public void aTypedPlaceIsGeocodedShownAndStored() {
		ShadowGeocoderStandIn.addPlace("Lyon", 45.764, 4.8357);
		start();
		choose(R.id.pw_locationprovider, 1);
		geocode("Lyon");

		// The place is shown with five decimals: 45.764 becomes "45.76400" and 4.8357 becomes
		// "4.83570".
		assertEquals("45.76400, 4.83570", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Lyon", store.getFixedLocationName());
		assertEquals(45.764, store.getFixedLocation().getLatitude(), 1e-4);
		assertEquals(4.8357, store.getFixedLocation().getLongitude(), 1e-4);
	}

	@Test
	public void anUnknownOrEmptyPlaceShowsTheErrorAndStoresNothing() {
		start();
		choose(R.id.pw_locationprovider, 1);
		geocode("Atlantis");
		// A name the geocoder cannot find leaves the button at progress -1, the error state, and
		// stores no location.
		assertEquals(-1, activity.fixedLocationWidget.getProgressButton().getProgress());
		assertFalse(store.useFixedLocation());

		// An empty name also stores nothing and keeps the stored name empty.
		geocode("");
		assertFalse(store.useFixedLocation());
		assertEquals("", store.getFixedLocationName());
	}

	@Test
	public void overlayColourIsPickedStoredPutAndShown() {
		// The stored colour must be offered as the picker's old colour when the dialog opens.
		store.saveOverlayColor(0xFF3366CC);
		start();
		click(activity.findViewById(R.id.ll_colorwidget_color));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.cp_picker);
		assertEquals(0xFF3366CC, picker.getOldCenterColor());

		picker.setColor(0xFFCC2211);
		// The expected colour is what the picker reports after setColor, not the literal passed
		// in.
		int picked = picker.getColor();
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(picked, store.getOverlayColor());
		assertEquals(picked, item("/overlayColor").getInt("value"));
		// The preview swatch is tinted with the picked colour in SRC_ATOP mode.
		assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.SRC_ATOP),
				((ImageView) activity.findViewById(R.id.prefcolor)).getColorFilter());
	}

	@Test
	public void blendingModeIsChosenStoredPutAndShown() {
		start();
		AlertDialog list = blendingModes();
		// Position 0 is "Disabled"; the others are named after their PorterDuff modes.
		assertArrayEquals(new CharSequence[] {"Disabled", "MULTIPLY", "OVERLAY", "ADD", "LIGHTEN", "DARKEN", "SCREEN"},
				shadowOf(list).getItems());
		assertEquals(0, list.getListView().getCheckedItemPosition());
		shadowOf(list).clickOnItem(6);
		settle();
		assertBlendingMode(PorterDuff.Mode.SCREEN, "SCREEN");

		list = blendingModes();
		assertEquals(6, list.getListView().getCheckedItemPosition());
		shadowOf(list).clickOnItem(0);
		settle();
		// "Disabled" is stored and put as the ordinal of PorterDuff.Mode.DST.
		assertBlendingMode(PorterDuff.Mode.DST, "Disabled");
	}

	@Test
	public void browseButtonsOpenTheirPages() {
		start();
		// Each button opens a dialog whose WebView loads the site's base address plus its page:
		// watchfaces.html for more faces, apps.html for more apps.
		assertEquals("https://helpdesk.example/watchfaces.html", pageOpenedBy(R.id.btn_browsermorefaces));
		assertEquals("https://helpdesk.example/apps.html", pageOpenedBy(R.id.btn_browsermoreapps));
	}

	@Test
	public void contactUsMailsOnlyAMessage() {
		start();
		click(activity.findViewById(R.id.btn_contactus));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText message = (EditText) dialog.findViewById(android.R.id.text1);
		Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Sending an empty message must set an error on the field and start no activity.
		click(send);
		assertNotNull(message.getError());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		message.setText("The face stays blank");
		click(send);
		// A filled message starts a chooser wrapping an ACTION_SENDTO mail intent.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@helpdesk.example", Uri.decode(mail.getData().toString()));
		assertEquals("Reveal", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body must start with the email_text string filled with the message, the device's
		// brand, device and release, and an empty last value.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.email_text,
				"The face stays blank", Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE, "")));
	}

	private void start() {
		// setup() takes the activity through create, start and resume before loaders are drained.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
	}

	private void recreate() {
		// recreate() replaces the activity instance, so the field must point at the new one.
		controller.recreate();
		activity = controller.get();
		settle();
	}

	/** Runs the loaders and the main looper until neither has work left. */
	private void settle() {
		// Idles first, then runs the loaders; repeats while any loader ran, since its result
		// posted to the looper can start more loads.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (loaders.runAll() > 0);
	}

	private void click(View view) {
		// checkedPerformClick fails the test if the view could not be clicked, for example when it
		// is hidden or disabled.
		shadowOf(view).checkedPerformClick();
		settle();
	}

	private View option(int widget, int position) {
		// The options sit in the widget's options_container RadioGroup, with the child index equal
		// to the position.
		return ((RadioGroup) activity.findViewById(widget).findViewById(R.id.options_container)).getChildAt(position);
	}

	private void choose(int widget, int position) {
		click(option(widget, position));
	}

	private int selected(int widget) {
		return ((PrefWidget) activity.findViewById(widget)).getSelectedItemPosition();
	}

	private void put(String path, DataMap map) {
		PutDataMapRequest request = PutDataMapRequest.create(path);
		request.getDataMap().putAll(map);
		// Put through the activity's own api client, as the watch side would make the item appear.
		Wearable.DataApi.putDataItem(activity.apiClient, request.asPutDataRequest());
	}

	private DataMap item(String path) {
		// Returns the first item whose path matches, or null when none does.
		DataItemBuffer items = Wearable.DataApi.getDataItems(activity.apiClient).await();
		for (int i = 0; i < items.getCount(); i++) {
			if (path.equals(items.get(i).getUri().getPath())) {
				return DataMap.fromByteArray(items.get(i).getData());
			}
		}
		return null;
	}

	private void geocode(String place) {
		((EditText) activity.findViewById(android.R.id.edit)).setText(place);
		click(activity.fixedLocationWidget.getProgressButton());
	}

	private AlertDialog blendingModes() {
		click(activity.findViewById(R.id.ll_colorwidget_blendingmode));
		// The dialog the click opened is the latest one shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertBlendingMode(PorterDuff.Mode mode, String shown) {
		// The mode is kept as its PorterDuff.Mode ordinal both in the store and under
		// /overlayPorterDuff.
		assertEquals(mode.ordinal(), store.getPorterDuffMode());
		assertEquals(mode.ordinal(), item("/overlayPorterDuff").getInt("value"));
		assertEquals(shown, ((TextView) activity.findViewById(R.id.blendingmode)).getText().toString());
	}

	private String pageOpenedBy(int button) {
		click(activity.findViewById(button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is dismissed first; its WebView still reports the last URL it loaded.
		dialog.dismiss();
		return shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
	}
}
