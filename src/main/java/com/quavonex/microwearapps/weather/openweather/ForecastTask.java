/*
 * Fetches the OpenWeatherMap daily forecast and current weather for one location and merges them
 * into a WeatherForecast. doInBackground takes a LatLng as its first parameter and hands it to
 * fetchForecast, which sends the two HTTP requests one after another on the task's background
 * thread. The daily list gives day 0's min and max and the icons for days 1 and 2. The
 * current-weather response gives temperature, humidity, pressure, sunrise, sunset and the current
 * icon. An IOException or JSONException is printed and the task returns null.
 */
package com.quavonex.microwearapps.weather.openweather;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.android.gms.maps.model.LatLng;
import com.quavonex.microwearapps.weather.BaseWeatherTask;
import com.quavonex.moonphase.calc.MoonPhaseCalculator;
import com.quavonex.moonphase.model.MoonPhase;
import com.quavonex.weather.WeatherForecast;
import com.quavonex.weather.WeatherForecastBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastTask extends BaseWeatherTask {

    protected WeatherForecast fetchForecast(LatLng... params) {
        final OkHttpClient client = new OkHttpClient();

        WeatherForecastBuilder weatherForecastBuilder = new WeatherForecastBuilder();

        try {
            // Coordinates use five decimals and Locale.ENGLISH, so the separator stays a dot even
            // on a comma locale; for example 48.1 becomes "48.10000".
            String forecastUrl = new Uri.Builder().scheme("http").
                    authority("api.openweathermap.org").appendEncodedPath("data/2.5/forecast/daily").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", params[0].latitude)).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", params[0].longitude)).
                    appendQueryParameter("mode", "json").
                    appendQueryParameter("units", "metric").
                    appendQueryParameter("APPID", "YOUR_OPENWEATHERMAP_APP_ID").
                    appendQueryParameter("cnt", "4").
                    build().toString();

            String weatherUrl = new Uri.Builder().scheme("http").
                    authority("api.openweathermap.org").appendEncodedPath("data/2.5/weather").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", params[0].latitude)).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", params[0].longitude)).
                    appendQueryParameter("mode", "json").
                    appendQueryParameter("units", "metric").
                    appendQueryParameter("APPID", "YOUR_OPENWEATHERMAP_APP_ID").
                    appendQueryParameter("cnt", "1").
                    build().toString();


            // The forecast call finishes before the current-weather call starts, and an
            // IOException from either one skips all of the parsing.
            final Response forecastResponse = client.newCall(new Request.Builder().url(forecastUrl).build()).execute();
            final Response weatherResponse = client.newCall(new Request.Builder().url(weatherUrl).build()).execute();

            // Entries 0, 1 and 2 of this array are read below, so the daily response must hold at
            // least three entries or getJSONObject throws JSONException.
            JSONArray list = new JSONObject(forecastResponse.body().string()).getJSONArray("list");

            // The day 0 temperature object is parsed into Coord for its min and max values.
            String string = list.getJSONObject(0).getJSONObject("temp").toString();

            Gson gson = new Gson();
            Coord coord = gson.fromJson(string, Coord.class);
            // Gson fills only the fields that ForecastResponse declares and ignores the other keys
            // in the current-weather JSON.
            ForecastResponse forecast = gson.fromJson(weatherResponse.body().string(), ForecastResponse.class);

            // Humidity arrives as a percentage and is divided by 100., so 72 becomes 0.72. Sunrise
            // and sunset are seconds, multiplied by 1000 into Date milliseconds. The moon-phase
            // result is used as an index into MoonPhase.values(), so it must lie within that
            // array's bounds.
            return weatherForecastBuilder.
                    currentTemperature((int)forecast.getMain().getTemp()).
                    maxTemperature((int)coord.getMax()).
                    minTemperature((int)coord.getMin()).
                    currentIcon(forecast.getWeathers().get(0).getCondition()).
                    firstForecastIcon(gson.fromJson(list.getJSONObject(1).getJSONArray("weather").getJSONObject(0).toString(), WeatherEntry.class).getCondition()).
                    secondForecastIcon(gson.fromJson(list.getJSONObject(2).getJSONArray("weather").getJSONObject(0).toString(), WeatherEntry.class).getCondition()).
                    humidity((float) (forecast.getMain().getHumidity() / 100.)).
                    pressure((float) (forecast.getMain().getPressure())).
                    sunrise(new Date(forecast.getSun().getSunrise() * 1000)).
                    sunset(new Date(forecast.getSun().getSunset() * 1000)).
                    moonPhase(MoonPhase.values()[new MoonPhaseCalculator(Calendar.getInstance()).getMoonPhase()]).
                    build();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is reached only after one of the catch blocks above.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first element of params is used, and it must be a LatLng or the cast throws
        // ClassCastException.
        return fetchForecast((LatLng) params[0]);
    }

}
