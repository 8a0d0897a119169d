/*
 * Process-wide store of picked paths and their uploaded urls, reached through getInstance(). Every
 * method is synchronized on the one instance, so pickers on background threads and callbacks on
 * the main thread see one consistent list and map.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the pickers picked, shared by the upload grids and the upload manager: the local paths
 * picked (list), the url each was uploaded to (map), the last photo taken with the camera
 * (picPath) and the media last picked (video_pic_url).
 */
public class SavedPicPath {
    private static final SavedPicPath INSTANCE = new SavedPicPath();

    /**
     * Paths are appended on every pick, so the same path can appear more than once.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Keyed by local path. A second putUrl for the same path replaces the url, and a non-null
     * getUrl lets callers skip a second upload.
     */
    private final Map<String, String> map = new HashMap<>();
    private String picPath;
    private List<VideoPicPreviewEntity> video_pic_url = new ArrayList<>();

    public static SavedPicPath getInstance() {
        return INSTANCE;
    }

    public synchronized void addPath(String path) {
        list.add(path);
    }

    public synchronized void putUrl(String path, String url) {
        map.put(path, url);
    }

    /** The url the local file was uploaded to, or null. */
    public synchronized String getUrl(String path) {
        return map.get(path);
    }

    public synchronized void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public synchronized void removeList() {
        list.clear();
    }

    public synchronized void removeMap() {
        map.clear();
    }

    public synchronized void clearPicPath() {
        picPath = null;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public synchronized void setVideo_pic_url(List<VideoPicPreviewEntity> video_pic_url) {
        this.video_pic_url = video_pic_url;
    }
}
