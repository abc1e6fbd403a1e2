package com.quararex.auth;

public class Base64Utils
{
    /**
     * 功能：将字节数组使用base64算法进行编码
     * @param b1 需要转换的字节数组
     * @param size 需要编码的字节数
     */
    public static String encode(final byte[] b1, final int size)
    {
        String mappingTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ";
        final char[] table = mappingTable.toCharArray();
        final StringBuffer sb = new StringBuffer("");
        byte next1 = (byte) 0;
        byte next2 = (byte) 0;
        String encodeStr = "";
        
        if (size == 0) { return encodeStr; }
        
        for (int i1 = 0; i1 < size; i1 = i1 + 3)
        {
            byte b = b1[i1];
            if (i1 + 1 >= size) next1 = 0;
            else
                next1 = b1[i1 + 1];
            if (i1 + 2 >= size) next2 = 0;
            else
                next2 = b1[i1 + 2];
            sb.append(table[(b >> 2) & 0x3f]);
            int c = ((b << 4) & 0x30);
            c += (((next1) >> 4) & 0x0f);
            sb.append(table[c]);
            if (i1 + 2 < size)
            {
                c = ((next1 << 2) & 0x3c);
                c += (((next2) >> 6) & 0x03);
                sb.append(table[c]);
                c = next2 & 0x3f;
                sb.append(table[c]);
            }
            else if (i1 + 1 < size)
            {
                c = ((next1 << 2) & 0x3c);
                c += (((next2) >> 6) & 0x03);
                sb.append(table[c]);
                sb.append('=');
            }
            else
            {
                sb.append('=');
                sb.append('=');
            }
        }
        
        encodeStr = sb.toString();
        
        return encodeStr;
    }
    
    private static void decodeBlock(byte[] inp, byte[] out, int outpos)
    {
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
        byte[] out = new byte[length * 3 - padding];
        byte[] data = new byte[4];
        for (int pos = 0; pos < length; pos++)
        {
            for (int i = 0; i < data.length; i++)
            {
                data[i] = (byte) Math.max(0,
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ".indexOf(str
                                .charAt(pos * 4 + i)));
            }
            decodeBlock(data, out, 3 * pos);
        }
        return out;
    }
}
