package com.ge.predix.mobile.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This utility class is a wrapper for a {@link Map}. It can wrap a given {@link Map}
 * or build a {@link LinkedHashMap} from an array of alternating keys and values.
 * @param <K>
 * @param <V>
 */
public class MapUtil <K, V>{

    private final Map<K, V> map;

    private StringBuilder stringBuilder;

    private Object[] tuples;

    /**
     * Wraps the given {@link Map}.
     * @param map
     */
    public MapUtil(Map<K, V> map) {
        // The string is built once here, so later changes to the wrapped map do not appear in
        // asString.
        this.map = map;
        this.stringBuilder = new StringBuilder();
        for (Map.Entry<K, V> each: map.entrySet()) {
            stringBuilder.append(each.getKey());
            stringBuilder.append("=");
            stringBuilder.append(each.getValue());
            stringBuilder.append(";");
        }
    }

    /**
     * Constructs a new map from an array of alternating keys and values.
     * A trailing key without a value is mapped to null.
     * @param tuples
     */
    public MapUtil(Object... tuples) {
        this.tuples = tuples;
        this.map = toMap(tuples);
        this.stringBuilder = new MapUtil<K, V>(this.map).stringBuilder;
    }

    /**
     * Gets a {@link Map} as a formatted string. The string is formatted as
     * semicolon-terminated key=value pairs.
     * @return formatted map string.
     */
    public String asString() {
        return stringBuilder.toString();
    }

    /**
     * Gets a {@link Map} of the data.
     * @return {@link Map} type.
     */
    public Map<K, V> asMap() {
        return this.map;
    }

    @SuppressWarnings("unchecked")
    private Map<K, V> toMap(Object[] tuples) {
        Map<K, V> result = new LinkedHashMap<K, V>();

        // Pairs are read left to right, so ("a", 1, "b") gives {a=1, b=null}. In the put below,
        // tuples[i++] is evaluated before tuples[i], so the key comes from i and the value from
        // i+1. A duplicate key keeps its first position but takes the last value.
        for (int i = 0; i < tuples.length; i++) {
            if ((i+1) >= tuples.length) {
                result.put((K) tuples[i], null);
            } else {
                result.put((K) tuples[i++], (V) tuples[i]);
            }
        }
        return result;
    }
}
