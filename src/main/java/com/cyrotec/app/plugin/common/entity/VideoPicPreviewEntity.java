package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/** One picked or uploaded photo or video: its kind, preview url, url kind and video url. */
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
