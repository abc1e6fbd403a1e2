package com.quararex.location.util;

import android.util.Base64;

/** The Base64 encoding engine behind Base64Util, over android.util.Base64. */
class Base64Encoder extends Coder {

	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final int flags;

	public Base64Encoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
		doPadding = (flags & Base64.NO_PADDING) == 0;
		doNewline = (flags & Base64.NO_WRAP) == 0;
		doCr = (flags & Base64.CRLF) != 0;
	}

	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] encoded = Base64.encode(input, offset, len, flags);
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		bytesWritten = encoded.length;
		return true;
	}
}
