/*
 * On each start, a background service connects to the Wearable API, finds a location, sends place,
 * weather and phone battery data to the wearable, and stops itself. The work runs on a new thread.
 * connectGoogleClient blocks until the connection attempt ends. requestLocation then uses the
 * saved fixed location, a fresh cached fix, or a request for one new fix. fetchWeather
 * reverse-geocodes the location and then runs the task for the chosen provider. A requested fix
 * arrives later as a broadcast to SingleLocationReceiver. scheduleService sets the repeating alarm
 * that starts the service at the chosen refresh interval.
 */
package com.quavonex.microwearapps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.weather.CityLocation;
import com.quavonex.weather.WeatherForecast;
import com.quavonex.microwearapps.reveal.R;
import com.quavonex.microwearapps.weather.BaseWeatherTask;
import com.quavonex.microwearapps.weather.openweather.ForecastTask;
import com.quavonex.microwearapps.weather.yahoo.WoeidWeatherTask;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

public class WearUpdaterService extends Service implements Runnable {

    private String singleLocationAction;
    private GoogleApiClient apiClient;
    PendingIntent locationPendingIntent;
    /**
     * Given the service instance so its handler can reach system services and the location pending
     * intent.
     */
    protected BroadcastReceiver locationReceiver = new SingleLocationReceiver(this);
    /**
     * Fine-accuracy criteria, configured in the constructor and used for the single location
     * request.
     */
    private final Criteria criteria = new Criteria();

    public WearUpdaterService() {
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built from the package name so that the pending intent and the receiver's filter use the
        // same action string.
        singleLocationAction = getPackageName() + ".SINGLE_LOCATION_UPDATE_ACTION";
        Intent intent2 = new Intent(singleLocationAction);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across starts, so
        // removeUpdates in the receiver matches the registered request.
        locationPendingIntent = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        // The work runs on a new thread because the connect and Wearable put calls block.
        new Thread(this).start();
        // If the process is killed, the system does not restart the service; the next alarm starts
        // it instead.
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        SettingsStore settings = new SettingsStore(this);
        Timber.d("Pre init google client");
        // Must come before any putDataAndWait call, all of which use apiClient.
        connectGoogleClient();
        Timber.d("Post init google client. Connected? %s", apiClient.isConnected());
        requestLocation(settings);
        sendBatteryLevel();
        stopSelf();
    }

    private void requestLocation(SettingsStore settings) {
        if (!settings.useFixedLocation()) {
            Timber.d("Fetching data from Location providers");

            // With the 15-minute window, a call at time T treats fixes newer than T minus 900000
            // ms as fresh.
            long staleMillis = System.currentTimeMillis() - getStaleMinutes() * 60 * 1000;
            // The scan can return a stale fix, which the check below rejects, leading to a new
            // single update request.
            Location l = getBestRecentLocation(staleMillis);

            // Have a location in cache
            if (l != null && l.getTime() >= staleMillis) {
                fetchWeather(l);
            } else {
                // The single update is delivered as a broadcast to locationReceiver
                IntentFilter locationIntentFilter = new IntentFilter(singleLocationAction);
                // Registered before requesting the update so the broadcast cannot arrive with no
                // receiver, and on the application so that it outlives this service.
                getApplicationContext().registerReceiver(locationReceiver, locationIntentFilter);
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestSingleUpdate(criteria, locationPendingIntent);
            }
        } else {
            Timber.d("Using fixed location");
            Location l = settings.getFixedLocation();
            fetchWeather(l);
        }
    }

    /**
     * Receives the single-fix broadcast, starts a weather fetch on a new thread and removes the
     * location request.
     */
    class SingleLocationReceiver extends BroadcastReceiver {

        final WearUpdaterService service;

        SingleLocationReceiver(WearUpdaterService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregister after the single update
            context.unregisterReceiver(locationReceiver);

            // The fix is read from the extras under KEY_LOCATION_CHANGED; without one, no weather
            // is fetched but the request is still removed.
            final Location l = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
            // Fetch weather
            if (l != null) {
                // fetchWeather blocks on network and Wearable calls, so it runs off the thread
                // that delivers broadcasts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchWeather(l);
                    }
                }).start();
            }

            // Remove location updates registration
            LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationPendingIntent);

        }

    }

    private void connectGoogleClient() {
        // Only the Wearable API is added; blockingConnect waits on the worker thread, and its
        // outcome is only logged.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        ConnectionResult result = apiClient.blockingConnect();
        Timber.d("Connection result: %s", result);
        Timber.d("Connection success: %s", result.isSuccess());
        Timber.d("Connection errorCode: %d", result.getErrorCode());
    }

    private void fetchWeather(Location loc) {
        // The place goes out first, as its own data item, before the weather.
        reverseGeocode(loc);

        SettingsStore store = new SettingsStore(this);
        try {
            Timber.d("fetchWeather. Lat: %.4f, Lon: %.4f", loc.getLatitude(), loc.getLongitude());
            BaseWeatherTask task;
            // Any provider other than YAHOO, OPENWEATHER included, uses ForecastTask.
            switch (store.getWeatherProvider()) {
                case YAHOO:
                    Timber.d("Using yahoo");
                    task = new WoeidWeatherTask();
                    break;
                case OPENWEATHER:
                default:
                    Timber.d("Using openWeather");
                    task = new ForecastTask();

            }
            // get() blocks the current thread until the task finishes, which turns the async task
            // into a synchronous call.
            WeatherForecast wForecast = (WeatherForecast) task
                    .execute(new LatLng(loc.getLatitude(), loc.getLongitude())).get();
            // A null forecast stops the service without sending weather, though the place may
            // already have been sent.
            if (wForecast == null) {
                stopSelf();
                return;
            }
            Timber.d("Weather: " + wForecast);

            // Putting at /weather again replaces the earlier data item at that path.
            DataApi.DataItemResult res = putDataAndWait("/weather", wForecast.toDataMap());
            if (res.getStatus().isSuccess()) {
                Timber.d("Success");
            } else {
                Timber.e("No success");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    private void reverseGeocode(Location loc) {
        Geocoder geocoder = new Geocoder(this);
        try {
            List<Address> list = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                Address a = list.get(0);
                Timber.d("Address is %s", a);
                // The fix coordinates are set on the city location so the data item carries the
                // device position along with the address.
                CityLocation cityLocation = new CityLocation(a);
                cityLocation.setLatitude(loc.getLatitude());
                cityLocation.setLongitude(loc.getLongitude());
                DataApi.DataItemResult res = putDataAndWait("/location", cityLocation.toDataMap());
                if (res.getStatus().isSuccess()) {
                    Timber.d("LocationData sent to wear");
                } else {
                    Timber.e("LocationData NOT sent to wear");
                }
            } else {
                Timber.d("No results :(");
            }
        } catch (IOException e) {
            Timber.e(e, "reverseGeocode?");
        } finally {
            Timber.d("reverseGeocoding end");
        }
    }

    private void sendBatteryLevel() {
        float level = getBatteryLevel();
        DataMap data = new DataMap();
        // Sent as a fraction of 0 to 1 under the key level at /phoneBattery; the put result is not
        // checked.
        data.putFloat("level", level);
        putDataAndWait("/phoneBattery", data);
    }

    private float getBatteryLevel() {
        // A null receiver reads the sticky ACTION_BATTERY_CHANGED intent once, without registering
        // anything.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Divides level by scale, so a level of 45 on a scale of 100 gives 0.45; if either extra
        // is missing, 0.5 is used.
        return level != -1 && scale != -1 ? (float) level / scale : 0.5f;
    }

    private DataApi.DataItemResult putDataAndWait(String path, DataMap data) {
        PutDataMapRequest req = PutDataMapRequest.create(path);
        req.getDataMap().putAll(data);
        // await() without a timeout blocks until the put completes, unlike the two-second waits in
        // the loaders.
        return Wearable.DataApi.putDataItem(apiClient, req.asPutDataRequest()).await();
    }

    /**
     * Scans the last known fix of every provider. A fix newer than staleTime wins when it is more
     * accurate than the best so far. An older fix is kept only while no fresh fix has been chosen,
     * and only if it is newer than the previous older pick. For example, a stale fix at 10 m and a
     * fresh fix at 50 m give the 50 m fix in either order. A fix timed exactly at staleTime
     * matches neither branch, and the result is null when no provider has a fix.
     */
    public Location getBestRecentLocation(long staleTime) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;
        Location bestResult = null;

        for (String provider : locationManager.getAllProviders()) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                float accuracy = l.getAccuracy();
                long time = l.getTime();

                if ((time > staleTime && accuracy < bestAccuracy)) {
                    bestResult = l;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < staleTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = l;
                    bestTime = time;
                }
            }
        }
        return bestResult;
    }

    private int getStaleMinutes() {
        // 15 minutes
        return 15;
    }

    /**
     * Schedules only when the enable flag resource is true, and then only if no pending intent
     * with request code 1 exists yet or forceSet is true, so repeated calls leave an existing
     * schedule alone.
     */
    public static void scheduleService(Context context, RefreshInterval time, boolean forceSet) {
        Timber.d("scheduleService, RefreshTime: %s - forceSet: %s", time, forceSet);

        if (context.getResources().getBoolean(R.bool.wearserviceenabled)) {
            // FLAG_NO_CREATE returns null instead of creating an intent, which makes this a check
            // for an earlier scheduling.
            if ((PendingIntent.getService(context, 1, new Intent(context, WearUpdaterService.class), PendingIntent.FLAG_NO_CREATE) == null)
                    || forceSet) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this service with a
                // new one.
                PendingIntent PendClockAlarm = PendingIntent.getService(context, 1, new Intent(context, WearUpdaterService.class), PendingIntent.FLAG_CANCEL_CURRENT);
                // ELAPSED_REALTIME with a trigger time of 0 makes the first start due at once and
                // does not wake the device; ONE_HOUR gives 60 * 60 * 1000 = 3600000 ms between
                // starts.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0, time.getMinutes() * 60 * 1000, PendClockAlarm);
            }
        } else {
            Timber.d("Service not re-scheduled cause of boolean flag set to false!");
        }
    }

}
