/*
 * Fetches a forecast in two steps. First, Flickr's places.findByLatLon call turns the coordinates
 * into a WOE id. Then the Yahoo forecast RSS for that id is read as XML into YahooWeather, whose
 * toWeather builds the WeatherForecast. doInBackground takes the LatLng as its first parameter.
 * Both requests run one after another on the task's background thread. Null is returned when
 * Flickr's status is not "ok" or when any step throws.
 */
package com.quavonex.microwearapps.weather.yahoo;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavonex.microwearapps.weather.BaseWeatherTask;
import com.quavonex.weather.WeatherForecast;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

public class WoeidWeatherTask extends BaseWeatherTask {

    protected WeatherForecast fetchWeather(LatLng... params) {
        final OkHttpClient client = new OkHttpClient();

        try {
            // get WOE id from Flickr API
            String woeidUrl = new Uri.Builder().scheme("https").
                    authority("api.flickr.com").appendEncodedPath("services/rest/").
                    appendQueryParameter("method", "flickr.places.findByLatLon").
                    appendQueryParameter("format", "json").
                    appendQueryParameter("api_key", "YOUR_FLICKR_API_KEY").
                    appendQueryParameter("nojsoncallback", "1").
                    appendQueryParameter("accuracy", "11").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", params[0].latitude)).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", params[0].longitude)).
                    build().toString();

            final Response woeidResponse = client.newCall(new Request.Builder().url(woeidUrl).build()).execute();
            JSONObject json = new JSONObject(woeidResponse.body().string());
            // Only an "ok" status, in any case, goes on to Yahoo; any other status falls through
            // to the null return.
            if ("ok".equalsIgnoreCase(json.getString("stat"))) {
                JSONArray places = json.getJSONObject("places").getJSONArray("place");
                // Only the first matching place is used; an empty "place" array throws
                // JSONException here, and the catch below turns that into null.
                JSONObject place = places.getJSONObject(0);
                String woeid = place.getString("woeid");

                Log.d("Woeid", "asd" + woeid);

                String yahooWeatherUrl = new Uri.Builder().scheme("http").
                    authority("weather.yahooapis.com").appendEncodedPath("forecastrss").
                    appendQueryParameter("w", woeid).
                    appendQueryParameter("u", "c").
                    build().toString();

                final Response yahooReponse = client.newCall(new Request.Builder().url(yahooWeatherUrl).build()).execute();
                String responseString = yahooReponse.body().string();
                // Persister maps the XML onto YahooWeather's annotated fields, and toWeather then
                // converts them into the forecast.
                return new Persister().read(YahooWeather.class, responseString).toWeather();
            }
        } catch (Exception e) {
            // Catching Exception covers network, JSON and XML failures alike; each one is printed
            // and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first element of params is used, and it must be a LatLng or the cast throws
        // ClassCastException.
        return fetchWeather((LatLng) params[0]);
    }
}
