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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;

import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.p;
import com.quavonex.settings.EventListener;
import com.quavonex.settings.UpdateMode;
import com.quavonex.facescollection.library.FaceWidget;
import com.quavonex.facescollection.library.model.ConditionInfo;
import com.quavonex.facescollection.library.model.DisplayMode;
import com.quavonex.facescollection.library.model.ForecastInfo;
import com.quavonex.facescollection.library.model.HourFormat;
import com.quavonex.facescollection.library.model.LayerLoader;
import com.quavonex.facescollection.library.model.TemperatureUnit;
import com.quavonex.facescollection.library.model.WatchfaceSettings;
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

/**
 * Watch face activity that unpacks face files from assets, feeds time, battery, weather and config
 * data into the widget, and restarts the draw task on each mode change.
 */
public final class BaseWatchface extends Activity implements m, n, com.google.android.gms.wearable.b_2, TickListener, LayerDrawListener {

	private Vibrator vibrator;
	
	FaceWidget faceWidget;

	HideViewListener watchfaceData = new HideViewListener();

	private File watchfaceDir;
	
	UpdateMode updateMode;
	
	private k mGoogleApiClient;

	private PowerManager powerManager;
	
	private PrefWidgetCheckListener dataListener;
	
	private static final IntentFilter timeTickFilter;
	
	static {
		timeTickFilter = new IntentFilter();
		timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
		timeTickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeTickFilter.addAction(Intent.ACTION_TIME_CHANGED);
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; both receivers must stay paired with
	 * those calls.
	 */
	private BroadcastReceiver batteryReceiver = new ResourceIdList(this);

	private BroadcastReceiver timeReceiver = new BrowseFacesClickListener(this);
	
	private boolean isInAmbientMode = false;
	private int color = Color.WHITE;
	private Mode blendMode = Mode.DST;
	private Paint paint;

	private DrawTask drawTask;

	private WatchfaceSettings settings;
	
	private Paint createPaint(int color, final Mode mode) {
		paint = new Paint();
		
		paint.setXfermode(new PorterDuffXfermode(mode));
		paint.setColor(color);
		paint.setAntiAlias(true);
		
		return paint;
	}
	private void setProgress(float progress) {		
		watchfaceData.setBatteryLevel(progress);
	}
	private void setBlendMode(Mode blendMode) {
		// A new Paint is built on each color or mode change, so drawLayer picks it up on its next
		// frame.
		createPaint(this.color, blendMode);
		this.blendMode = blendMode;
	}
	
	@SuppressWarnings("unused") 
	private void ignoreEvent(EventListener eventListener) { }
	private void setUpdateMode(UpdateMode updateMode) {
		this.updateMode = updateMode;
	}

	private void updateCondition(final ConditionInfo e) {
		watchfaceData.setCondition(e);
	}
	private void applySettings(final WatchfaceSettings settings) {
		this.settings = settings;
		faceWidget.setSettings(settings);
		
		restartDrawing();
	}
	
	private void onForecastUpdate(final ForecastInfo e) {
		watchfaceData.setForecast(e);
		if (UpdateMode.EVERY_WEATHER_UPDATE.equals(updateMode)) {
			vibrate();
		}
	}

	/**
	 * Wakes the screen when config data changes; the delayed release bounds the wake lock to 1.5 s
	 * even if nothing else releases it.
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

	private void restartDrawing() {
		// The ambient flag is captured before cancelling, so the new task starts in the mode
		// current at this call.
		final boolean currentAmbientMode = isInAmbientMode;
		if (drawTask != null) {
			drawTask.cancel();
		}
		
		// Requires initWatchface to have set a drawer; if reading layers.json failed, getDrawer()
		// returns null and this throws.
		this.drawTask = faceWidget.getDrawer().createDrawTask(currentAmbientMode, settings, this);
		this.drawTask.start();
	}
	final void vibrate() {
		// Pattern is wait 0 ms, buzz 500, pause 250, buzz 300; -1 plays it once without repeating.
		vibrator.vibrate(new long[] {0, 500, 250, 300}, -1);
	}
	private void initWatchface() {
		ensureWatchfaceFiles();
		
		// Carica gli indicator
		try {
			LayerInfo[] indicators = WatchfaceFiles.readLayers(new File(this.watchfaceDir, "layers.json"));
			b.a.a_2.a("Indicators length: " + indicators.length);
			
			// Crea il layers loader
			LayerLoader layerLoader = LayerLoader.create(this.watchfaceDir, indicators);  
			
			// Crea il face drawer
			FaceDrawer faceDrawer = new FaceDrawer(indicators, layerLoader, this);
			faceDrawer.setLayerDrawListener(this);
			faceDrawer.setLayerFilter(new DefaultLayerFilter());
			
			faceWidget.setDrawer(faceDrawer);
			settings = new WatchfaceSettings(HourFormat.TWENTYFOR, TemperatureUnit.CELSIUS, DisplayMode.NORMAL);
			faceWidget.setSettings(settings);
		} catch (IOException e) {
			b.a.a_2.a(e, "initWatchface");
		}
	}
	/**
	 * Files are unpacked into a folder named after the package, and a marker named after the
	 * version code shows which version was unpacked.
	 */
	private void ensureWatchfaceFiles() {
		this.watchfaceDir = new File(getFilesDir(), "wfdir_" + getPackageName());
		
		// If the version code cannot be read, the marker becomes "version_-1", which still forces
		// one unpack and then stays stable.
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
			// The old folder is cleared first so no files from an earlier version survive next to
			// the new ones.
			WatchfaceFiles.deleteRecursively(this.watchfaceDir);
			final boolean creata = this.watchfaceDir.mkdirs();
			
			b.a.a_2.a("Dir: %s were creataaed? %s - CurExists?: %s - Existed? %s", watchfaceDir.getAbsolutePath(), creata, this.watchfaceDir.exists(), exists);
			
			// Copia il file da assets a EsternalStorage
			final File dest = new File(getCacheDir(), "wf.zip");
			try {
				WatchfaceFiles.copy(this.getResources().getAssets().open("wf.zip"), dest);
				if (!dest.exists()) {
					b.a.a_2.b("Porcodio il wf non esiste.");
				} else {
					b.a.a_2.a("BOIADIO: %d" + dest.length());
				}
				WatchfaceFiles.unzip(dest, null, this.watchfaceDir);
				
				// The marker is created only after unzip succeeds, so an interrupted unpack is
				// retried on the next start.
				versionFile.createNewFile();
			} catch (IOException e) {
				
				b.a.a_2.a("BESTIA");
				b.a.a_2.a(e, "createDirAndMoveWFZip");
			}
		}
	}
	
	private void retrieveConfigParameters() {
		b.a.a_2.a("retrieveAllConfigParameters");
		final k googleApiClient = mGoogleApiClient;
		p.a.a(googleApiClient).a(new ConfigCallback(this));
	}

	// Gestione Eventi
	
	// Connessione	
	@Override
	public void a(int cause) {
		b.a.a_2.a("connection suspended: %d", cause);
	}	

	@Override
	public void a(Bundle bundle) {
		// After connecting, listeners are registered before the config is read, so changes made
		// during the read are still delivered.
		p.a.a(mGoogleApiClient, this);
		this.dataListener = new PrefWidgetCheckListener(mGoogleApiClient, this);
		p.c.a(mGoogleApiClient, dataListener);
		
		retrieveConfigParameters();
	}
	
	@Override 
	public void a(com.google.android.gms.common.a_2 result) {
		b.a.a_2.a("Connection failed: " + result.toString());
	}

	// Gestione assets
	@Override
	public void a(com.google.android.gms.wearable.e dataEvents) {
		b.a.a_2.a("data changed");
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
		// watchfaceData is the config the widget draws from; the time, battery and weather setters
		// update it in place.
		faceWidget.setConfig(watchfaceData);
		
		
		mGoogleApiClient = new l(this).a(p.f).a((m)this).a((n)this).b();
		
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		registerReceiver(timeReceiver, timeTickFilter);

		this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// Paint must exist before drawing starts, because drawLayer uses it on the last layer.
		createPaint(this.color, blendMode);
		
		// ****************** Post Bootstrap ***************
		
		initWatchface();
		
		restartDrawing();
		
		// Draws the first frame right away instead of waiting for the next minute tick.
		onTimeTick();
	}

	protected void onDestroy() {
		super.onDestroy();
		b.a.a_2.a("onDestroy");
		// Listeners are removed only while connected; the receivers below are unregistered in
		// every case.
		if (mGoogleApiClient != null && mGoogleApiClient.d()) {
			b.a.a_2.a("onDestroy - Removing listeners.");
			p.a.b(mGoogleApiClient, this);
			p.c.b(mGoogleApiClient, this.dataListener);
			mGoogleApiClient.c();
		}
		
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(timeReceiver);
	}
	protected void onPause() {
		super.onPause();
		// Paused means dimmed: widget and draw task are both switched to ambient drawing.
		this.isInAmbientMode = true;
		this.faceWidget.setNewDimmedStatus(true);
		b.a.a_2.a("onPause");
		
		restartDrawing();
	}
	protected void onResume() {
		super.onResume();
		this.isInAmbientMode = false;
		this.faceWidget.setNewDimmedStatus(false);
		b.a.a_2.a("onResume");
		
		restartDrawing();
	}
	/**
	 * Connects on each start unless a connection already exists; completion arrives in a(Bundle).
	 */
	protected void onStart() {
		super.onStart();
		if (!mGoogleApiClient.d()) {
			mGoogleApiClient.a();
		}
	}
	@Override 
	public void onTimeTick() {
		long timeInMillis = System.currentTimeMillis();
		watchfaceData.setTime(timeInMillis);
		
		faceWidget.redraw();
	}
}
