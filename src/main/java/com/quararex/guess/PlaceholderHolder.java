/*
 * Declares an empty final class with no fields or methods.
 */
package com.quararex.guess;

public final class PlaceholderHolder {
}
