/*
 * Declares an empty public class with no fields or methods.
 */
package com.quararex.guess.game.provider;

public class CacheProviderPlaceholder {
}
