/*
 * Holds the fixed layout id that SupportDialog inflates for its body.
 */
package com.quavonex.support;

public final class LayoutIds {
	public final static int dialog_view = 2130903064;

}
