package com.cyrotec.app.plugin.common.manager;

/** Uploads the files a page picks. */
public class FileUploadManager {

    /** Told of a file upload a web page asked for. */
    public interface UploadFileCallback {
    }
}
