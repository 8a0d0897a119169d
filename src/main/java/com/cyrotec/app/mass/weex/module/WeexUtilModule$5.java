/*
 * Broadcast receiver that takes a recorded video's file path from the intent and wraps it as the
 * single entry of a preview list. That list is stored in the SavedPicPath singleton and then
 * handed to the module's upload manager.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

class WeexUtilModule$5 extends BroadcastReceiver {
    final WeexUtilModule module;

    WeexUtilModule$5(WeexUtilModule module) {
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(77901);
        VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
        // getStringExtra returns null when the extra is missing, and that null then flows
        // unchanged into both URLs.
        String videoFilePath = intent.getStringExtra("videoFilePath");
        // The same local path is stored as both the preview URL and the video URL.
        videoPicPreviewEntity.setPre_url(videoFilePath);
        videoPicPreviewEntity.setV_url(videoFilePath);
        videoPicPreviewEntity.setFile_type(1);
        videoPicPreviewEntity.setUrl_type(0);
        ArrayList localImagePaths = new ArrayList();
        localImagePaths.add(videoPicPreviewEntity);
        SavedPicPath.getInstance().setVideo_pic_url(localImagePaths);
        WeexUtilModule.access$000(this.module);
        // Without an upload manager, the list is still recorded in SavedPicPath, but nothing is
        // uploaded.
        if (this.module.fileUploadManager != null) {
            this.module.fileUploadManager.upFileForWeex(localImagePaths);
        }
        AppMethodBeat.o(77901);
    }
}
