/*
 * Data holder for a notice, read as public fields; what arg1 and content mean depends on
 * action_id.
 */
package com.cyrotec.app.plugin.common.entity;

/**
 * A message-centre or push item: action_id says what a tap does (11 web page, 10 text, 12 route,
 * -1 daily recommendations, -2 marketing pushes); payload.arg1 is its url, payload.content its text.
 */
public class NoticeEntity {
    public int action_id;
    public Payload payload;

    public static class Payload {
        public String arg1;
        public String content;
    }
}
