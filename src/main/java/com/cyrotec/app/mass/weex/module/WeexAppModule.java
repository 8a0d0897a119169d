/*
 * Exposes app data to Weex JavaScript and builds signed request envelopes. The version and debug
 * flag are offered both as synchronous returns and as callbacks; config, tags and last page name
 * are callback only. buildRequestPayload and its RPC variant parse the JS payload, add the
 * customer id, and flatten it with buildPayloadStr into a key=value& string. They hash that string
 * with SHA-1 together with a seconds timestamp, a random client id in the non-RPC case, and the
 * user token. The envelope is returned through a callback that stays alive.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.WeexApp;
import com.cyrotec.app.mass.weex.entity.TcoinBalanceXRequestEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.ReflectUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WeexAppModule extends WXModule {

    /**
     * With uiThread false the method runs off the UI thread and its return value goes straight
     * back to the JS caller; the overload below delivers the same value through a callback.
     */
    @JSMethod(uiThread = false)
    public String version(){
        return BaseYMTApp.getApp().getAppInfo().getVersion();
    }

    @JSMethod
    public void version(JSCallback jsCallback) {
        jsCallback.invoke(BaseYMTApp.getApp().getAppInfo().getVersion());
    }

    @JSMethod(uiThread = false)
    public boolean isDebug() {
        return WeexApp.DEBUG();
    }

    @JSMethod
    public void isDebug(JSCallback jsCallback) {
        jsCallback.invoke(WeexApp.DEBUG());
    }

    @JSMethod
    public void getUniversalConfig(String key, JSCallback jsCallback) {
        Object value = UniversalConfigManager.getInstance().getYmtConfigJsonObj(key);
        // A JSONObject value is serialized through the instrumentation helper, other values
        // through toString, and a missing value as "{}".
        jsCallback.invoke(value != null ? value instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) value) : value.toString() : "{}");
    }

    @JSMethod
    public void getYmtTags(JSCallback jsCallback) {
        // The tags are fetched twice, once for the null check and once for the value; null gives
        // "{}".
        jsCallback.invoke(YmtTagsConfigManager.getInstance().getYmtTags() != null ? YmtTagsConfigManager.getInstance().getYmtTags().toString() : "{}");
    }

    @JSMethod
    public void getLastPageName(JSCallback jsCallback) {
        jsCallback.invoke(BaseYMTApp.getApp().getLastPageName());
    }

    @JSMethod
    public void buildRequestPayloadRPC(String payload, JSCallback jsCallback) {
        buildRequestPayloadImpl(payload, true, jsCallback);
    }

    @JSMethod
    public void buildRequestPayload(String payload, JSCallback jsCallback) {
        buildRequestPayloadImpl(payload, false, jsCallback);
    }

    /**
     * invokeAndKeepAlive leaves the callback usable after this reply. Input that does not parse as
     * JSON gets an empty object "{}" back with no signing.
     */
    @JSMethod
    public void buildRequestPayloadImpl(String payload, boolean isRPC, JSCallback jsCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payload);
        } catch (JSONException e) {
            LocalLog.log(e);
        }

        if (jsonObject == null) {
            JSONObject jsonResult = new JSONObject();
            jsCallback.invokeAndKeepAlive(jsonResult instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonResult) : jsonResult.toString());
            return;
        }
        try {
            // The customer id is added before flattening, so it is part of the signed string and
            // of the returned payload.
            jsonObject.put("customer_id", UserInfoManager.getInstance().getCustomerId());
        } catch (JSONException e) {
            LocalLog.log(e);
        }

        String guid = UUID.randomUUID() + "";
        // The timestamp is in whole seconds, and the same value is both signed and sent as
        // client_time.
        long millis = System.currentTimeMillis() / 1000;



        // The token stays empty when the user is not registered or has no token; the envelope is
        // still built.
        String acccessToken = "";

        //判空逻辑
        boolean isRegister = false;
        // A non-null app uid means registered. If that lookup throws, the code falls back to
        // reading the "userAccount" field of WeexApp by reflection and treats a non-null value as
        // registered.
        try {
            if (UserAccountManager.getInstance().getAppUid() != null) {
                isRegister=true;
            }
        }catch (Throwable e) {
            LocalLog.log(e);
            if(ReflectUtil.getFieldValue(WeexApp.getInstance(), "userAccount") == null){
                isRegister=false;
            }else{
                isRegister=true;
            }
        }

        if(BaseYMTApp.getApp().isDebug()) {
            // Debug builds log the non-RPC signing input without the user token.
            Log.e("pay_token:", "0" + guid + millis + buildPayloadStr(jsonObject));
        }

        if (isRegister && BaseYMTApp.getApp().getUserInfo().getToken() != null) {
            // The RPC string is "0" + seconds + flattened payload + token. For example, with time
            // 100, payload "a=1" and token "t", it hashes "0100a=1t". The non-RPC string inserts
            // the client id after the leading "0".
            if(isRPC){
                acccessToken = StringUtil.sha_1("0" + millis + buildPayloadStr(jsonObject) + BaseYMTApp.getApp().getUserInfo().getToken());
            }else{
                acccessToken = StringUtil.sha_1("0" + guid  + millis + buildPayloadStr(jsonObject) + BaseYMTApp.getApp().getUserInfo().getToken());
            }
        }

        JSONObject jsonResult = new JSONObject();
        try {
            // RPC envelopes hold data, access_token, client_time and app_key; the other form adds
            // client_id and names the body payload. The server has to rebuild the same string from
            // these fields.
            if(isRPC){
                jsonResult.put("data", jsonObject);
                jsonResult.put("access_token", acccessToken);
                jsonResult.put("client_time", millis);
                jsonResult.put("app_key","0");
            }else {
                jsonResult.put("client_id", guid);
                jsonResult.put("client_time", millis);
                jsonResult.put("app_key", "0");
                jsonResult.put("payload", jsonObject);
                jsonResult.put("access_token", acccessToken);
            }
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        jsCallback.invokeAndKeepAlive(jsonResult instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonResult) : jsonResult.toString());
    }

    /**
     * Flattens an object into "key=value&..." in the object's own key iteration order, with no
     * sorting. Numbers go through BigDecimal.toPlainString so they never use exponent form; for
     * example, a Double of 1.0E7 becomes "10000000". Values of any other type, including
     * JSONObject.NULL, are left out.
     */
    private String buildPayloadStr(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        StringBuilder stringBuilder = new StringBuilder();
        while (keys.hasNext()) {
            String key = keys.next();
            Object obj = null;
            try {
                obj = jsonObject.get(key);
            } catch (JSONException e) {
                LocalLog.log(e);
            }
            if (obj != null) {
                if (obj instanceof Long) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(BigDecimal.valueOf((Long) obj).toPlainString());
                    stringBuilder.append("&");
                } else if (obj instanceof Integer) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(BigDecimal.valueOf((Integer) obj).toPlainString());
                    stringBuilder.append("&");
                } else if (obj instanceof Double) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(BigDecimal.valueOf((Double) obj).toPlainString());
                    stringBuilder.append("&");
                } else if (obj instanceof Float) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(BigDecimal.valueOf((Float) obj).toPlainString());
                    stringBuilder.append("&");
                } else if (obj instanceof String) {
                    // Empty strings drop the whole key from the signed string.
                    if (!TextUtils.isEmpty((String) obj)) {
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        stringBuilder.append(obj);
                        stringBuilder.append("&");
                    }
                } else if (isBasicType(obj)) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(obj);
                    stringBuilder.append("&");
                } else if (obj instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) obj;
                    // Empty arrays are omitted like empty strings.
                    if (jsonArray.length() > 0) {
                        try {
                            // Only the first element decides the branch. Basic values are joined
                            // with commas, for example ids [1,2,3] gives "ids=1,2,3". Otherwise
                            // every element is cast to JSONObject, flattened recursively, and
                            // joined with commas.
                            if (isBasicType(jsonArray.get(0))) {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    stringBuilder2.append(jsonArray.get(i));
                                    stringBuilder2.append(",");
                                }
                                stringBuilder2.deleteCharAt(stringBuilder2.length() - 1);
                                stringBuilder.append(key);
                                stringBuilder.append("=");
                                stringBuilder.append(stringBuilder2);
                                stringBuilder.append("&");
                            } else {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    stringBuilder2.append(buildPayloadStr((JSONObject) jsonArray.get(i)));
                                    stringBuilder2.append(",");
                                }
                                stringBuilder2.deleteCharAt(stringBuilder2.length() - 1);
                                stringBuilder.append(key);
                                stringBuilder.append("=");
                                stringBuilder.append(stringBuilder2);
                                stringBuilder.append("&");
                            }
                        } catch (JSONException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                } else if (obj instanceof JSONObject) {
                    // A nested object is flattened inline without brackets. For example,
                    // {"a":{"b":1,"c":2}} gives "a=b=1&c=2".
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(buildPayloadStr((JSONObject) obj));
                    stringBuilder.append("&");
                }
            }
        }
        // drop the trailing "&", if any entry was written
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * True for String and the boxed primitive types, which are the values written as plain text.
     */
    private boolean isBasicType(Object obj) {
        return obj instanceof Integer || obj instanceof String || obj instanceof Double
                || obj instanceof Float || obj instanceof Boolean || obj instanceof Character
                || obj instanceof Long || obj instanceof Short || obj instanceof Byte;

    }

    /**
     * Builds a balance request with fixed values. The payload string lists its keys in
     * alphabetical order and is signed as "0" + current time in milliseconds + payload + user
     * token.
     */
    @JSMethod
    public void getTcoinBalanceEntity(JSCallback jsCallback) {
        TcoinBalanceXRequestEntity entity = new TcoinBalanceXRequestEntity();
        entity.customer_id = UserInfoManager.getInstance().getCustomerId();
        entity.allowed_trans_cat = -1;
        entity.product_id = 2;
        String payload = "allowed_trans_cat=" + entity.allowed_trans_cat + "&customer_id=" + entity.customer_id + "&product_id=" + entity.product_id;
        entity.token = StringUtil.sha_1("0" + System.currentTimeMillis() + payload + BaseYMTApp.getApp().getUserInfo().getToken());
        jsCallback.invoke(entity);
    }
}
