package com.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: MD5 hex over the map's entries sorted by key, as key=value joined by &.
 */
public class Common {
    public static String getSignToken(Map map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : new TreeMap<Object, Object>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, b));
        } catch (Exception e) {
            return "";
        }
    }
}
