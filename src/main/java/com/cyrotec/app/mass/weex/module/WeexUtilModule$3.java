/*
 * Reacts to the outcome of a permission request. Once permission is granted it opens the media
 * picker, configured for video recording only; when permission is denied or canceled it does
 * nothing.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class WeexUtilModule$3 implements PermissionPluglnUtil.PermissionCallback {
    final WeexUtilModule module;

    WeexUtilModule$3(WeexUtilModule module) {
        this.module = module;
    }

    public void onGranted() {
        AppMethodBeat.i(77910);
        try {
            // Builder settings: a recording time from 1 to 30, video on and pictures off, and
            // gallery, background music and GIF all disabled. The file size cap is
            // Integer.MAX_VALUE, and a source tag and a target page URL are also set.
            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder().setMin_record_time(1).setMax_record_time(30).setHas_video(true).setHas_pic(false).setAllow_gallery(false).setAdd_bgm(false).setAdd_gif(false).setMax_file_byte(Integer.MAX_VALUE).setSource("feige_huoyuan").setTarget_url("ymtpage://com.cyrotec.app.mass/page_publish_edit"));
        } catch (Exception e) {
            // Any failure to start the picker is logged and printed, not rethrown, so the
            // permission callback always returns normally.
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(77910);
    }

    public void onDenied() {
    }

    public void onCanceled() {
    }
}
