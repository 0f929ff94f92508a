/*
 * Stand-in for the OpenWeatherMap, Flickr and Yahoo weather services, which can't be had here.
 * It runs in-process on 127.0.0.1 as the HTTP proxy (for api.openweathermap.org and
 * weather.yahooapis.com) and the HTTPS tunnelling proxy (for api.flickr.com, with a certificate
 * trusted through javax.net.ssl.trustStore) of the JVM, so the weather tasks reach it unchanged.
 * Every answer is computed, in the service's format, from the table of places given to it.
 */
package com.quavonex.stubs;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Use: {@code standIn = new WeatherServiceStandIn(); standIn.place("Lyon", "609125", 45.76, 4.84)
 * .now(Sky.CLEAR, 21.5, 60, 1015).sun("06:05", "21:30", "Europe/Paris").day(Sky.CLEAR, 12, 24)
 * .day(Sky.RAIN, 11, 19).day(Sky.SNOW, -2, 3); standIn.start(); ... standIn.close();}
 * start() sets http.proxyHost/Port, https.proxyHost/Port and javax.net.ssl.trustStore
 * (+Password, +Type); close() stops both servers and clears the proxy properties.
 */
public final class WeatherServiceStandIn implements Closeable {

    /** Coordinates farther than this from every place are at no known place. */
    public static final double REACH_KM = 50;

    static final String FLICKR_HOST = "api.flickr.com";
    private static final String PEM_PROPERTY = "com.quavonex.stubs.flickrCertificatePem";
    private static final String TRUST_STORE_PASSWORD = "standin";

    /** A kind of weather under both services' codes: OpenWeatherMap's id, group and icon, Yahoo's code. */
    public enum Sky {
        CLEAR(800, "Clear", "clear sky", "01d", 32),
        FEW_CLOUDS(801, "Clouds", "few clouds", "02d", 34),
        BROKEN_CLOUDS(803, "Clouds", "broken clouds", "04d", 28),
        SHOWER_RAIN(521, "Rain", "shower rain", "09d", 11),
        RAIN(500, "Rain", "light rain", "10d", 9),
        THUNDERSTORM(211, "Thunderstorm", "thunderstorm", "11d", 4),
        SNOW(601, "Snow", "snow", "13d", 16),
        MIST(701, "Mist", "mist", "50d", 20);

        final int id;
        final String main;
        final String description;
        final String icon;
        final int yahooCode;

        Sky(int id, String main, String description, String icon, int yahooCode) {
            this.id = id;
            this.main = main;
            this.description = description;
            this.icon = icon;
            this.yahooCode = yahooCode;
        }
    }

    /** One day of a forecast: its weather, low and high in Celsius. */
    static final class Day {
        final Sky sky;
        final double low;
        final double high;

        Day(Sky sky, double low, double high) {
            this.sky = sky;
            this.low = low;
            this.high = high;
        }
    }

    /** One row of the table; its days start with today. */
    public static final class Place {
        final String name;
        final String woeid;
        final double latitude;
        final double longitude;
        Sky sky = Sky.CLEAR;
        double temp;
        double humidity;
        double pressure;
        LocalTime sunrise = LocalTime.of(6, 0);
        LocalTime sunset = LocalTime.of(18, 0);
        ZoneId zone = ZoneId.of("UTC");
        final List<Day> days = new CopyOnWriteArrayList<>();

        Place(String name, String woeid, double latitude, double longitude) {
            this.name = name;
            this.woeid = woeid;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Current weather: temperature in Celsius, humidity in percent, pressure in hPa. */
        public Place now(Sky sky, double temp, double humidity, double pressure) {
            this.sky = sky;
            this.temp = temp;
            this.humidity = humidity;
            this.pressure = pressure;
            return this;
        }

        /** Sunrise and sunset, "HH:mm" local times in the named time zone. */
        public Place sun(String sunrise, String sunset, String zone) {
            this.sunrise = LocalTime.parse(sunrise);
            this.sunset = LocalTime.parse(sunset);
            this.zone = ZoneId.of(zone);
            return this;
        }

        /** Appends the next day of the forecast: its weather, low and high in Celsius. */
        public Place day(Sky sky, double low, double high) {
            days.add(new Day(sky, low, high));
            return this;
        }

        long epochSecond(LocalTime time) {
            return LocalDate.now(zone).atTime(time).atZone(zone).toEpochSecond();
        }
    }

    private final List<Place> places = new CopyOnWriteArrayList<>();
    private final MockWebServer httpProxy = new MockWebServer();
    private final MockWebServer httpsProxy = new MockWebServer();

    /** Adds a place to the table; fill in its weather with the returned row. */
    public Place place(String name, String woeid, double latitude, double longitude) {
        final Place place = new Place(name, woeid, latitude, longitude);
        places.add(place);
        return place;
    }

    /** Starts both proxies on 127.0.0.1 and points the JVM's proxy and trust-store settings at them. */
    public WeatherServiceStandIn start() throws IOException {
        final Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }

            @Override
            public MockResponse peek() {
                // Read before each request: only the tunnelling proxy acts on it, after the CONNECT.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        final HandshakeCertificates server = new HandshakeCertificates.Builder()
                .heldCertificate(flickrCertificate()).build();
        httpProxy.setDispatcher(dispatcher);
        httpsProxy.setDispatcher(dispatcher);
        httpsProxy.useHttps(server.sslSocketFactory(), true);
        final InetAddress loopback = InetAddress.getByName("127.0.0.1");
        httpProxy.start(loopback, 0);
        httpsProxy.start(loopback, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpProxy.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxy.getPort()));
        return this;
    }

    @Override
    public void close() throws IOException {
        for (String key : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        httpProxy.shutdown();
        httpsProxy.shutdown();
    }

    /**
     * One certificate for api.flickr.com per JVM (kept in a system property, so every class loader
     * sees the same one), trusted through a key store written under target/ the first time.
     */
    static synchronized HeldCertificate flickrCertificate() throws IOException {
        final String pem = System.getProperty(PEM_PROPERTY);
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        final HeldCertificate certificate = new HeldCertificate.Builder()
                .commonName(FLICKR_HOST).addSubjectAlternativeName(FLICKR_HOST).build();
        final File trustStore = new File("target", "weather-stand-in-truststore.p12").getAbsoluteFile();
        trustStore.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setCertificateEntry(FLICKR_HOST, certificate.certificate());
            keyStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(PEM_PROPERTY, certificate.certificatePem() + certificate.privateKeyPkcs8Pem());
        return certificate;
    }

    private MockResponse answer(RecordedRequest request) {
        final String target = request.getRequestLine().split(" ")[1];
        if ("CONNECT".equals(request.getMethod())) {
            return target.equals(FLICKR_HOST + ":443")
                    ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                    : new MockResponse().setResponseCode(502);
        }
        // A proxy is asked for an absolute URL; inside the tunnel, for a path on the Host header
        // (HTTP/1.1) or the :authority pseudo-header (HTTP/2, when the client negotiates it).
        final String host = request.getHeader("Host") != null ? request.getHeader("Host") : request.getHeader(":authority");
        final HttpUrl url = HttpUrl.parse(target.startsWith("/")
                ? (request.getHandshake() != null ? "https://" : "http://") + host + target
                : target);
        final String service = url == null ? "" : url.host() + url.encodedPath();
        switch (service) {
            case "api.openweathermap.org/data/2.5/weather":
                return openWeather(url, false);
            case "api.openweathermap.org/data/2.5/forecast/daily":
                return openWeather(url, true);
            case FLICKR_HOST + "/services/rest/":
                return flickr(url);
            case "weather.yahooapis.com/forecastrss":
                return yahoo(url);
            default:
                return new MockResponse().setResponseCode(404).setBody("Not Found");
        }
    }

    /**
     * No appid query parameter is read, so requests without an API key are answered here as well,
     * whereas OpenWeatherMap refuses a missing or invalid key with 401.
     */
    private MockResponse openWeather(HttpUrl url, boolean daily) {
        final Place place = nearest(number(url, "lat"), number(url, "lon"));
        if (place == null) {
            // Coordinates farther than REACH_KM from every place in the table get this 404, while
            // OpenWeatherMap itself answers for any valid latitude and longitude.
            return json(404, map("cod", "404", "message", "city not found"));
        }
        final String units = String.valueOf(url.queryParameter("units"));
        final Map<String, Object> coord = map("lon", place.longitude, "lat", place.latitude);
        if (!daily) {
            // The main block carries only temp, pressure and humidity, without the service's
            // temp_min, temp_max and feels_like. There is no wind or clouds block either.
            return json(200, map("coord", coord,
                    "weather", List.of(weather(place.sky)),
                    "base", "stations",
                    "main", map("temp", degrees(place.temp, units), "pressure", place.pressure, "humidity", place.humidity),
                    "dt", System.currentTimeMillis() / 1000,
                    "sys", map("sunrise", place.epochSecond(place.sunrise), "sunset", place.epochSecond(place.sunset)),
                    "timezone", place.zone.getRules().getOffset(Instant.now()).getTotalSeconds(),
                    "name", place.name,
                    "cod", 200));
        }
        final String cnt = url.queryParameter("cnt");
        // The list is cut to the days given with day(), even when cnt asks for more, while the
        // service returns up to 16 days.
        final int count = Math.min(cnt == null ? 7 : (int) number(url, "cnt"), place.days.size());
        final List<Object> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final Day day = place.days.get(i);
            // Every day repeats the place's current pressure and humidity, where the service gives
            // each day its own values.
            list.add(map("dt", place.epochSecond(LocalTime.NOON) + i * 86400L,
                    "temp", map("day", degrees((day.low + day.high) / 2, units),
                            "min", degrees(day.low, units), "max", degrees(day.high, units)),
                    "pressure", place.pressure,
                    "humidity", place.humidity,
                    "weather", List.of(weather(day.sky))));
        }
        return json(200, map("city", map("name", place.name, "coord", coord),
                "cod", "200", "message", 0, "cnt", count, "list", list));
    }

    private MockResponse flickr(HttpUrl url) {
        final String method = url.queryParameter("method");
        final Place place = nearest(number(url, "lat"), number(url, "lon"));
        final Map<String, Object> body;
        // The api_key parameter is never checked, while Flickr refuses a call that lacks a valid
        // key.
        if (!"flickr.places.findByLatLon".equals(method)) {
            body = map("stat", "fail", "code", 112, "message", "Method \"" + method + "\" not found");
        } else if (place == null) {
            body = map("stat", "fail", "code", 1, "message", "No place found");
        } else {
            body = map("places", map("place", List.of(map("woeid", place.woeid, "name", place.name,
                            "latitude", String.valueOf(place.latitude), "longitude", String.valueOf(place.longitude),
                            "place_type", "locality", "timezone", place.zone.getId())),
                    "latitude", number(url, "lat"), "longitude", number(url, "lon"),
                    "accuracy", url.queryParameter("accuracy"), "total", 1),
                    "stat", "ok");
        }
        final String text = new Gson().toJson(body);
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("1".equals(url.queryParameter("nojsoncallback")) ? text : "jsonFlickrApi(" + text + ")");
    }

    private MockResponse yahoo(HttpUrl url) {
        Place place = null;
        for (Place p : places) {
            if (place == null && p.woeid.equals(url.queryParameter("w"))) {
                place = p;
            }
        }
        if (place == null) {
            return new MockResponse().setResponseCode(404).setBody("City not found");
        }
        final String units = "c".equals(url.queryParameter("u")) ? "metric" : "imperial";
        final DateTimeFormatter time = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);
        final ZonedDateTime now = ZonedDateTime.now(place.zone);
        // The units element always says km, mb and km/h, and the pressure stays in hPa even for
        // u=f. Yahoo's feed switched these to mi, in and mph for Fahrenheit. The feed's wind
        // element is left out.
        final StringBuilder xml = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n")
                .append("<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"")
                .append(" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">\n<channel>\n")
                .append("<title>Yahoo! Weather - ").append(escape(place.name)).append("</title>\n")
                .append("<description>Yahoo! Weather for ").append(escape(place.name)).append("</description>\n")
                .append("<language>en-us</language>\n")
                .append(String.format(Locale.ENGLISH, "<yweather:location city=\"%s\"/>\n", escape(place.name)))
                .append(String.format(Locale.ENGLISH, "<yweather:units temperature=\"%s\" distance=\"km\" pressure=\"mb\" speed=\"km/h\"/>\n",
                        units.equals("metric") ? "C" : "F"))
                .append(String.format(Locale.ENGLISH, "<yweather:atmosphere humidity=\"%.0f\" visibility=\"10\" pressure=\"%.2f\" rising=\"0\"/>\n",
                        place.humidity, place.pressure))
                .append(String.format(Locale.ENGLISH, "<yweather:astronomy sunrise=\"%s\" sunset=\"%s\"/>\n",
                        time.format(place.sunrise).toLowerCase(Locale.ENGLISH), time.format(place.sunset).toLowerCase(Locale.ENGLISH)))
                .append("<item>\n<title>Conditions for ").append(escape(place.name)).append("</title>\n")
                .append(String.format(Locale.ENGLISH, "<geo:lat>%s</geo:lat>\n<geo:long>%s</geo:long>\n", place.latitude, place.longitude))
                .append(String.format(Locale.ENGLISH, "<yweather:condition text=\"%s\" code=\"%d\" temp=\"%d\" date=\"%s\"/>\n",
                        place.sky.description, place.sky.yahooCode, Math.round(degrees(place.temp, units)),
                        DateTimeFormatter.ofPattern("EEE, dd MMM yyyy h:mm a z", Locale.ENGLISH).format(now)));
        for (int i = 0; i < Math.min(5, place.days.size()); i++) {
            final Day day = place.days.get(i);
            xml.append(String.format(Locale.ENGLISH, "<yweather:forecast day=\"%s\" date=\"%s\" low=\"%d\" high=\"%d\" text=\"%s\" code=\"%d\"/>\n",
                    DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH).format(now.plusDays(i)),
                    DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH).format(now.plusDays(i)),
                    Math.round(degrees(day.low, units)), Math.round(degrees(day.high, units)),
                    day.sky.description, day.sky.yahooCode));
        }
        xml.append("<guid isPermaLink=\"false\">").append(place.woeid).append("</guid>\n</item>\n</channel>\n</rss>\n");
        return new MockResponse().setHeader("Content-Type", "text/xml;charset=UTF-8").setBody(xml.toString());
    }

    /** The nearest place within reach of the coordinates, or null. */
    Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = REACH_KM;
        for (Place place : places) {
            final double distance = distanceKm(latitude, longitude, place.latitude, place.longitude);
            if (distance <= best) {
                nearest = place;
                best = distance;
            }
        }
        return nearest;
    }

    /** Great-circle distance in km; NaN when a coordinate is NaN. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static double number(HttpUrl url, String name) {
        try {
            return Double.parseDouble(url.queryParameter(name));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Celsius in the asked units: metric, imperial (Fahrenheit), or else Kelvin as the service does. */
    private static double degrees(double celsius, String units) {
        return units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }

    /**
     * The icon is always the day variant ending in d, even after sunset, where OpenWeatherMap
     * gives the night variant ending in n.
     */
    private static Map<String, Object> weather(Sky sky) {
        return map("id", sky.id, "main", sky.main, "description", sky.description, "icon", sky.icon);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static MockResponse json(int code, Map<String, Object> body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(body));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
