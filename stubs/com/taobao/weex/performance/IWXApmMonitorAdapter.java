// Stand-in for the Weex SDK (not served): a page monitor receiving start, stages and end of a page.
package com.taobao.weex.performance;

/**
 * Page monitor. WXSDKInstance calls onStart at render, onStage when rendered and onEnd at destroy.
 */
public interface IWXApmMonitorAdapter {

    void onStart(String instanceId);

    void onEnd();

    void onStage(String name, long timestamp);

    void onEvent(String name, Object value);

    void addProperty(String key, Object value);

    void addStats(String key, double value);

    void onAppear();

    void onDisappear();

    void onSubProcedureStage(String procedureName, String stageName);

    void onSubProcedureEvent(String procedureName, String eventName);

    void setSubProcedureStats(String procedureName, String name, double value);

    void setSubProcedureProperties(String procedureName, String name, Object value);

    String parseReportUrl(String originUrl);
}
