/*
 * String key-value configuration with typed getters. Values are stored as strings and parsed on
 * each read. A missing key gives null, false or zero, while a numeric value that does not parse
 * throws NumberFormatException.
 */
package com.calmero;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKParams {

    private Map<String, String> configs = new HashMap<String, String>();

    public SDKParams() {}

    /**
     * Copies each entry of the given map; null gives empty params, and later puts do not touch the
     * source map.
     */
    public SDKParams(Map<String, String> configs) {
        this();

        if (configs != null) {
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    /**
     * Only "true", in any case, parses to true; anything else, such as "1" or "yes", gives false.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return false;
        }
        return Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = getString(key);
        if (value == null) {
            return 0;
        }
        return Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        if (value == null) {
            return 0.0;
        }
        return Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        if (value == null) {
            return 0.0f;
        }
        return Float.parseFloat(value);
    }

    /**
     * Returns a primitive int: "42" gives 42, a missing key gives 0, and "4.2" throws.
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        if (value == null) {
            return 0L;
        }
        return Long.parseLong(value);
    }

    public Short getShort(String key) {
        String value = getString(key);
        if (value == null) {
            return 0;
        }
        return Short.parseShort(value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public String getString(String key) {
        return this.configs.containsKey(key) ? this.configs.get(key) : null;
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    /**
     * Writes one key=value line per entry, in the HashMap's unspecified order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Set<String> keySet = configs.keySet();
        for (String key : keySet) {
            builder.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return builder.toString();
    }
}
