package com.quavonex.moonphase.calc;

import java.util.Calendar;

/**
 * Computes the moon phase (0-7) for a given calendar date.
 */
public class MoonPhaseCalculator {
  // Calendar cumulative days to Julian offset
  public final static int CUMULATIVE_DAYS[] = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
  private Calendar calendar;
  public MoonPhaseCalculator(final Calendar calendar) {
		this.calendar = calendar;
  }
  /** Year, month and days of the Gregorian calendar adoption. */
  public final static int GREGORIAN_CUTOVER[] = { 1582, 10, 5, 14 };
  /**
  *----------------------------------------------------------------------------
  * Computes the moon phase from the day of the year and the epact of the
  * year, scaled to a value from 0 to 7.
  *----------------------------------------------------------------------------
  **/
  private static int calculatePhase(final Calendar calendar) {
  	// One-based by month, so index 0 is unused; index m holds days before month m in a common
  	// year, less one.
  	final int DAYS_CUMULATIVE[] = { -1, -1, 30, 58, 89, 119, 150, 180, 211, 241, 272, 303, 333 }; // Calendar day conversion array

		final int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1; // Calendar months are zero-based
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// HOUR is the 12-hour field, and all three integer divisions below yield 0 for in-range
		// values.
		final int hours = calendar.get(Calendar.HOUR);
		final int minutes = calendar.get(Calendar.MINUTE);
		final int seconds = calendar.get(Calendar.SECOND);
		
		double z = day + ((hours / 24) + (minutes / 1440) + (seconds / 86400)); // Day of month; the integer divisions add no fraction
		// Calendar months are 1-12 after the shift, so this guard never fires for a normal
		// Calendar.
		if(month < 0 || month > 12) {month = 0;}
		z += DAYS_CUMULATIVE[month]; // Day of the year
		// Leap day only shifts dates after February.
		if(month > 2) {
		  // If the year is a leap year, then add day for Feb.
		  if(isLeapYear(year)) {z++;}
		}

		// Calculate the Moon's phase based on day difference from last annual phase change (epact)
		final int century = year / 100 + 1;
		// Golden number, 1-19. Example: 2024 % 19 + 1 = 11.
		int e = year % 19 + 1; // Get target year in the 19 year phase series
		int g = 11 * e + 20; // Get number of days
		double z1 = (century * 8 + 5) / 25.;
		g += Math.floor(z1) - 5;
		double z2 = 3.0 * century / 4.0;
		g -= Math.floor(z2) - 12;
		g %= 30; // Eliminate whole months

		if(g <= 0) {g += 30;} // Adjust for past phases
		// The 25/24 bumps are the usual epact corrections for those two values.
		e = (int) z + (g == 25 && e > 11 || g == 24 ? g + 1 : g);

		final int h = (6 * e) + 11;
		// Maps the scaled day into 0-7; precedence is ((h % 177) / 22) & 7, and 176/22 = 8 masks
		// to 0.
		g = h % 177 / 22 & 7; // Scope moon phase to a week 0-7

		return g;
	}
  /**
  *----------------------------------------------------------------------------
  * Method returns a boolean value indicating whether or not the input year was
  * a leap year.
  * @param year The year as an integer to check.
  * @return A boolean value, true if the input was a leap year, false if not.
  *----------------------------------------------------------------------------
  **/
  private static boolean isLeapYear(final int year)
    { return (year % 4 == 0 && (year % 400 == 0 || year % 100 != 0)); }
  
  /**
   * Reads the calendar at call time, so changes to the shared Calendar after construction show up
   * here.
   */
  public int getMoonPhase() {
	  return calculatePhase(calendar);
  }
}
