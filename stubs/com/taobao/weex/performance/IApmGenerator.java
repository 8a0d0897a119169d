// Stand-in for the Weex SDK (not served): makes the page monitor an instance reports its render to.
package com.taobao.weex.performance;

/**
 * Creates a monitor for a type of thing monitored (instances ask for "weex_page"); may return null.
 */
public interface IApmGenerator {

    IWXApmMonitorAdapter generateApmInstance(String type);
}
