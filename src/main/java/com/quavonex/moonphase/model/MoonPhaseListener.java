/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.quavonex.moonphase.model;

public interface MoonPhaseListener {

}
