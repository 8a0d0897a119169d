/*
 * Immutable description of one video upload: the three fields are final and set only by the
 * constructor.
 */
package com.cyrotec.app.plugin.common.entity;

/** A video file to upload, with the type and scene the server files it under. */
public class UploadVideoEntityV5 {
    public final String file_path;
    public final int type;
    public final int scene;

    public UploadVideoEntityV5(String file_path, int type, int scene) {
        this.file_path = file_path;
        this.type = type;
        this.scene = scene;
    }
}
