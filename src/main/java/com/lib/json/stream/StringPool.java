package com.lib.json.stream;

final class StringPool {
    private final String[] strings = new String[512];

    public String getCachedString(char[] buffer, int start, int length) {
        /*
         * Reuses a cached string for the given characters; a slot whose string
         * does not match is replaced by a new string.
         */
        int hash = 0;
        for (int i = start; i < start + length; i++) {
            hash = 31 * hash + buffer[i];
        }

        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash ^= (hash >>> 7) ^ (hash >>> 4);
        hash &= strings.length - 1;

        String result = strings[hash];
        if (result == null || result.length() != length) {
            result = new String(buffer, start, length);
            strings[hash] = result;
        } else {
            for (int i = 0; i < length; i++) {
                if (result.charAt(i) != buffer[start + i]) {
                    result = new String(buffer, start, length);
                    strings[hash] = result;
                    break;
                }
            }
        }

        return result;
    }
}
