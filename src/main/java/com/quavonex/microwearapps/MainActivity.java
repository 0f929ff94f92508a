/*
 * Phone-side settings screen: it binds preference widgets, fills them from SettingsStore, and
 * handles each change by saving it, rescheduling WearUpdaterService, or preparing a data item for
 * the wearable. Background work runs through three loaders keyed by id. Loader 1 geocodes a typed
 * place name, loader 2 yields a LoaderResult that sets the widgets' selection state, and loader 3
 * returns a DataItemResult that is only logged. Senders store pendingDataRequest and then restart
 * loader 3. The GoogleApiClient built in onCreate is connected in onStart and disconnected in
 * onStop.
 */
package com.quavonex.microwearapps;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.microwearapps.fragments.ColorPickerDialog;
import com.quavonex.microwearapps.fragments.SingleChoiceDialogFragment;
import com.quavonex.microwearapps.reveal.R;
import com.quavonex.microwearapps.widgets.CustomizeColorListener;
import com.quavonex.microwearapps.widgets.CustomizeColorWidget;
import com.quavonex.microwearapps.widgets.FixedLocationWidget;
import com.quavonex.microwearapps.widgets.GeocodeRequestedListener;
import com.quavonex.microwearapps.widgets.PrefItemSelectedListener;
import com.quavonex.microwearapps.widgets.PrefWidget;
import com.quavonex.moreapps.EventListener;
import com.quavonex.support.SupportDialog;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.weather.HoursFormat;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.TempFormat;
import com.quavonex.weather.WatchSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import timber.log.Timber;

public class MainActivity extends FragmentActivity implements 
		LoaderManager.LoaderCallbacks, CustomizeColorListener, GeocodeRequestedListener, PrefItemSelectedListener  {

	SettingsStore settings; 
	GoogleApiClient apiClient;
	Geocoder geocoder;
	PrefWidget weatherProviderWidget;
	PrefWidget weatherRefreshWidget;
	PrefWidget timeFormatWidget;
	PrefWidget tempFormatWidget;
	PrefWidget standbyWatchfaceWidget;
	PrefWidget phoneDisconnectedVibrationWidget;
	PrefWidget wearVibrationWidget;
	CustomizeColorWidget customizeColorWidget;
	PrefWidget locationProviderWidget;
	FixedLocationWidget fixedLocationWidget;
	/**
	 * The injector fills these lists: checkboxWidgets holds eight PrefWidgets, and userConfWidgets
	 * holds the three whose change resends the watch configuration.
	 */
	List checkboxWidgets;
	List userConfWidgets;
	/**
	 * onCreate applies dataListener over checkboxWidgets, with the activity as the value, and
	 * applies widgetListener over the icon views listed in ResourceIdList.
	 */
	final ButterKnife.Setter dataListener = new PrefWidgetCheckListener(this);
	final ButterKnife.Action widgetListener = new HideViewListener(this);
	/**
	 * Holds the text of the last geocode request. It is stored before loader 1 restarts, because
	 * the loader is given the activity, not the text.
	 */
	String locationQuery;
	/**
	 * Holds the latest request built for loader 3. Each new selection overwrites it before the
	 * loader restarts.
	 */
	PutDataRequest pendingDataRequest = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		settings = new SettingsStore(this);
	    geocoder = new Geocoder(this);
		// inject must come before every widget access below, because the fields stay null until it
		// runs.
		ButterKnife.inject(this);
		ButterKnife.apply(checkboxWidgets, dataListener, this);
		final List views = new ArrayList(); 
		for(final int id : ResourceIdList.iconIds) {
			views.add(findViewById(id));
		}
		
		ButterKnife.apply(views, widgetListener);
		// Removes option 2, the EVERY_WEATHER_UPDATE ordinal, from the watch vibration choices.
		wearVibrationWidget.hideOption(UpdateMode.EVERY_WEATHER_UPDATE.ordinal());
		fixedLocationWidget.setGeocodeRequestedListener(this);
		// The client must exist before onStart, which calls isConnected on it without a null
		// check.
		buildApiClient();
		refreshWidgets();
		customizeColorWidget.setListener(this);
		WearUpdaterService.scheduleService(this, settings.getRefreshInterval(),
				false);
	}

	@Override
	protected void onStart () {
		super.onStart ();
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}	
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}
	
	@Override
	public void onGeocodeRequested(FixedLocationWidget v, EditText editText) {
		// query the location
		locationQuery = editText.getText().toString();
		// updateLocation later replaces progress 1 with 0 on success, or with -1 when no address
		// was found.
		fixedLocationWidget.getProgressButton().setIndeterminateProgressMode(
				true);
		fixedLocationWidget.getProgressButton().setProgress(1);
		// Destroying the loader first makes initLoader build a fresh loader instead of reusing the
		// previous one and its result. forceLoad then starts the load.
		getLoaderManager().destroyLoader(1);
		getLoaderManager().initLoader(1, null, this).forceLoad();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		WearUpdaterService.scheduleService(this, settings.getRefreshInterval(),
				true);
	}

	/**
	 * Handles loader 1's result. A null address leaves the stored location untouched. Otherwise
	 * the coordinates and the field's text, used as the name, are both shown and saved.
	 */
	private void updateLocation(final Address address) {
		fixedLocationWidget.getProgressButton().setProgress(100);
		if(address == null) {
			fixedLocationWidget.getProgressButton().setProgress(-1);
		} else {
			fixedLocationWidget.getProgressButton().setProgress(0);
			fixedLocationWidget.setLocationCoords(address.getLatitude(),
					address.getLongitude());
			settings.saveFixedLocation(address.getLatitude(), address
					.getLongitude());
			settings.saveFixedLocationName(fixedLocationWidget.getText()
					.toString());
		}
	}

	@Override
	public void onItemSelected(final PrefWidget widget,
			final RadioGroup radioGroup, final int checkedId) {
		// Position 1 is the fixed-location choice, matching refreshWidgets, which selects 1 when
		// useFixedLocation is true. The location widget is checked again in the branches below.
		if (widget.getId() == locationProviderWidget.getId()) {
			boolean controlsEnabled = checkedId == 1;
			fixedLocationWidget.setControlsEnabled(controlsEnabled);
		}
		// A change to time, temperature or standby rereads all three widgets and sends them
		// together. It then returns, so none of the branches below runs.
		for (final Object v : userConfWidgets) {
			if (((PrefWidget)v).getId() == widget.getId()) {
				sendConfigToWear(readConfigFromWidgets());
				return;
			}
		}
		
		if (weatherRefreshWidget.getId() == widget.getId()) {
			// The item position indexes RefreshInterval.values(), so the widget's options must
			// list the intervals in enum order. For example, position 0 maps to the first
			// constant.
			final RefreshInterval refreshInterval = RefreshInterval
					.values()[widget.getSelectedItemPosition()];
			settings.setRefreshInterval(refreshInterval);
			WearUpdaterService.scheduleService(this, refreshInterval, true);
		} else if (weatherProviderWidget.getId() == widget.getId()) {
			settings.setWeatherProvider(WeatherProvider.values()[widget.getSelectedItemPosition()]);
		} else if (widget.getId() == locationProviderWidget.getId()) {
			// Choosing position 0 clears the stored fixed location. Choosing 1 saves nothing here,
			// because coordinates are saved only after a successful geocode.
			boolean fixedLocationChecked = checkedId == 1;
			if(!fixedLocationChecked) {
				settings.disableFixedLocation();
			}
		} else if (widget.getId() == phoneDisconnectedVibrationWidget.getId()) {
			// Sends the chosen position as an int under value, restarting loader 3 with the same
			// destroy-then-init pattern used for geocoding.
			PutDataMapRequest req = PutDataMapRequest
					.create("/phoneDisconnectedVibrationsConfig");
			req.getDataMap().putInt("value", widget.getSelectedItemPosition());
			pendingDataRequest = req.asPutDataRequest();
			getLoaderManager().destroyLoader(3);
			getLoaderManager().initLoader(3, null, this).forceLoad();
		} else if (widget.getId() == wearVibrationWidget.getId()) {
			PutDataMapRequest req = PutDataMapRequest
					.create("/wearVibrationConfig");
			req.getDataMap().putInt("value", widget.getSelectedItemPosition());
			pendingDataRequest = req.asPutDataRequest();
			getLoaderManager().destroyLoader(3);
			getLoaderManager().initLoader(3, null, this).forceLoad();
		} else {
			// Reached by any widget whose id matches none of the branches above.
			throw new RuntimeException("unhandled changed checkbox.");
		}
	}

	/**
	 * Enum ordinals serve as item positions here. readConfigFromWidgets does the reverse, so both
	 * directions rely on the same ordering.
	 */
	private void applyWearConfig(final WatchSettings userConfig) {
		timeFormatWidget.setSelectedItem(userConfig.getHoursFormat().ordinal());
		tempFormatWidget.setSelectedItem(userConfig.getTempFormat().ordinal());
		standbyWatchfaceWidget.setSelectedItem(userConfig.getStandbyMode().ordinal());
	}
	
	/**
	 * Applies loader 2's result to the five widgets that mirror watch state.
	 */
	private void applySelectionState(LoaderResult r) {
		applyWearConfig(r.userConfig);
		phoneDisconnectedVibrationWidget.setSelectedItem(r.phoneDisconnectedVibration.ordinal());
		wearVibrationWidget.setSelectedItem(r.wearVibration.ordinal());
	}
	
	private void sendConfigToWear(final WatchSettings userConfig) {
		// All three format values go under /userConfig in a single data map.
		PutDataMapRequest req = PutDataMapRequest.create("/userConfig");
		req.getDataMap().putAll(userConfig.toDataMap());
		pendingDataRequest = req.asPutDataRequest();
		// loader 3 sends the pending request to the wearable
		getLoaderManager().destroyLoader(3);
		getLoaderManager().initLoader(3, null, this).forceLoad();
	}

	private void refreshWidgets() {
		weatherProviderWidget.setSelectedItem(settings.getWeatherProvider().ordinal());
		weatherRefreshWidget.setSelectedItem(settings.getRefreshInterval()
				.ordinal());
		// The stored coordinates and name are loaded only when fixed location is on. Otherwise the
		// field keeps its current content, but its controls are disabled.
		locationProviderWidget.setSelectedItem(settings.useFixedLocation() ? 1 : 0);
		if (settings.useFixedLocation()) {
			Location fixedLocation = settings.getFixedLocation();
			String locationName = settings.getFixedLocationName();
			fixedLocationWidget.setLocationCoords(fixedLocation.getLatitude(),
					fixedLocation.getLongitude());
			fixedLocationWidget.setEditTextContent(locationName);
		}
		fixedLocationWidget.setControlsEnabled(settings.useFixedLocation());
		customizeColorWidget.setColor(settings.getOverlayColor());
		// The stored blending mode is a PorterDuff.Mode ordinal. DST is shown with the DISABLED
		// label instead of its name.
		PorterDuff.Mode blendingMode = PorterDuff.Mode.values()[settings
				.getPorterDuffMode()];
		customizeColorWidget
				.setBlendingMode(blendingMode.equals(PorterDuff.Mode.DST) ? getString(R.string.DISABLED)
						: blendingMode.name());
	}

	public void onClickBrowseMoreFaces(final View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// Browse faces passes a page path to EventListener.newInstance, while browse apps uses the
		// plain constructor.
		EventListener.newInstance("/watchfaces.html").show(getSupportFragmentManager(),
				"browsefaces");
	}

	public void onClickBrowseMoreApps(final View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		new EventListener().show(getSupportFragmentManager(),
				"browseapps");
	}

	public void onClickContactUs(final View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// Opens the support dialog with the app name as the mail subject.
		SupportDialog.create(this, "contact@helpdesk.example", getString(R.string.app_name)).show();
	}

	@Override
	public void onColorClicked() {
		// The picker opens on the stored overlay color. The chosen color comes back through
		// OverlayColorPickedListener.
		ColorPickerDialog dialog = ColorPickerDialog.newInstance(settings
				.getOverlayColor());
		dialog.setColorPickedListener(new OverlayColorPickedListener(this));
		dialog.show(getSupportFragmentManager(), "colorpicker");
	}

	@Override
	public void onBlendingModeClicked() {
		// Lists seven labels. Position 0 is the DISABLED label that refreshWidgets shows for DST.
		final String[] blendingModes = new String[] { getString(R.string.DISABLED), PorterDuff.Mode.MULTIPLY.name(),
				PorterDuff.Mode.OVERLAY.name(), PorterDuff.Mode.ADD.name(), PorterDuff.Mode.LIGHTEN.name(),
				PorterDuff.Mode.DARKEN.name(), PorterDuff.Mode.SCREEN.name() };

		// The preselected index comes from matching the widget's current text against the labels.
		// Text that is not in the list gives -1.
		final SingleChoiceDialogFragment fragment = SingleChoiceDialogFragment
				.newInstance(getString(R.string.blending_mode),
						blendingModes, Arrays.asList(blendingModes).indexOf(
								customizeColorWidget.getBlendingModeText()));
		fragment.setOnItemChoosenListener(new PorterDuffChoiceListener(this));
		fragment.show(getSupportFragmentManager(), "blendingMode");
	}

	private WatchSettings readConfigFromWidgets() {
		TempFormat tempFormat = TempFormat.values()[tempFormatWidget
				.getSelectedItemPosition()];
		HoursFormat hoursFormat = HoursFormat.values()[timeFormatWidget
				.getSelectedItemPosition()];
		StandbyMode standbyMode = StandbyMode.values()[standbyWatchfaceWidget.getSelectedItemPosition()];
		return new WatchSettings(hoursFormat,
				tempFormat, standbyMode);
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		final AsyncTaskLoader loader;
		// Each known id maps to one loader class, which receives the activity both as context and
		// as a second argument. Any other id throws.
		if (id == 2) {
			loader = new ConfigLoader(this, this);
		} else if (id == 1) {
			loader = new GeocodeLoader(this, this);
		} else if (id == 3) {
			loader = new PutDataLoader(this, this);
		} else {
			throw new IllegalArgumentException("Unknown Loader id " + id);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		// The type of data depends on the loader id: an Address, which may be null, for 1; a
		// LoaderResult for 2; and a DataItemResult for 3.
		if (loader.getId() == 1) {
			updateLocation((Address) data);
		} else if (loader.getId() == 2) {
			applySelectionState((LoaderResult) data);
		} else if (loader.getId() == 3) {
            DataApi.DataItemResult result = (DataApi.DataItemResult) data;
            if (!result.getStatus().isSuccess()) {
                Timber.e("Cannot send to wear. Message: %s", result.getStatus().getStatusMessage());
            } else {
                Timber.i("Successfully sent to wear");
            }
		}
	}

	@Override
	public void onLoaderReset(final Loader loader) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the injected view fields through the injector's reset.
		ButterKnife.reset(this);
	}

	private void buildApiClient() {
		// Adds only the Wearable API. Connection callbacks and failures go to helper objects that
		// hold the activity.
		apiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(new GoogleApiCallbacks(this)).addOnConnectionFailedListener(new ConnectionFailedListener(this))
		.addApi(Wearable.API)
		.build();
	}
}
