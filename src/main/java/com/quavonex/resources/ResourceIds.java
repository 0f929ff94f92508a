/*
 * Maps string resource names to int ids in one final class of public static final constants. Most
 * ids are assigned inline. The weather condition and moon phase ids are blank finals set in the
 * static block, so they are not compile-time constants, and callers such as WeatherIcon read them
 * when this class initializes instead of copying the numbers in. Every value shown is distinct,
 * and the ids rise in the same order as the field names.
 */
package com.quavonex.resources;

/**
 * String resource ids.
 */
public final class ResourceIds {
    /**
     * Each id is a plain int, so the compiler cannot stop one being passed where some other int is
     * expected; these name string resources only.
     */
    public static final int am = 2131558418;
    public static final int app_name = 2131558419;
    /**
     * Blank final: it has no initializer here and must be assigned exactly once in the static
     * block below, or the class will not compile.
     */
    public static final int broken_clouds;
    public static final int clear_sky;
    /**
     * The common_google_play_services ids run in steps of one, from 2131558429 for the enable
     * button to 2131558450 for the update title. Any id added inside this run has to avoid every
     * value already taken.
     */
    public static final int common_google_play_services_enable_button = 2131558429;
    public static final int common_google_play_services_enable_text = 2131558430;
    public static final int common_google_play_services_enable_title = 2131558431;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131558432;
    public static final int common_google_play_services_install_button = 2131558433;
    public static final int common_google_play_services_install_text_phone = 2131558434;
    public static final int common_google_play_services_install_text_tablet = 2131558435;
    public static final int common_google_play_services_install_title = 2131558436;
    public static final int common_google_play_services_invalid_account_text = 2131558437;
    public static final int common_google_play_services_invalid_account_title = 2131558438;
    public static final int common_google_play_services_needs_enabling_title = 2131558439;
    public static final int common_google_play_services_network_error_text = 2131558440;
    public static final int common_google_play_services_network_error_title = 2131558441;
    public static final int common_google_play_services_notification_needs_installation_title = 2131558442;
    public static final int common_google_play_services_notification_needs_update_title = 2131558443;
    public static final int common_google_play_services_notification_ticker = 2131558444;
    public static final int common_google_play_services_unknown_issue = 2131558445;
    public static final int common_google_play_services_unsupported_text = 2131558446;
    public static final int common_google_play_services_unsupported_title = 2131558447;
    public static final int common_google_play_services_update_button = 2131558448;
    public static final int common_google_play_services_update_text = 2131558449;
    public static final int common_google_play_services_update_title = 2131558450;
    public static final int common_signin_button_text = 2131558452;
    public static final int common_signin_button_text_long = 2131558453;
    public static final int few_clouds;
    /**
     * Analogic indicator names take 2131558478 through 2131558491 with no gap, one per analogic
     * indicator, in the same order as the names.
     */
    public static final int indicator_name_analogic = 2131558478;
    public static final int indicator_name_analogic_daysInYear = 2131558479;
    public static final int indicator_name_analogic_hours = 2131558480;
    public static final int indicator_name_analogic_hours24 = 2131558481;
    public static final int indicator_name_analogic_humidity = 2131558482;
    public static final int indicator_name_analogic_minutes = 2131558483;
    public static final int indicator_name_analogic_phonebattery = 2131558484;
    public static final int indicator_name_analogic_pressure = 2131558485;
    public static final int indicator_name_analogic_raw = 2131558486;
    public static final int indicator_name_analogic_season = 2131558487;
    public static final int indicator_name_analogic_seconds = 2131558488;
    public static final int indicator_name_analogic_smoothseconds = 2131558489;
    public static final int indicator_name_analogic_sunrisesunsetprogress = 2131558490;
    public static final int indicator_name_analogic_wearbattery = 2131558491;
    /**
     * Digital indicator names continue the run from 2131558492 to 2131558513 without a gap, and
     * the two image indicator names follow.
     */
    public static final int indicator_name_digital = 2131558492;
    public static final int indicator_name_digital_ampm = 2131558493;
    public static final int indicator_name_digital_curLocation = 2131558494;
    public static final int indicator_name_digital_curTemp = 2131558495;
    public static final int indicator_name_digital_curWeather = 2131558496;
    public static final int indicator_name_digital_custom = 2131558497;
    public static final int indicator_name_digital_dateFormat = 2131558498;
    public static final int indicator_name_digital_dayAfterTomorrowWeather = 2131558499;
    public static final int indicator_name_digital_humidity = 2131558500;
    public static final int indicator_name_digital_maxTemp = 2131558501;
    public static final int indicator_name_digital_minTemp = 2131558502;
    public static final int indicator_name_digital_moonPhase = 2131558503;
    public static final int indicator_name_digital_phoneBattery = 2131558504;
    public static final int indicator_name_digital_pressure = 2131558505;
    public static final int indicator_name_digital_sunrise = 2131558506;
    public static final int indicator_name_digital_sunrisesunset = 2131558507;
    public static final int indicator_name_digital_sunset = 2131558508;
    public static final int indicator_name_digital_textHours = 2131558509;
    public static final int indicator_name_digital_textMinutes = 2131558510;
    public static final int indicator_name_digital_textSeconds = 2131558511;
    public static final int indicator_name_digital_tomorrowWeather = 2131558512;
    public static final int indicator_name_digital_wearBattery = 2131558513;
    public static final int indicator_name_image = 2131558514;
    public static final int indicator_name_static_image = 2131558515;
    public static final int mist;
    /**
     * The eight moon phase ids are consecutive, 2131558528 to 2131558535, but they are listed in
     * alphabetical order of name, not in the order of a lunar cycle.
     */
    public static final int moon_phase_first_quarter;
    public static final int moon_phase_full;
    public static final int moon_phase_new;
    public static final int moon_phase_third_quarter;
    public static final int moon_phase_waning_crescent;
    public static final int moon_phase_waning_gibbous;
    public static final int moon_phase_waxing_crescent;
    public static final int moon_phase_waxing_gibbous;
    public static final int pm = 2131558539;
    /**
     * Each weather condition id here, like broken_clouds, clear_sky, few_clouds and mist above, is
     * referenced by two WeatherIcon constants, a day one and a night one.
     */
    public static final int rain;
    public static final int scattered_clouds;
    public static final int shower_rain;
    public static final int snow;
    public static final int thunderstorm;
    /**
     * Last and highest id in the class.
     */
    public static final int wallet_buy_button_place_holder = 2131558552;

    static {
        // Assigns the seventeen blank finals declared above, and every one must appear here
        // exactly once. Because their values arrive through this block, a switch cannot use these
        // fields as case labels, while the inline ones above can.
        broken_clouds = 2131558421;
        clear_sky = 2131558424;
        few_clouds = 2131558474;
        mist = 2131558527;
        moon_phase_first_quarter = 2131558528;
        moon_phase_full = 2131558529;
        moon_phase_new = 2131558530;
        moon_phase_third_quarter = 2131558531;
        moon_phase_waning_crescent = 2131558532;
        moon_phase_waning_gibbous = 2131558533;
        moon_phase_waxing_crescent = 2131558534;
        moon_phase_waxing_gibbous = 2131558535;
        rain = 2131558540;
        scattered_clouds = 2131558541;
        shower_rain = 2131558543;
        snow = 2131558544;
        thunderstorm = 2131558550;
    }
}
