// Stand-in for the Weex SDK (not served): parses the CSS colour strings pages use.
package com.taobao.weex.utils;

/**
 * Colour parsing.
 */
public class WXResourceUtils {

    /**
     * The ARGB colour of "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)" or "rgba(r,g,b,a)" (a from 0
     * to 1); 0 if the string is none of these.
     */
    public static int getColor(String color) {
        if (color == null) {
            return 0;
        }
        String s = color.trim();
        try {
            if (s.startsWith("#")) {
                String hex = s.substring(1);
                if (hex.length() == 3) {
                    StringBuilder full = new StringBuilder();
                    for (int i = 0; i < 3; i++) {
                        full.append(hex.charAt(i)).append(hex.charAt(i));
                    }
                    hex = full.toString();
                }
                if (hex.length() == 6) {
                    return 0xFF000000 | Integer.parseInt(hex, 16);
                }
                if (hex.length() == 8) {
                    return (int) Long.parseLong(hex, 16);
                }
                return 0;
            }
            // Colour names such as red give 0 here; Weex's parser also accepts CSS colour names.
            String lower = s.toLowerCase();
            boolean rgba = lower.startsWith("rgba(");
            if ((rgba || lower.startsWith("rgb(")) && lower.endsWith(")")) {
                String[] parts = lower.substring(lower.indexOf('(') + 1, lower.length() - 1).split(",");
                if (parts.length != (rgba ? 4 : 3)) {
                    return 0;
                }
                int r = channel(parts[0]);
                int g = channel(parts[1]);
                int b = channel(parts[2]);
                int a = 255;
                if (rgba) {
                    float alpha = Float.parseFloat(parts[3].trim());
                    if (alpha < 0 || alpha > 1) {
                        return 0;
                    }
                    a = Math.round(alpha * 255);
                }
                return (a << 24) | (r << 16) | (g << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    private static int channel(String part) {
        int value = Integer.parseInt(part.trim());
        if (value < 0 || value > 255) {
            throw new NumberFormatException("channel out of range: " + value);
        }
        return value;
    }
}
