/*
 * Cleans the field after every edit: clean keeps digits and the first point within the limits,
 * then the value is capped at max. The text is replaced only when the result differs; that replace
 * calls afterTextChanged again, and because the text is already clean the second pass changes
 * nothing.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

/**
 * Keeps an edit field to a price: digits and one decimal point, at most two decimals, no
 * superfluous leading zeros, and a value of at most the maximum (a larger value becomes the
 * maximum).
 */
public class PriceTextWatcher implements TextWatcher {
    private final double max;

    public PriceTextWatcher() {
        this(Double.MAX_VALUE);
    }

    public PriceTextWatcher(double max) {
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String price = clean(text);
        if (price.length() > 0 && new BigDecimal(price).doubleValue() > max) {
            // With max 100, 150 becomes 100; stripTrailingZeros plus toPlainString prints 100.0 as
            // 100, not 1E+2.
            price = BigDecimal.valueOf(max).stripTrailingZeros().toPlainString();
        }
        if (!price.equals(text)) {
            s.replace(0, s.length(), price);
        }
    }

    private static String clean(String text) {
        StringBuilder sb = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.' && point < 0) {
                // A leading point gets a 0 before it, so .5 becomes 0.5.
                point = sb.length();
                if (point == 0) {
                    sb.append('0');
                    point = 1;
                }
                sb.append(c);
            } else if (c >= '0' && c <= '9' && (point < 0 || sb.length() - point <= 2)) {
                // A lone leading 0 is dropped when another digit follows, so 05 becomes 5, while
                // 0.5 keeps its zero.
                if (point < 0 && sb.length() == 1 && sb.charAt(0) == '0') {
                    sb.setLength(0);
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
