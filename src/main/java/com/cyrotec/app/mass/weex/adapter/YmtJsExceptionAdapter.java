/*
 * Handles JavaScript exceptions raised by Weex pages. In debug builds it logs the exception as
 * JSON and shows an alert over the current activity. In every build it then traces the exception,
 * looks up the page's config by bundle URL, reports a stat event and posts a caught exception to
 * Bugly.
 */
package com.cyrotec.app.mass.weex.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.WeexApp;
import com.cyrotec.app.mass.weex.entity.WeexException;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.util.JsonHelper;

public class YmtJsExceptionAdapter implements IWXJSExceptionAdapter {

    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        AppMethodBeat.i(9111);
        if (WeexApp.DEBUG()) {
            LogUtil.d(JsonHelper.toJsonString(exception));
            // The dialog is built on whichever activity BaseYMTApp reports as current at the
            // moment the exception arrives.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseYMTApp.getApp().getCurrentActivity());
            builder.setTitle("Weex发生异常")
                    .setMessage(String.format("%s\nerrCode:%s\nfunction :%s", exception.getException(), String.valueOf(exception.getErrCode()), exception.getFunction()))
                    .create().show();
        }
        Trace.d("weex exception", exception.toString());
        WeexConfigEntity weexConfigEntity = null;
        // A null or empty bundle URL skips the lookup and leaves the config null, but the stat
        // report below still runs with that null entity.
        if (!TextUtils.isEmpty(exception.getBundleUrl())) {
            weexConfigEntity = WeexUpdater.getInstance().getConfigByUrl(exception.getBundleUrl());
        }
        WeexStatUtil.getInstance().reportEntityException(weexConfigEntity,
                "" + String.valueOf(exception.getErrCode()),
                "function :" + exception.getFunction() + "; exception : " + exception.getException());

        // With a config the label reads name@ver, e.g. "home@3"; without one it is empty, giving
        // "weex page  catch a exception : ..." with two spaces.
        String name = weexConfigEntity == null ? "" : weexConfigEntity.name + "@" + weexConfigEntity.ver;
        CrashReport.postCatchedException(new WeexException("weex page " + name + " catch a exception : " + exception.getException()));
        AppMethodBeat.o(9111);
    }
}
