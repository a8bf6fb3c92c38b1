package com.util;

public class StringUtils {
    /** 8 to 30 letters and digits. */
    public static boolean isPwd(String s) {
        return s != null && s.matches("[A-Za-z0-9]{8,30}");
    }
}
