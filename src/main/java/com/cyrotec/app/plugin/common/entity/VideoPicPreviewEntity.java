/*
 * Mutable bean for one picked item: private fields behind plain getters and setters. Being
 * Serializable, it can be put whole into an Intent extra or a Bundle. A picker fills one per
 * picked file, and the upload code reads pre_url from each to find the file to send.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * A picked picture (file_type 0) or video (1): pre_url is the picture, or the video's cover,
 * v_url the video; local paths before upload, urls after. url_type says where it came from: 0
 * the camera, 1 the gallery.
 */
public class VideoPicPreviewEntity implements Serializable {
    private int file_type;
    private String pre_url;
    private int url_type;
    private String v_url;

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }
}
