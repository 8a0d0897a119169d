// Stand-in for the Weex SDK (not served): the timings an instance keeps about its render.
package com.taobao.weex.common;

/**
 * Render figures of one instance (times in epoch milliseconds, durations in milliseconds).
 */
public class WXPerformance {

    public long renderStartTime;

    public long renderEndTime;

    public long renderTime;

    public int templateLength;

    public int componentCount;
}
