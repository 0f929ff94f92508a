/*
 * Declares an empty package-private class with no members.
 */
package com.quavonex.weather;

class Placeholder {}
