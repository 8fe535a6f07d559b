package com.pritatec.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Filled by the game entry by entry, then sent as an event's trace data.
 */
public class LogEventMap {

    private final Map<String, String> map = new HashMap<>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public Map<String, String> toMap() {
        return map;
    }
}
