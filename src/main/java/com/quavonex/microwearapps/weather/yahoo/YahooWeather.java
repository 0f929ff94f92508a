/*
 * Simple XML target for the Yahoo forecast RSS: each field reads one attribute from an element
 * under channel, and toWeather turns the fields into a WeatherForecast. strict = false lets the
 * reader skip elements and attributes that no field names. Condition codes become WeatherIcon
 * values through toCondition, temperatures are cut to whole numbers, and the moon phase comes from
 * the device clock rather than from the feed.
 */
package com.quavonex.microwearapps.weather.yahoo;

import com.quavonex.moonphase.calc.MoonPhaseCalculator;
import com.quavonex.moonphase.model.MoonPhase;
import com.quavonex.weather.WeatherForecast;
import com.quavonex.weather.WeatherForecastBuilder;
import com.quavonex.weather.WeatherIcon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class YahooWeather {

    @Path("channel/item/condition") @Attribute(name="code") private int conditionCode;
    @Path("channel/item/condition") @Attribute(name="temp") private double temp;

    @Path("channel/atmosphere") @Attribute(name="humidity") private double humidity;
    @Path("channel/atmosphere") @Attribute(name="pressure") private double pressure;

    @Path("channel/astronomy") @Attribute(name="sunrise") private String sunrise;
    @Path("channel/astronomy") @Attribute(name="sunset") private String sunset;

    /**
     * The path index counts from 1, so forecast[1] is the first forecast element; its low and high
     * become the min and max temperatures.
     */
    @Path("channel/item/forecast[1]") @Attribute(name="low") private double low;
    @Path("channel/item/forecast[1]") @Attribute(name="high") private double high;

    /**
     * The second and third forecast elements give only their condition codes, which become the two
     * forecast icons.
     */
    @Path("channel/item/forecast[2]") @Attribute(name="code") private int dayTwoCode;
    @Path("channel/item/forecast[3]") @Attribute(name="code") private int dayThreeCode;

    // Maps a Yahoo condition code to a weather icon.
    private WeatherIcon toCondition(int code) {
        // The mapping is many-to-one and mostly uses day icons; for example code 27 gives
        // BROKEN_CLOUDS_NIGHT while 28 gives BROKEN_CLOUDS_DAY.
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                return WeatherIcon.THUNDERSTORM_DAY;
            case 5:
            case 6:
            case 7:
            case 9:
            case 8:
            case 10:
            case 35:
                return WeatherIcon.RAIN_DAY;
            case 11:
            case 12:
            case 40:
                return WeatherIcon.SHOWER_RAIN_DAY;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
            case 46:
                return WeatherIcon.SNOW_DAY;
            case 19:
            case 20:
            case 21:
            case 22:
                return WeatherIcon.MIST_DAY;
            case 23:
            case 24:
            case 32:
            case 36:
                return WeatherIcon.CLEAR_SKY_DAY;
            case 25:
            case 26:
            case 27:
                return WeatherIcon.BROKEN_CLOUDS_NIGHT;
            case 28:
                return WeatherIcon.BROKEN_CLOUDS_DAY;
            case 29:
            case 33:
                return WeatherIcon.FEW_CLOUDS_NIGHT;
            case 30:
            case 34:
            case 44:
                return WeatherIcon.FEW_CLOUDS_DAY;
            case 31:
                return WeatherIcon.CLEAR_SKY_NIGHT;
            // Any code outside the listed cases, such as 48, falls back to FEW_CLOUDS_DAY.
            default:
                return WeatherIcon.FEW_CLOUDS_DAY;
        }
    }

    public WeatherForecast toWeather() {
        // The "hh:mm a" pattern gives only a time of day, so the parsed Date falls on the epoch
        // date rather than today. Yahoo's am/pm markers are English whatever the phone's language.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        WeatherForecastBuilder builder = new WeatherForecastBuilder();

        try {
            // Sunset is parsed first inside the same try, so an unparseable sunset string also
            // leaves sunrise unset.
            builder.sunset(format.parse(sunset)).sunrise(format.parse(sunrise));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The casts truncate toward zero, so 21.9 becomes 21 and -3.7 becomes -3.
        builder.currentTemperature((int) temp).minTemperature((int)low).maxTemperature((int)high);
        builder.currentIcon(toCondition(conditionCode)).firstForecastIcon(toCondition(dayTwoCode)).secondForecastIcon(toCondition(dayThreeCode));
        // Humidity is a percentage; it is cast to float before the division, so 65 becomes 0.65 in
        // float arithmetic.
        builder.pressure((float) pressure).humidity((float) humidity / 100);

        MoonPhaseCalculator moonPhaseCalculator = new MoonPhaseCalculator(Calendar.getInstance());
        // The calculator's result is used as an index into MoonPhase.values(), so it must lie
        // within that array's bounds.
        builder.moonPhase(MoonPhase.values()[moonPhaseCalculator.getMoonPhase()]);

        return builder.build();
    }
}
