// Stand-in for the Weex SDK (not served): how a bundle is rendered.
package com.taobao.weex.common;

/**
 * Render strategy; this engine always renders asynchronously on the main looper.
 */
public enum WXRenderStrategy {
    /**
     * Weex also has other strategies, such as APPEND_ONCE; this stub offers only this one.
     */
    APPEND_ASYNC
}
