/*
 * One shared Gson instance turns request beans and maps into JSON strings.
 */
package com.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
