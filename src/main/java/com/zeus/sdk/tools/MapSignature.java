/*
 * Builds a key-sorted string of key=value pairs from a map.
 */
package com.zeus.sdk.tools;

import java.util.Map;
import java.util.TreeMap;

public class MapSignature {

    public static String buildSortedStr(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys in natural string order, and null values are dropped below, so {b=2,
        // a=1, c=null} gives a=1&b=2. Values are not encoded.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
