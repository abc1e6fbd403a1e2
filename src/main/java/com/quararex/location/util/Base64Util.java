package com.quararex.location.util;

/**
 * Utilities for encoding binary data to its Base64 representation.
 */
public class Base64Util {

    private Base64Util() { }
    
    /**
     * Encode byte data to byte data using the base 64 alphabet.
     */
    public static byte[] encode(byte[] input, int flags) {
		Base64Encoder coder = new Base64Encoder(flags, null);
		int i = input.length;
		// Exact output size: 4 bytes per 3 input bytes, the padded or partial tail,
		// and a line terminator after every 57 input bytes when wrapping.
		int j = i / 3 * 4;
		if(coder.doPadding) {
			if(i % 3 > 0)
				j += 4;
		} else
		{
			switch(i % 3)
			{
			case 1:
				j += 2;
				break;

			case 2:
				j += 3;
				break;
			}
		}
		if(coder.doNewline && i > 0)
		{
			int k = (i - 1) / 57 + 1;
			j += coder.doCr ? 2 * k : k;
		}
		coder.output = new byte[j];
		coder.process(input, 0, i, true);
		assert coder.bytesWritten == j;
		return coder.output;
    }
}
