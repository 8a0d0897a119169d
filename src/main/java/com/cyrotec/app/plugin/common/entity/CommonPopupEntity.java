/*
 * Wrapper that only nests PopPayloadEntity: the popup's text, its layout choice and its showing
 * limits, all as public fields.
 */
package com.cyrotec.app.plugin.common.entity;

/** A popup the server describes. */
public class CommonPopupEntity {

    /**
     * What a popup shows (show_type picks the layout; titles, content, image url) and how often it
     * may: count in all, count_day, count_week, count_month, and duration ms between showings (0
     * or less: no limit).
     */
    public static class PopPayloadEntity {
        public String id;
        public int show_type;
        public String title;
        public String sub_title;
        public String first_title;
        public String second_title;
        public String third_title;
        /**
         * content is typed Object, so it may hold text or a structure, and readers must check its
         * type before they cast it.
         */
        public Object content;
        public String content_url;
        public boolean show_cancel;
        public int count;
        public int count_day;
        public int count_week;
        public int count_month;
        public long duration;
    }
}
