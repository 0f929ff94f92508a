/*
 * Runs the watch face as an activity. onCreate unpacks the bundled wf.zip into a per-version
 * folder, builds a FaceDrawer from its layers.json and hands it to FaceWidget. Time and battery
 * broadcasts update the shared LayoutConfig and call redraw. Once the Google API client connects,
 * ConfigCallback reads the data-layer items and applies settings, weather, overlay colour and
 * blend mode, and vibration mode. onPause and onResume switch the ambient flag and rebuild the
 * DrawTask, and drawLayer paints the blend overlay after the last layer.
 */
package com.quavonex.microwearapps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.vibration.VibrationCycles;
import com.quavonex.facescollection.library.FaceWidget;
import com.quavonex.facescollection.library.data.LayoutConfig;
import com.quavonex.weather.WeatherIcon;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.WeatherForecast;
import com.quavonex.weather.HoursFormat;
import com.quavonex.facescollection.library.model.LayerLoader;
import com.quavonex.weather.TempFormat;
import com.quavonex.weather.WatchSettings;
import com.quavonex.facescollection.library.parser.layers.LayerInfo;
import com.quavonex.facescollection.library.engine.FaceDrawer;
import com.quavonex.facescollection.library.engine.WatchfaceFiles;
import com.quavonex.facescollection.library.engine.drawing.DefaultLayerFilter;
import com.quavonex.facescollection.library.engine.drawing.DrawTask;
import com.quavonex.facescollection.library.engine.drawing.LayerDrawListener;
import com.quavonex.facescollection.library.engine.drawing.TickListener;
import com.quavonex.microwearapps.reveal.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import timber.log.Timber;

public final class BaseWatchface extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener, TickListener, LayerDrawListener {

	private Vibrator vibrator;
	
	FaceWidget faceWidget;

	/**
	 * The same instance is given to FaceWidget in onCreate, so each setter here shows on the
	 * widget's next redraw.
	 */
	LayoutConfig watchfaceData = new LayoutConfig();

	private File watchfaceDir;
	
	UpdateMode updateMode;
	
	private GoogleApiClient mGoogleApiClient;

	private PowerManager powerManager;
	
	private PhoneDisconnectListener dataListener;
	
	/**
	 * Time tick fires once a minute, and a timezone or clock change also counts as a tick;
	 * TimeReceiver turns each of these into onTimeTick.
	 */
	private static final IntentFilter timeTickFilter;
	
	static {
		timeTickFilter = new IntentFilter();
		timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
		timeTickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeTickFilter.addAction(Intent.ACTION_TIME_CHANGED);
	}
	
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private BroadcastReceiver timeReceiver = new TimeReceiver(this);
	
	private boolean isInAmbientMode = false;
	private int color = Color.WHITE;
	/**
	 * PorterDuff DST keeps the destination pixels, so the overlay rectangle changes nothing until
	 * another mode arrives from the phone.
	 */
	private Mode blendMode = Mode.DST;
	private Paint paint;

	private DrawTask drawTask;

	WatchSettings settings;
	
	/**
	 * Replaces the paint field on every call; setColor and setBlendMode pass the other stored
	 * value so that neither setting is lost.
	 */
	private Paint createPaint(int color, final Mode mode) {
		paint = new Paint();
		
		paint.setXfermode(new PorterDuffXfermode(mode));
		paint.setColor(color);
		paint.setAntiAlias(true);
		
		return paint;
	}
	private void setBatteryLevel(float level) {		
		watchfaceData.setBatteryLevel(level);
	}
	private void setBlendMode(Mode blendMode) {
		createPaint(this.color, blendMode);
		this.blendMode = blendMode;
	}
	
	private void setUpdateMode(UpdateMode updateMode) {
		this.updateMode = updateMode;
	}

	private void updateCondition(final WeatherIcon e) {
		watchfaceData.setCondition(e);
	}
	/**
	 * The DrawTask is created with the settings, so drawing restarts to pick up the new ones.
	 */
	private void applySettings(final WatchSettings settings) {
		this.settings = settings;
		faceWidget.setSettings(settings);
		
		restartDrawing();
	}
	
	/**
	 * The forecast is always stored, but it vibrates only in EVERY_WEATHER_UPDATE mode.
	 */
	private void onForecastUpdate(final WeatherForecast e) {
		watchfaceData.setForecast(e);
		if (UpdateMode.EVERY_WEATHER_UPDATE.equals(updateMode)) {
			vibrate();
		}
	}

	/**
	 * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, so a data
	 * change from the phone lights the face briefly.
	 */
	private void acquireWakeLock() {
		final WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, 
				"TAG");
		wakeLock.acquire();
		
		// Release the wake lock after 1.5 seconds
		Handler myHandler = new Handler(Looper.getMainLooper());
		myHandler.postDelayed(new Runnable() {
			public void run() {
				wakeLock.release();
			}
		}, 1500);
	}

	final void setColor(int color) {
		createPaint(color, blendMode);
		this.color = color;
	}

	/**
	 * The old task is cancelled first, so each call leaves at most one task started by this
	 * method. The ambient flag is read once for the new task.
	 */
	private void restartDrawing() {
		final boolean currentAmbientMode = isInAmbientMode;
		if (drawTask != null) {
			drawTask.cancel();
		}
		
		// Without a drawer (reading layers.json failed in initWatchface) nothing is drawn.
		if (faceWidget.getDrawer() == null) {
			return;
		}
		this.drawTask = faceWidget.getDrawer().createDrawTask(currentAmbientMode, settings, this);
		this.drawTask.start();
	}
	final void vibrate() {
		// Waits 0 ms, buzzes 500 ms, pauses 250 ms, then buzzes 300 ms; -1 means the pattern is
		// not repeated.
		vibrator.vibrate(new long[] {0, 500, 250, 300}, -1);
	}
	/**
	 * If reading the layers throws IOException, no drawer or settings are set here. restartDrawing
	 * then returns early and FaceWidget skips painting.
	 */
	private void initWatchface() {
		ensureWatchfaceFiles();
		
		// Carica gli indicator
		try {
			LayerInfo[] indicators = WatchfaceFiles.readLayers(new File(this.watchfaceDir, "layers.json"));
			Timber.d("Indicators length: " + indicators.length);
			
			// Crea il layers loader
			LayerLoader layerLoader = LayerLoader.create(this.watchfaceDir, indicators);  
			
			// Crea il face drawer
			FaceDrawer faceDrawer = new FaceDrawer(indicators, layerLoader, this);
			faceDrawer.setLayerDrawListener(this);
			faceDrawer.setLayerFilter(new DefaultLayerFilter());
			
			faceWidget.setDrawer(faceDrawer);
			// Defaults are 24-hour time, Celsius and normal standby, kept until a /userConfig item
			// replaces them.
			settings = new WatchSettings(HoursFormat.TWENTYFOR, TempFormat.CELSIUS, StandbyMode.NORMAL);
			faceWidget.setSettings(settings);
		} catch (IOException e) {
			Timber.e(e, "initWatchface");
		}
	}
	/**
	 * The marker file is named after versionCode, so installing a build with a new versionCode
	 * unpacks wf.zip again. If the package lookup fails, the marker is version_-1.
	 */
	private void ensureWatchfaceFiles() {
		this.watchfaceDir = new File(getFilesDir(), "wfdir_" + getPackageName());
		
		int packageNumber = -1;
		try {
			packageNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// ignore
		}
		final File versionFile = new File(this.watchfaceDir, "version_" + packageNumber);
		
		// Unpack again when the folder, layers.json or this version's marker file is missing
		if (!this.watchfaceDir.exists() || !new File(this.watchfaceDir, "layers.json").exists() || !versionFile.exists()) {
			final boolean exists = this.watchfaceDir.exists();
			// Removes stale content so files from an older unpack don't remain next to the new
			// ones.
			WatchfaceFiles.deleteRecursively(this.watchfaceDir);
			final boolean creata = this.watchfaceDir.mkdirs();
			
			Timber.d("Dir: %s were creataaed? %s - CurExists?: %s - Existed? %s", watchfaceDir.getAbsolutePath(), creata, this.watchfaceDir.exists(), exists);
			
			// Copia il file da assets a EsternalStorage
			final File dest = new File(getCacheDir(), "wf.zip");
			try {
				// The asset is first copied into the cache directory, because unzip works on a
				// File.
				WatchfaceFiles.copy(this.getResources().getAssets().open("wf.zip"), dest);
				if (!dest.exists()) {
					Timber.e("Porcodio il wf non esiste.");
				} else {
					Timber.d("BOIADIO: %d", dest.length());
				}
				WatchfaceFiles.unzip(dest, null, this.watchfaceDir);
				
				// The marker is written only after copy and unzip succeed; on IOException it is
				// missing, so the next start tries again.
				versionFile.createNewFile();
			} catch (IOException e) {
				
				Timber.d("BESTIA");
				Timber.e(e, "createDirAndMoveWFZip");
			}
		}
	}
	
	private void retrieveConfigParameters() {
		Timber.d("retrieveAllConfigParameters");
		// Fetches every data item, not just changed ones; ConfigCallback applies them all.
		Wearable.DataApi.getDataItems(mGoogleApiClient).setResultCallback(new ConfigCallback(this));
	}

	// Gestione Eventi
	
	// Connessione	
	@Override
	public void onConnectionSuspended(int cause) {
		Timber.d("connection suspended: %d", cause);
	}	

	@Override
	public void onConnected(Bundle bundle) {
		// Both listeners are removed in onDestroy, which reads dataListener from the field set
		// here.
		Wearable.DataApi.addListener(mGoogleApiClient, this);
		this.dataListener = new PhoneDisconnectListener(mGoogleApiClient, this);
		Wearable.NodeApi.addListener(mGoogleApiClient, dataListener);
		
		retrieveConfigParameters();
	}
	
	@Override 
	public void onConnectionFailed(ConnectionResult result) {
		Timber.d("Connection failed: " + result.toString());
	}

	// Gestione assets
	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		Timber.d("data changed");
		// Wakes the screen for 1.5 s, then rereads all items instead of reading the events in the
		// buffer.
		acquireWakeLock();
		
		retrieveConfigParameters();
	}

	@Override
	public void drawLayer(LayerInfo layer, Canvas canvas, boolean isCached, boolean isAmbientMode, int layerIndex, int indicators) {
		// After the last layer, cover the whole canvas with the blend paint
		if (layerIndex == indicators - 1 && !isAmbientMode) {
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.watchface);
		faceWidget = (FaceWidget) findViewById(R.id.facewidget);
		faceWidget.setConfig(watchfaceData);
		
		
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
		// registering.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		registerReceiver(timeReceiver, timeTickFilter);

		this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// Must run before the first draw task, because drawLayer paints with this paint.
		createPaint(this.color, blendMode);
		
		// ****************** Post Bootstrap ***************
		
		initWatchface();
		
		// Needs the drawer that initWatchface just set; without it, this returns without starting
		// a task.
		restartDrawing();
		
		// Sets the time and asks for the first frame; if the surface isn't ready yet, FaceWidget
		// postpones it.
		onTimeTick();
	}

	protected void onDestroy() {
		super.onDestroy();
		Timber.d("onDestroy");
		// Listeners are removed only while connected, since they were added in onConnected.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Timber.d("onDestroy - Removing listeners.");
			Wearable.DataApi.removeListener(mGoogleApiClient, this);
			Wearable.NodeApi.removeListener(mGoogleApiClient, this.dataListener);
			mGoogleApiClient.disconnect();
		}
		
		// Matches the two registrations in onCreate.
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(timeReceiver);
		if (drawTask != null) {
			drawTask.cancel();
		}
	}
	protected void onPause() {
		super.onPause();
		// Losing the foreground counts as ambient: the widget is dimmed and the task is rebuilt in
		// ambient mode.
		this.isInAmbientMode = true;
		this.faceWidget.setNewDimmedStatus(true);
		Timber.d("onPause");
		
		restartDrawing();
	}
	protected void onResume() {
		super.onResume();
		// Back in the foreground the face is drawn undimmed and the task is rebuilt in interactive
		// mode.
		this.isInAmbientMode = false;
		this.faceWidget.setNewDimmedStatus(false);
		Timber.d("onResume");
		
		restartDrawing();
	}
	/**
	 * Connects on each start unless a connection already exists; completion arrives in
	 * onConnected(Bundle).
	 */
	protected void onStart() {
		super.onStart();
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}
	/**
	 * Serves both the minute broadcasts and the TickListener callback; each call stores the
	 * current time and redraws.
	 */
	@Override 
	public void onTimeTick() {
		long timeInMillis = System.currentTimeMillis();
		watchfaceData.setTime(timeInMillis);
		
		faceWidget.redraw();
	}

	class BatteryReceiver extends BroadcastReceiver {

		final BaseWatchface face;

		BatteryReceiver(BaseWatchface face) {
			this.face = face;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Level as a 0..1 fraction, e.g. 45 of 100 gives 0.45; a broadcast without both extras
			// keeps the last level.
			if (level >= 0 && scale > 0) {
				face.setBatteryLevel((float) level / scale);
				face.faceWidget.redraw();
			}
		}
	}

	class TimeReceiver extends BroadcastReceiver {

		final BaseWatchface face;

		TimeReceiver(BaseWatchface face) {
			this.face = face;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			face.onTimeTick();
			// Hourly vibration on the tick of minute 0 of the time onTimeTick just set
			Calendar shown = Calendar.getInstance();
			// Reads back the time onTimeTick stored, so the minute check matches what is on
			// screen.
			shown.setTimeInMillis(face.watchfaceData.getTime());
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
					&& shown.get(Calendar.MINUTE) == 0
					&& UpdateMode.EVERY_HOUR.equals(face.updateMode)) {
				face.vibrate();
			}
		}
	}

	/**
	 * Applies every config item on the data layer; items with other paths are ignored.
	 */
	class ConfigCallback implements ResultCallback<DataItemBuffer> {

		final BaseWatchface face;

		ConfigCallback(BaseWatchface face) {
			this.face = face;
		}

		@Override
		public void onResult(DataItemBuffer buffer) {
			// On failure nothing is applied and no redraw happens.
			if (!buffer.getStatus().isSuccess()) {
				Timber.e("Cannot read the config: %s", buffer.getStatus().getStatusMessage());
				return;
			}
			for (int i = 0; i < buffer.getCount(); i++) {
				DataItem item = buffer.get(i);
				String path = item.getUri().getPath();
				// Enums are sent by ordinal, so both halves must share the same enum order.
				DataMap map = DataMap.fromByteArray(item.getData());
				if ("/userConfig".equals(path)) {
					face.applySettings(WatchSettings.fromDataMap(map));
				} else if ("/weather".equals(path)) {
					// TODAYWEATHER is used as an index into WeatherIcon.values(), so its value
					// must be a valid ordinal.
					face.updateCondition(WeatherIcon.values()[map.getInt("TODAYWEATHER")]);
					face.onForecastUpdate(WeatherForecast.fromDataMap(map));
				} else if ("/overlayColor".equals(path)) {
					face.setColor(map.getInt("value"));
				} else if ("/overlayPorterDuff".equals(path)) {
					face.setBlendMode(Mode.values()[map.getInt("value")]);
				} else if ("/wearVibrationConfig".equals(path)) {
					face.setUpdateMode(UpdateMode.values()[map.getInt("value")]);
				}
			}
			// Releases the buffer, then redraws once for the whole batch rather than once per
			// item.
			buffer.release();
			face.faceWidget.redraw();
		}
	}

	/**
	 * Vibrates when the phone leaves the data layer, as many cycles as its
	 * /phoneDisconnectedVibrationsConfig item says.
	 */
	class PhoneDisconnectListener implements NodeApi.NodeListener {

		final GoogleApiClient client;
		final BaseWatchface face;

		PhoneDisconnectListener(GoogleApiClient client, BaseWatchface face) {
			this.client = client;
			this.face = face;
		}

		@Override
		public void onPeerDisconnected(Node peer) {
			Timber.d("Peer disconnected: %s", peer.getId());
			// Stays OFF when no vibration config item exists, so no vibration follows.
			VibrationCycles cycles = VibrationCycles.OFF;
			// await blocks this callback until the data items are returned.
			DataItemBuffer buffer = Wearable.DataApi.getDataItems(client).await();
			for (int i = 0; i < buffer.getCount(); i++) {
				DataItem item = buffer.get(i);
				if ("/phoneDisconnectedVibrationsConfig".equals(item.getUri().getPath())) {
					cycles = VibrationCycles.values()[DataMap.fromByteArray(item.getData()).getInt("value")];
				}
			}
			buffer.release();
			if (cycles.getCycleCount() > 0) {
				// Wait 0 ms, then one buzz of 500 per cycle with pauses of 500 between them
				long[] pattern = new long[2 * cycles.getCycleCount()];
				Arrays.fill(pattern, 500);
				pattern[0] = 0;
				face.vibrator.vibrate(pattern, -1);
			}
		}
	}
}
