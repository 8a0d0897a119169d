/*
 * The constructor fills all three fields. UpLogManager turns the whole record into JSON, and
 * InstantLogBuilder sets time in milliseconds since the epoch.
 */
package com.cyrotec.app.log.uplog;

/** One log record to upload: its type, its data (JSON text) and when it was made. */
public class LogEntity {
    public String type;
    public String data;
    public long time;

    public LogEntity(String type, String data, long time) {
        this.type = type;
        this.data = data;
        this.time = time;
    }
}
