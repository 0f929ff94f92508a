/*
 * Eight moon phases, from new through waning crescent, each holding a ResourceIds constant in
 * phaseValue. Ordinals run from 0 to 7 in declaration order.
 */
package com.quavonex.moonphase.model;

import com.quavonex.resources.ResourceIds;

public enum MoonPhase {
	NEW(ResourceIds.moon_phase_new),	
	WAXING_CRESCENT(ResourceIds.moon_phase_waxing_crescent),	
	FIRST_QUARTER(ResourceIds.moon_phase_first_quarter),	
	WAXING_GIBBOUS(ResourceIds.moon_phase_waxing_gibbous),	
	FULL(ResourceIds.moon_phase_full),
	WANING_GIBBOUS(ResourceIds.moon_phase_waning_gibbous),	
	THIRD_QUARTER(ResourceIds.moon_phase_third_quarter),	
	WANING_CRESCENT(ResourceIds.moon_phase_waning_crescent);
	private final int phaseValue;
	MoonPhase(final int value) {
		phaseValue = value;
	}
}
