package com.quararex.recommend.image;

/**
 * String utilities.
 */
public class StringUtils {
    
    /**
     * @return true if str is null or empty string, false for other situations.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }
    
    /**
     * @return true if all characters are digits, false for other situations.
     */
    public static boolean isDigitsOnly(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
}
