/*
 * Data holder naming one photo or video file for a grid.
 */
package com.cyrotec.app.plugin.common.entity;

/** A photo (file_type 0) or video (1) a page hands to a grid: a local file path or a url. */
public class PhotoItem {
    public String path;
    public int file_type;
}
