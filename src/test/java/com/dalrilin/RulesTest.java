package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.util.Common;
import com.util.IsNull;
import com.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The rules the screens rest on: IsNull's meaning, the password rule and the request signature. */
public class RulesTest {

    @Test
    public void isNullOrEmptyIsTrueOnlyForValuesWithContent() {
        assertFalse(IsNull.isNullOrEmpty(null));
        assertFalse(IsNull.isNullOrEmpty(""));
        assertFalse(IsNull.isNullOrEmpty(new ArrayList<String>()));
        assertTrue(IsNull.isNullOrEmpty("a"));
        assertTrue(IsNull.isNullOrEmpty(Arrays.asList("a")));
        assertTrue(IsNull.isNullOrEmpty(new Object()));
    }

    @Test
    public void passwordIsEightToThirtyLettersAndDigits() {
        assertTrue(StringUtils.isPwd("abc12345"));
        assertTrue(StringUtils.isPwd("a23456789012345678901234567890"));
        assertFalse(StringUtils.isPwd("abc1234"));
        assertFalse(StringUtils.isPwd("a234567890123456789012345678901"));
        assertFalse(StringUtils.isPwd("abc_12345"));
        assertFalse(StringUtils.isPwd(""));
    }

    @Test
    public void signatureDependsOnTheEntriesNotTheirOrderAndLeavesTheMapAlone() {
        Map<String, String> a = new HashMap<>();
        a.put("phone", "13800000001");
        a.put("password", "abc12345");
        Map<String, String> b = new TreeMap<>(a);
        String sign = Common.getSignToken(a);
        assertEquals(sign, Common.getSignToken(b));
        assertEquals(2, a.size());
        b.put("password", "abc12346");
        assertFalse(sign.equals(Common.getSignToken(b)));
    }
}
