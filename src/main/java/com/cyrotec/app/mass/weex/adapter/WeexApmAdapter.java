/*
 * Receives Weex performance-monitor callbacks but acts on only a few of them. onStage keeps the
 * latest timestamp for each stage name and logs it as a clock time when WeexApp.DEBUG() is on. It
 * also derives first-screen render time by subtracting the wxRenderTimeOrigin timestamp from the
 * wxNewFsRender one. onAppear, onDisappear and parseReportUrl only write debug logs, and the other
 * callbacks are empty.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.WeexApp;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class WeexApmAdapter implements IWXApmMonitorAdapter {
    private HashMap<String, Long> stages = new HashMap<>();
    /**
     * Formats a millisecond timestamp as time of day only, in the default time zone, for the debug
     * log.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Stays zero until a wxRenderTimeOrigin stage arrives, and each later origin stage replaces
     * it.
     */
    private long renderTimeOrigin;

    @Override
    public void addProperty(String key, Object value) {

    }

    @Override
    public void addStats(String key, double value) {

    }

    @Override
    public void onStage(String stage, long timestamp) {
        stages.put(stage, timestamp);

        if (WeexApp.DEBUG()) {
            Log.info("weex_page", "YmtWeexPageApmAdapter onStage: " + stage + ":" + timeFormat.format(timestamp),
                    "com/ymt360/app/mass/weex/adapter/WeexApmAdapter");
        }

        if ("wxRenderTimeOrigin".equals(stage)) {
            renderTimeOrigin = timestamp;
        }
        if ("wxNewFsRender".equals(stage)) {
            // For example, an origin at 1000 and a first-screen stage at 1350 log "350ms".
            long firstScreenRenderTime = timestamp - renderTimeOrigin;
            com.tencent.mars.xlog.Log.i("weex_sdk_render_time", firstScreenRenderTime + "ms");
        }
    }

    @Override
    public void onEvent(String key, Object value) {

    }

    @Override
    public void onSubProcedureStage(String procedure, String stage) {

    }

    @Override
    public void onSubProcedureEvent(String procedure, String key) {

    }

    @Override
    public void setSubProcedureStats(String key, String subKey, double value) {

    }

    @Override
    public void setSubProcedureProperties(String key, String subKey, Object value) {

    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onAppear() {
        LogUtil.d("onAppear");
    }

    @Override
    public void onDisappear() {
        LogUtil.d("onDisappear");
    }

    @Override
    public String parseReportUrl(String url) {
        LogUtil.d(url);
        return null;
    }
}
