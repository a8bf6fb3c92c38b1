package com.util;

import java.util.Collection;
import java.util.Map;

/**
 * Despite the name, true when the value is present: non-null and, for a String, Collection or Map,
 * non-empty (the meaning every caller relies on).
 */
public class IsNull {
    public static boolean isNullOrEmpty(Object o) {
        if (o == null) return false;
        if (o instanceof CharSequence) return ((CharSequence) o).length() > 0;
        if (o instanceof Collection) return !((Collection) o).isEmpty();
        if (o instanceof Map) return !((Map) o).isEmpty();
        return true;
    }
}
