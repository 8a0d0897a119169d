/*
 * True for a null list as well as an empty one.
 */
package com.cyrotec.app.plugin.common.util;

import java.util.List;

/** List helpers. */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
