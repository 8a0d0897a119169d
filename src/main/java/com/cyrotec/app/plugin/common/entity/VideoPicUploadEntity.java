/*
 * Data holder for one grid cell's file, read and written as public fields; upload_status moves a
 * cell between uploading, uploaded and failed. It is Serializable, so it can be stored in a
 * Bundle.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * One photo (file_type 0) or video (1) of an upload grid. local_path is the picked file; pre_url
 * the photo's url, or the video's cover, and v_url the video's url once uploaded. upload_status:
 * 0 uploaded (or given by the page with its urls), 1 uploading, 2 the upload failed.
 */
public class VideoPicUploadEntity implements Serializable {
    public int file_type;
    public String pre_url;
    public String v_url;
    public String local_path;
    public int upload_status;
}
