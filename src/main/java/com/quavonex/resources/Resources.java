/*
 * Declares an empty final class with no members in this package.
 */
package com.quavonex.resources;

public final class Resources {
}
