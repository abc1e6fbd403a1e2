/*
 * Decodes a standard Base64 string into bytes, four input characters at a time. decode maps each
 * character to its 6-bit index, and decodeBlock packs each group into up to three output bytes,
 * skipping any byte that would fall past the end of the output array.
 */
package com.quararex.auth;

public class Base64Utils
{
    private static void decodeBlock(byte[] inp, byte[] out, int outpos)
    {
        // The first byte joins the six bits of inp[0] with the top two bits of inp[1]. The next
        // two bytes are written only when the output has room for them, which is how padding
        // shortens the last group.
        out[outpos] = (byte) ((inp[0] << 2) | ((inp[1] >>> 4)));
        if (outpos + 1 < out.length)
        {
            out[outpos + 1] = (byte) (((inp[1] & 0xf) << 4) | ((inp[2] >>> 2)));
        }
        if (outpos + 2 < out.length)
        {
            out[outpos + 2] = (byte) (((inp[2] & 0x3) << 6) | ((inp[3])));
        }
    }
    
    /**
     * 功能：解码
     * @param str 待解码的base64编码的字符串
     */
    public static byte[] decode(String str)
    {
        if (str.length() % 4 != 0)
        {
            throw new RuntimeException(
                    "valid   Base64   codes   have   a   multiple   of   4   characters ");
        }
        int length = str.length() / 4;
        int padding = (str.endsWith("==") ? 2 : str.endsWith("=") ? 1 : 0);
        // Example: "QUI=" has length 1 and padding 1, so out holds 3 - 1 = 2 bytes.
        byte[] out = new byte[length * 3 - padding];
        byte[] data = new byte[4];
        for (int pos = 0; pos < length; pos++)
        {
            for (int i = 0; i < data.length; i++)
            {
                // A character outside the alphabet, including '=', gives -1 from indexOf and is
                // clamped to 0.
                data[i] = (byte) Math.max(0,
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ".indexOf(str
                                .charAt(pos * 4 + i)));
            }
            decodeBlock(data, out, 3 * pos);
        }
        return out;
    }
}
