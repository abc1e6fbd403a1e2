package com.quararex.location.util;

/**
 * Common base class for en/decoding engines.
 */
abstract class Coder {
    Coder() {}

    /**
     * Output buffer.
     */
    public byte[] output;

    /**
     * The number of bytes written to {@link #output}.
     */
    public int bytesWritten;
}
