/*
 * Bridges HTTP calls from Weex JavaScript to the app's API layer. The get/post methods build an
 * ApiEntity from a bare path with fixed defaults, while the fetch methods parse one from a JSON
 * description and default only the keys it omits. Every call goes through fetch(ApiEntity, ...),
 * which lets WeexApiPrefetchManager answer first and otherwise calls request. request registers
 * the entity in the APIManager api map under the WeexRequest class name and sends a WeexRequest
 * whose JSON body is the JS params. The answer arrives as a WeexResponse holding the raw JSON,
 * which reaches the JS callback as a string with a logid added.
 */
package com.cyrotec.app.mass.weex.module;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.component.SubPage;
import com.cyrotec.app.mass.weex.manager.prefetch.WeexApiPrefetchManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: WEEX HttpModule
 */
@NBSInstrumented
public class WeexHttpModule extends WXModule {
    /**
     * Stored as the entity's postType; getApiEntityForJson uses TYPE_POST when the JSON gives
     * none.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;

    /**
     * A path is added for each cached answer sent with keep-alive, and one matching entry is
     * removed for each final answer, so a path can appear more than once.
     */
    ArrayList<String> mRequestList = new ArrayList<String>();
    private Map<String, SubPage> subPageMap = new HashMap<String, SubPage>();


    @JSMethod
    public void post(String path, String params, JSCallback jsCallback) {
        ApiEntity apiEntity = getApiEntity(path, TYPE_POST);
        fetch(apiEntity, "", false, params, jsCallback);
    }

    /**
     * query is a JSON object whose entries getQueryPath URL-encodes onto the path; params is still
     * the body.
     */
    @JSMethod
    public void postWithQuery(String path, String query, String params, JSCallback jsCallback) {
        ApiEntity apiEntity = getApiEntity(path, TYPE_POST);
        fetch(apiEntity, getQueryPath(path, query), false, params, jsCallback);
    }

    /**
     * overCache lets a cached answer arrive first with keep-alive, so the same callback can fire
     * again later.
     */
    @JSMethod
    public void postOverCache(String path, String params, JSCallback jsCallback) {
        ApiEntity apiEntity = getApiEntity(path, TYPE_POST);
        fetch(apiEntity, "", true, params, jsCallback);
    }

    @JSMethod
    public void get(String path, String params, JSCallback jsCallback) {
        ApiEntity apiEntity = getApiEntity(path, TYPE_GET);
        fetch(apiEntity, "", false, params, jsCallback);
    }

    @JSMethod
    public void getOverCache(String path, String params, JSCallback jsCallback) {
        ApiEntity apiEntity = getApiEntity(path, TYPE_GET);
        fetch(apiEntity, "", true, params, jsCallback);
    }

    @JSMethod
    public void fetch(String apiJson, String params, JSCallback jsCallback) {
        fetch(getApiEntityForJson(apiJson), "", false, params, jsCallback);
    }

    @JSMethod
    public void fetchWithQuery(String apiJson, String query, String params, JSCallback jsCallback) {
        // The query is appended to the path taken from the same JSON description.
        fetch(getApiEntityForJson(apiJson), getQueryPath(getApiEntityForJson(apiJson).getPath(), query), false, params, jsCallback);
    }

    @JSMethod
    public void fetchOverCache(String apiJson, String params, JSCallback jsCallback) {
        fetch(getApiEntityForJson(apiJson), "", true, params, jsCallback);
    }

    /**
     * Presence is checked on a separate JSONObject, so a key given explicitly, even as false or 0,
     * is kept and only absent keys get defaults: the APIManager domain, gzip off, TYPE_POST,
     * update on, useCache on, useHttps off, xEncode 2, background on. authenticationType 1 and the
     * WeexResponse class are set whatever the JSON says. Example: {"path":"/x","postType":0} keeps
     * GET and takes every other default.
     */
    private ApiEntity getApiEntityForJson(String apiJson) {
        ApiEntity apiEntity;
        try {
            apiEntity = JsonHelper.fromJson(apiJson, ApiEntity.class);
            JSONObject apiObject = new JSONObject(apiJson);
            if (!apiObject.has("domain")) {
                apiEntity.setDomain(APIManager.getInstance().getDomain());
            }
            if (!apiObject.has("gzip")) {
                apiEntity.setGzip(false);
            }
            if (!apiObject.has("postType")) {
                apiEntity.setPostType(TYPE_POST);
            }
            if (!apiObject.has("update")) {
                apiEntity.setUpdate(true);
            }
            if (!apiObject.has("useCache")) {
                apiEntity.setUseCache(true);
            }
            if (!apiObject.has("useHttps")) {
                apiEntity.setUseHttps(false);
            }
            if (!apiObject.has("xEncode")) {
                apiEntity.setxEncode(2);
            }
            if (!apiObject.has("background")) {
                apiEntity.setBackground(true);
            }
            apiEntity.setAuthenticationType(1);
            apiEntity.setResponseClass(WeexResponse.class.getName());
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
            // Malformed apiJson never reaches the JS callback; it is rethrown unchecked to the
            // calling fetch method.
            throw new RuntimeException(e);
        }
        return apiEntity;
    }

    private ApiEntity getApiEntity(String path, int type) {
        // Path-only calls use the current APIManager domain, authentication type 1, update,
        // background and useCache on, gzip off and xEncode 2.
        return getApiEntity(APIManager.getInstance().getDomain(), path, 1, true, type,
                true, true, false, 2);
    }

    /**
     * useHttps is always false and the response class is always WeexResponse, which request's
     * callback relies on to read responseJson.
     */
    private ApiEntity getApiEntity(String domain, String path, int authenticationType, boolean update, int postType, boolean background, boolean useCache, boolean gzip, int xEncode) {
        ApiEntity apiEntity = new ApiEntity();
        apiEntity.setDomain(domain);
        apiEntity.setAuthenticationType(authenticationType);
        apiEntity.setBackground(background);
        apiEntity.setGzip(gzip);
        apiEntity.setUseHttps(false);
        apiEntity.setPostType(postType);
        apiEntity.setPath(path);
        apiEntity.setUpdate(update);
        apiEntity.setUseCache(useCache);
        apiEntity.setxEncode(xEncode);
        apiEntity.setResponseClass(WeexResponse.class.getName());
        return apiEntity;
    }

    /** The prefetch manager's own post: it does not ask the manager for a prefetched answer. */
    public void postPrefetch(String path, String params, JSCallback jsCallback) {
        request(getApiEntity(path, TYPE_POST), "", false, params, jsCallback);
    }

    /** Answers from a prefetched result, or waits for a running prefetch, before calling the api. */
    public void fetch(final ApiEntity apiEntity, String query, final boolean overCache, String params, final JSCallback jsCallback) {
        // A true result means the prefetch manager took this call with its callback, so no request
        // is sent from here.
        if (!WeexApiPrefetchManager.getInstance().tryPrefetch(apiEntity, params, jsCallback)) {
            request(apiEntity, query, overCache, params, jsCallback);
        }
    }

    private void request(final ApiEntity apiEntity, String query, final boolean overCache, String params, final JSCallback jsCallback) {
        // The api map key is the WeexRequest class name, shared by every call from this module;
        // the class lock stops another request's put from landing between this put and the API
        // call.
        synchronized (WeexHttpModule.class) {
            APIManager.getInstance().getApiMap().put(WeexRequest.class.getName(), apiEntity);
            WeexRequest weexRequest = new WeexRequest(params);
            final IAPICallback<WeexResponse> apiCallBack = new IAPICallback<WeexResponse>() {
                @Override
                public void receivedResponse(IAPIRequest apiRequest, DataResponse<WeexResponse> dataResponse) {

                }

                /**
                 * 正常返回数据
                 */
                @Override
                public void completedResponse(IAPIRequest apiRequest, DataResponse<WeexResponse> dataResponse) {
                    if (dataResponse != null && dataResponse.success) { // 正常返回
                        WeexResponse response = dataResponse.responseData;
                        String path = apiEntity.getPath();
                        long requestEndTime = System.currentTimeMillis();
                        try {
                            // logid comes from the X-Logid response header; if the put fails the
                            // answer is still sent without it.
                            response.responseJson.put("logid", dataResponse.getHeader("X-Logid"));
                        } catch (JSONException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                        // A cached answer under overCache keeps the callback alive for a second
                        // invoke and records the path; any other answer is final and drops one
                        // recorded entry.
                        if (overCache && dataResponse.fromCache) {   //keep-alive
                            jsCallback.invokeAndKeepAlive(response.responseJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response.responseJson):response.responseJson.toString());
                            mRequestList.add(path);
                        } else {
                            jsCallback.invoke(response.responseJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response.responseJson):response.responseJson.toString());
                            mRequestList.remove(path);
                        }
                    } else {   //错误返回
                        if (dataResponse != null && (dataResponse.clientError == null || dataResponse.clientError.code == 0) && dataResponse.httpStatusCode >= 500) {

                        }
                        // Failure path, including a null dataResponse: JS gets an object with only
                        // logid, for example {"logid":""} when there is no response to read it
                        // from.
                        JSONObject jsonObject = new JSONObject();
                        String logid = "";
                        if (dataResponse != null) {
                            logid = dataResponse.getLogID();
                        }

                        try {
                            jsonObject.put("logid", logid);
                        } catch (JSONException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                        jsCallback.invoke(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject):jsonObject.toString());
                        mRequestList.remove(apiEntity.getPath());
                    }
                }
            };
            // Both calls pass the query path, empty for calls without a query, and the current
            // stat page from YmtPluginApp.
            if (overCache) {
                API.fetchOverCache(weexRequest, query, apiCallBack, YmtPluginApp.getInstance().getCurrentStagPage());
            } else {
                API.fetch(weexRequest, query, apiCallBack, YmtPluginApp.getInstance().getCurrentStagPage());
            }
        }
    }


    @NBSInstrumented
    public static class WeexResponse extends YmtResponse {
        @Nullable
        JSONObject responseJson;

        @Override
        public boolean isStatusError() {
            return false;
        }

        @Override
        public void populateUsingJSONObject(JSONObject response) throws JSONException {
            this.responseJson = response;
        }

        @Override
        public String toString() {
            if (responseJson == null) {
                return "";
            }
            return responseJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(responseJson):responseJson.toString();
        }
    }

    @NBSInstrumented
    public static class WeexRequest extends YmtPluginRequest<WeexResponse> {
        String requestParams;

        public WeexRequest(String params) {
            this.requestParams = params;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return TextUtils.isEmpty(requestParams) ? new JSONObject() : new JSONObject(requestParams);
        }

        @Override
        public String getPluginName() {
            return "weex";
        }

        @Override
        public int getPluginVersion() {
            return 1;
        }

        @Override
        public Map<String, String> getExtraParameters() {
            // Adds weex_version only when the current activity is a WXPageActivity, e.g. version
            // 12 becomes "12"; the page name is only logged.
            Map<String, String> map = super.getExtraParameters();
            if (BaseYMTApp.getApp().getCurrentActivity() instanceof WXPageActivity) {
                WXPageActivity page = ((WXPageActivity) BaseYMTApp.getApp().getCurrentActivity());
                String pagename = page.getStatPageName();
                Log.i("weex_request_pagename","pagename:"+pagename);
                long version = page.getWeexVersion();
                map.put("weex_version", version + "");
                Log.i("weex_request_version","version:"+version);
            }
            return map;
        }
    }

    @Nullable
    public static Map<String, Object> toMap(@Nullable JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    @Nullable
    public static List<Object> toList(@Nullable JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Joins key=value pairs with &, each value passed through String.valueOf and Uri.encode.
     * Example: path /list with query {"page":2,"q":"a b"} gives /list?page=2&q=a%20b, with pair
     * order following the JSONObject's key iteration. An empty or unparseable query returns the
     * path unchanged.
     */
    private String getQueryPath(String path, String query) {
        if (TextUtils.isEmpty(query)) {
            return path;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(query);
        } catch (JSONException e) {
            LocalLog.log(e);
            return path;
        }

        StringBuilder builder = new StringBuilder();
        Iterator iterator = object.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.append(key).append("=").append(Uri.encode(String.valueOf(object.opt(key)))).append("&");
        }
        // drop the trailing '&', if any key was appended
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return path + "?" + builder.toString();
    }
}
