/*
 * Picks a performance monitor adapter by type name: only "weex_page" gets a new
 * YmtWeexPageApmAdapter, and any other value, including null, yields null.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class YmtApmGenerator implements IApmGenerator {

    @Override
    public IWXApmMonitorAdapter generateApmInstance(String apmType) {
        AppMethodBeat.i(33051);
        YmtWeexPageApmAdapter out = null;
        // The constant is on the left, so a null apmType compares false instead of throwing.
        if ("weex_page".equals(apmType)) {
            out = new YmtWeexPageApmAdapter();
        }
        AppMethodBeat.o(33051);
        return out;
    }
}
