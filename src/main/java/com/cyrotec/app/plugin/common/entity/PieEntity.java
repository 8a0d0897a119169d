/*
 * Data holder for one pie slice whose value can be swapped by key through value(key).
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.Map;

/**
 * One slice of a pie chart: its label and value. {@code values} holds further values by key; the
 * chart's data key picks one of them.
 */
public class PieEntity {
    public String name;
    public float value;
    public Map<String, Float> values;

    /** The value under key if this slice has one, else {@code value}. */
    public float value(String key) {
        // Example: values {"a": 2.5} with value 1 gives 2.5 for key "a", and 1 for key "b" or a
        // null key.
        if (key != null && values != null && values.get(key) != null) {
            return values.get(key);
        }
        return value;
    }
}
