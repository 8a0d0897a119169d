/*
 * Upload request and response. The request is filled through its public fields, and instead of
 * serializing itself it builds a body that carries the file's bytes.
 */
package com.cyrotec.app.plugin.common.api;

import android.util.Base64;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/** Uploads a picture file into a bucket; the answer is the picture's url. */
public class PublishPictureUploadApi {

    public static class PublishPictureUploadRequest extends YmtPluginRequest<PublishPictureUploadResponse> {
        public String picFilePath;
        public String bucket;

        /** The bucket, the file's name and its bytes (Base64). */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            File file = new File(picFilePath);
            // The whole file is read into memory, and try-with-resources closes the source, also
            // on failure.
            try (BufferedSource in = Okio.buffer(Okio.source(file))) {
                JSONObject body = new JSONObject();
                body.put("bucket", bucket);
                body.put("name", file.getName());
                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
                // string.
                body.put("picture", Base64.encodeToString(in.readByteArray(), Base64.NO_WRAP));
                return body;
            } catch (IOException e) {
                // A read failure becomes a JSONException, the only checked type toJSONObject may
                // throw, with the path and the cause's text in its message.
                throw new JSONException("cannot read " + picFilePath + ": " + e);
            }
        }
    }

    public static class PublishPictureUploadResponse extends YmtResponse {
        public String picture;

        public String getPicture() {
            return picture;
        }
    }
}
