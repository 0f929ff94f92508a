/*
 * Refresh periods, each carrying its length in minutes; the alarm scheduler multiplies that length
 * by 60000 to get milliseconds.
 */
package com.quavonex.microwearapps;

public enum RefreshInterval {

    THIRTY_MINS(30),
    ONE_HOUR(60),
    THREE_HOURS(60 * 3),
    SIX_HOURS(60 * 6),
    TWELVE_HOURS(60 * 12);

    private final int minutes;

    RefreshInterval(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }
}
