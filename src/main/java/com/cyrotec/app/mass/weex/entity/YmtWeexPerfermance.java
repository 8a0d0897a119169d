/*
 * Six private long fields, all zero at start, with no methods to read or change them.
 */
package com.cyrotec.app.mass.weex.entity;

public class YmtWeexPerfermance {
    private long waitSDKInitTime = 0L;
    private long loadCacheTime = 0L;
    private long callCreateInstanceTime = 0L;
    private long renderSuccessTime = 0L;
    private long realFSTime = 0L;
    private long realInteractionTime = 0L;
}
