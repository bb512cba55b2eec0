/*
 * Checks that MapSignature.buildSortedStr joins non-null entries as key=value pairs with & in
 * ascending key order, and that EncryptUtils.md5 gives lowercase hex.
 */
package com.zeus.sdk.tools;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class OrderSignTest {

    @Test
    public void signSortsByKeyLeavesOutNullsAndHashesToLowerHex() {
        Map<String, Object> params = new HashMap<>();
        params.put("productID", "gem_60");
        params.put("extension", null);
        params.put("channelID", "12");
        params.put("money", "600");
        assertEquals("channelID=12&money=600&productID=gem_60", MapSignature.buildSortedStr(params));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
    }
}
