/*
 * Takes the performance callbacks Weex sends for one page, as created by YmtApmGenerator. Only the
 * lifecycle hooks for start, sub-procedure stage, stage, appear and disappear do any work, and
 * only in debug builds, where each writes one xlog line under the "weex_page" tag. Stats,
 * properties, events, end and report-URL parsing are empty or return null, so nothing is collected
 * or reported.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.weex.WeexApp;

import java.text.SimpleDateFormat;

public class YmtWeexPageApmAdapter implements IWXApmMonitorAdapter {

    /**
     * Formats stage times as wall-clock time to the millisecond, e.g. 14:03:27.045;
     * SimpleDateFormat is not thread-safe, and each adapter owns its own instance.
     */
    private SimpleDateFormat dateFormat;

    public YmtWeexPageApmAdapter() {
        AppMethodBeat.i(33045);
        dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        AppMethodBeat.o(33045);
    }

    @Override
    public void onStart(String tag) {
        AppMethodBeat.i(33049);
        if (WeexApp.DEBUG()) {
            Log.i("weex_page", "YmtWeexPageApmAdapter onStart");
        }
        AppMethodBeat.o(33049);
    }

    @Override
    public void onSubProcedureStage(String tag, String stage) {
        AppMethodBeat.i(33050);
        if (WeexApp.DEBUG()) {
            Log.i("weex_page", "YmtWeexPageApmAdapter onStart");
        }
        AppMethodBeat.o(33050);
    }

    @Override
    public void onStage(String stage, long timestamp) {
        AppMethodBeat.i(33048);
        if (WeexApp.DEBUG()) {
            // DateFormat.format(Object) accepts the long as a Number of milliseconds since the
            // epoch and renders it in the default time zone.
            Log.i("weex_page", "YmtWeexPageApmAdapter onStage: " + stage + ":" + dateFormat.format(timestamp));
        }
        AppMethodBeat.o(33048);
    }

    @Override
    public void addStats(String s, double v) {

    }

    @Override
    public void addProperty(String s, Object o) {

    }

    @Override
    public void onSubProcedureEvent(String s, String s1) {

    }

    @Override
    public void setSubProcedureStats(String s, String s1, double v) {

    }

    @Override
    public void setSubProcedureProperties(String s, String s1, Object o) {

    }

    @Override
    public String parseReportUrl(String s) {
        // Returning null gives Weex no report URL for any input.
        return null;
    }

    @Override
    public void onDisappear() {
        AppMethodBeat.i(33047);
        if (WeexApp.DEBUG()) {
            Log.i("weex_page", "YmtWeexPageApmAdapter onDisappear ");
        }
        AppMethodBeat.o(33047);
    }

    @Override
    public void onAppear() {
        AppMethodBeat.i(33046);
        if (WeexApp.DEBUG()) {
            Log.i("weex_page", "YmtWeexPageApmAdapter onAppear ");
        }
        AppMethodBeat.o(33046);
    }

    @Override
    public void onEvent(String s, Object o) {

    }

    @Override
    public void onEnd() {

    }
}
