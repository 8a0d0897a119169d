// Stand-in for the Weex SDK (not served): what the engine tells the JS exception adapter.
package com.taobao.weex.common;

/**
 * One exception raised by a method a page called: which instance and bundle, an error code, the
 * called function ("module.method") and the exception text.
 */
public class WXJSExceptionInfo {
    private final String instanceId;
    private final String bundleUrl;
    private final String errCode;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String errCode, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.errCode = errCode;
        this.function = function;
        this.exception = exception;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getFunction() {
        return function;
    }

    public String getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + instanceId + ", bundleUrl=" + bundleUrl + ", errCode=" + errCode
                + ", function=" + function + ", exception=" + exception + "}";
    }
}
