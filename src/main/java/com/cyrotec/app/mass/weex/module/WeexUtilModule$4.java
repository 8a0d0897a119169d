/*
 * Forwards the URL of a finished upload to the module's shared uploadImageCallback field rather
 * than to a callback captured at construction.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;

class WeexUtilModule$4 implements FileUploadManager.UploadFileWeexCallback {
    final WeexUtilModule module;

    WeexUtilModule$4(WeexUtilModule module) {
        this.module = module;
    }

    public void onCompleteUpload(String url) {
        AppMethodBeat.i(77917);
        // When no script callback is stored, the uploaded URL is dropped.
        if (this.module.uploadImageCallback != null) {
            this.module.uploadImageCallback.invoke(url);
        }
        AppMethodBeat.o(77917);
    }
}
