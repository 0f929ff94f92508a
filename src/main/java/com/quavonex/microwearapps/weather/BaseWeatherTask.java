package com.quavonex.microwearapps.weather;

import android.os.AsyncTask;

// Common base for the background tasks that fetch a weather forecast.
public abstract class BaseWeatherTask extends AsyncTask {

}
