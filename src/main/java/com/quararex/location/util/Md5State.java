package com.quararex.location.util;

/**
 * Holds the MD5 state data. This is the interim state of the MD5 algorithm
 * that has been computed over a block of input data.
 */
class Md5State {
    byte[] buffer;  // 64 byte input buffer
    long byteCount; // 64-bit byte count
    int[] state;    // 4 32-bit words

    /** Constructs a fresh state ready to process data. */
    public Md5State() {
        buffer = new byte[64];
        byteCount = 0;
        state = new int[4];

        /* Standard initial state. */
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /** Copies a State object, allocating all new arrays. */
    public Md5State(Md5State that) {
        this();
        int i;
        for (i = 0; i < this.buffer.length; i++) {
            this.buffer[i] = that.buffer[i];
        }
        for (i = 0; i < this.state.length; i++) {
            this.state[i] = that.state[i];
        }
        this.byteCount = that.byteCount;
    }
}
