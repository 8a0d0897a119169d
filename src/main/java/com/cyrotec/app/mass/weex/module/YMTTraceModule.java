/*
 * Lets Weex JavaScript write to the app's Trace log: each JS-callable method forwards its tag,
 * plus an optional message, to the Trace call of its level, with d for debug, i for info, w for
 * warn and e for error.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.log.trace.Trace;

public class YMTTraceModule extends WXModule{

    @JSMethod
    public void d(String tag){
        Trace.debug(tag);
    }

    @JSMethod
    public void d(String tag, String msg){
        Trace.debug(tag, msg);
    }

    @JSMethod
    public void i(String tag){
        Trace.info(tag);
    }

    @JSMethod
    public void i(String tag, String msg){
        Trace.info(tag, msg);
    }

    @JSMethod
    public void w(String tag){
        Trace.warn(tag);
    }

    @JSMethod
    public void w(String tag, String msg){
        Trace.warn(tag, msg);
    }

    @JSMethod
    public void e(String tag){
        Trace.error(tag);
    }

    @JSMethod
    public void e(String tag, String msg){
        Trace.error(tag, msg);
    }
}
