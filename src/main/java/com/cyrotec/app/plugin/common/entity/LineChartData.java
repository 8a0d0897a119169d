/*
 * Data holder for one chart line whose values can be swapped by key through values(), so one
 * object serves several views of the same line.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;
import java.util.Map;

/**
 * One line of a line chart: its name (legend, tooltip), colour, and one value per category.
 * {@code datas} holds further value lists by key; the chart's data key picks one of them.
 */
public class LineChartData {
    public String name;
    public String color;
    public List<Float> data;
    public Map<String, List<Float>> datas;

    /** The values under key if this line has them, else {@code data}. */
    public List<Float> values(String key) {
        // An empty list stored under key still counts as present and is returned; only a missing
        // key, a null key or a null list falls back. For example, key "week" absent from datas
        // gives data.
        if (key != null && datas != null && datas.get(key) != null) {
            return datas.get(key);
        }
        return data;
    }
}
