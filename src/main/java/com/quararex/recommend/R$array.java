/*
 * Holds one int identifier, for the colors array, as a constant.
 */
package com.quararex.recommend;

public final class R$array {
    public static final int colors = 2131296256;
}
